/*
 * Loads the conference list one page at a time. getConfList requests page pageNo and formats each
 * item's time text. It stamps the page number on the result and pushes it to confListLiveData.
 * Errors become an empty ConfListBean with code -1, so the observer only ever handles one type.
 */
package com.ixvovo.confmodule.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hw.baselibrary.net.respone.ConfListBean
import com.hw.baselibrary.utils.LogUtil
import com.ixvovo.confmodule.net.ConfServiceCoroutines
import kotlinx.coroutines.launch

// 会议列表的 viewModel
class ConfListViewModel : ViewModel(){

    // 请求下一页所需要传的参数
    var pageNo = 1

    val confListLiveData = MutableLiveData<ConfListBean>()

    init {
        LogUtil.i("ConfListViewModel init")
    }

    fun getConfList(isRefresh: Boolean){

        // A refresh restarts from page 1; otherwise the next stored page is requested.
        if (isRefresh) pageNo = 1

        request({
            ConfServiceCoroutines.queryConfList(pageNo)
        },{
            //设置会议的开始和结束时间的文本
            it.data.forEach { data ->
                data.setShowAndEndTime()
            }
            // The page number is set before pageNo advances, so observers see the page just
            // loaded. For example, loading page 1 stamps 1, and then pageNo becomes 2.
            it.pageNum = pageNo
            confListLiveData.value = it
            // 初始为 1 - 2 - 3 - 4
            if (it.isSuccess() && it.hasMoreData()) pageNo += 1
        },{error ->
            LogUtil.i("getConfList:$error")
            confListLiveData.value = ConfListBean(msg = error, data = arrayListOf(), enMsg = error, code = -1, pageNum = pageNo)
        })
    }

    /**
     * Runs block in viewModelScope. A result with a non-zero code goes to error with its msg, and
     * a thrown exception goes to error with its message, or toString when the message is null.
     */
    fun request(
        block: suspend () -> ConfListBean,
        success: (ConfListBean) -> Unit,
        error: (String) -> Unit,
    ) {
        viewModelScope.launch {
            kotlin.runCatching {
                block()
            }.onSuccess {
                if (it.code == 0){
                    success(it)
                }else{
                    error(it.msg)
                }
            }.onFailure {
                error(it.message ?: it.toString())
            }
        }
    }

}
