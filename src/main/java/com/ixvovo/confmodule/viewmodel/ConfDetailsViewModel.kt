/*
 * Cancels one conference and reports the result through two observables: a toast text and a
 * success flag that screens can react to.
 */
package com.ixvovo.confmodule.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hw.baselibrary.utils.LocContext
import com.hw.baselibrary.utils.LogUtil
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.net.ConfServiceCoroutines

class ConfDetailsViewModel : ViewModel(){

    // 取消会议成功后的事件
    val cancelSuccess = MutableLiveData<Boolean>()
    // 提醒用户
    val toastLiveData = MutableLiveData<String>()

    // 取消会议
    fun cancelConf(confId:String){
        request({
            ConfServiceCoroutines.cancelConf(confId)
        },{
            // A code of 0 counts as success and shows the localized string resource; any other
            // code shows the server's own msg.
            if (it.code == 0){
                toastLiveData.postValue(LocContext.getString(R.string.cancel_meeting_success))
                cancelSuccess.postValue(true)
            }else{
                toastLiveData.postValue(it.msg)
                cancelSuccess.postValue(false)
                LogUtil.e("cancelConf,confId:$confId,error:${it.msg}")
            }
        },{error ->
            toastLiveData.postValue(error)
            // A request error also posts false, so observers treat server rejections and request
            // errors the same way.
            cancelSuccess.postValue(false)
            LogUtil.e("cancelConf,confId:$confId,error:$error")
        })
    }

}
