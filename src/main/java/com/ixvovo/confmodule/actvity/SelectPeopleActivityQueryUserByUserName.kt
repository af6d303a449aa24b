/*
 * Debug-logs the user-name query, then emits the list
 * ConfControlServiceCoroutines.queryUserByUserNameFlow returns for that name into the receiving
 * collector.
 */
package com.ixvovo.confmodule.actvity

import com.hw.baselibrary.net.respone.UserBean
import com.hw.baselibrary.utils.LogUtil
import com.ixvovo.confmodule.net.ConfControlServiceCoroutines
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<List<UserBean>>.emitUserByUserName(name: String) {
    LogUtil.d("queryUserByUserNameCoroutinesFlow,name:$name")
    emit(ConfControlServiceCoroutines.queryUserByUserNameFlow(name))
}
