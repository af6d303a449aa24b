package com.ixvovo.confmodule.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Runs [block] in the view model's scope (main thread). Every response goes to [success] (callers
 * check its code); an exception's message goes to [error].
 */
fun <T> ViewModel.request(
    block: suspend () -> T,
    success: (T) -> Unit,
    error: (String) -> Unit,
) {
    viewModelScope.launch {
        kotlin.runCatching {
            block()
        }.onSuccess {
            success(it)
        }.onFailure {
            error(it.message ?: it.toString())
        }
    }
}
