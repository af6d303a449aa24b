/*
 * Holds the anonymous-join form state (conference number and display name) and looks the
 * conference up by its number. queryConfInfo turns on the loading flag, then posts a found result
 * to queryConfLinkBeanLiveData, or a message to errorMsgLiveData. On success the loading flag
 * stays true; only the two failure branches set it back to false.
 */
package com.ixvovo.confmodule.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hw.baselibrary.net.respone.QueryConfLinkBean
import com.hw.baselibrary.utils.LogUtil
import com.ixvovo.confmodule.bean.LiveData.SingleLiveEvent
import com.ixvovo.confmodule.net.ConfServiceCoroutines

class AnonymousJoinConfViewModel : ViewModel(){

    // 会议号
    val confIdLiveData = MutableLiveData<String>().apply { value = ""}
    // 显示的名字
    val displayNameLiveData = MutableLiveData<String>().apply { value = "" }
    // 查询结果 数据
    val queryConfLinkBeanLiveData = SingleLiveEvent<QueryConfLinkBean.Data>()
    // 错误提示
    val errorMsgLiveData = MutableLiveData<String>()
    // 加载动画
    val isLoadingLiveData = MutableLiveData<Boolean>().apply { value = false }

    // 根据 会议号查会议信息
    fun queryConfInfo(){
        // Calling toString on the nullable value gives the text "null" if the field was set to
        // null; its initial value is an empty string.
        val confId = confIdLiveData.value.toString()
        LogUtil.i("queryConfInfo,confId:$confId,displayName:${displayNameLiveData.value.toString()}")
        isLoadingLiveData.postValue(true)
        request({
            ConfServiceCoroutines.queryConfLinkByConfId(confId)
        },{
            if (it.isSuccess()){
                queryConfLinkBeanLiveData.postValue(it.data)
                LogUtil.i("queryConfInfo,success:${it.data}")
            }else{
                isLoadingLiveData.postValue(false)
                errorMsgLiveData.postValue(it.msg)
                LogUtil.e("queryConfInfo,fail:${it.msg}")
            }
        },{error ->
            isLoadingLiveData.postValue(false)
            // A connection failure whose message contains "Failed to connect to" becomes a Chinese
            // hint that the network is disconnected; any other message is shown unchanged.
            val errorMsg = if (error.contains("Failed to connect to")){
                "您的网络已断开，请检查网络设置"
            }else error
            errorMsgLiveData.postValue(errorMsg)
            LogUtil.e("queryConfInfo,error:$error")
        })
    }

}
