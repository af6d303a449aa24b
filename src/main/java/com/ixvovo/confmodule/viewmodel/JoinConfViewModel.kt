/*
 * Holds a conference ID and password as LiveData strings, both starting empty.
 */
package com.ixvovo.confmodule.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class JoinConfViewModel : ViewModel() {

    val confId = MutableLiveData<String>().apply {
        value = ""
    }

    val confPwd = MutableLiveData<String>().apply {
        value = ""
    }
}
