/*
 * Loads the users of a department through request and keeps two lists. allUserBeanList holds the
 * full result, minus the current user's own SIP number. userBeanList holds what is shown, which
 * starts as the full result and is narrowed by searchContentChange. A failed or unsuccessful query
 * empties both lists, so earlier results are not left behind.
 */
package com.ixvovo.confmodule.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hw.baselibrary.net.respone.DataX
import com.hw.baselibrary.net.respone.UserBean
import com.hw.baselibrary.utils.ConfigApp
import com.hw.baselibrary.utils.LocContext
import com.hw.baselibrary.utils.LogUtil
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.net.ConfControlServiceCoroutines

class HomeContactsViewModel : ViewModel() {

    /**
     * The unfiltered source for searching; searchContentChange only reads it and never changes it.
     */
    val allUserBeanList = MutableLiveData<List<UserBean>>().apply {
        value = ArrayList<UserBean>()
    }
    val userBeanList= MutableLiveData<List<UserBean>>().apply {
        value = ArrayList<UserBean>()
    }

    /**
     * These lazy values read ConfigApp on first use only. Later changes there are not seen by this
     * instance.
     */
    private val deptCode by lazy {
        ConfigApp.deptCode
    }

    private val deptName by lazy {
        LocContext.getString(R.string.Your_Department)
    }

    private val currentSipNumber by lazy {
        ConfigApp.sipNumber
    }

    private val deptMap = HashMap<String, DataX>()

    /**
     * 查询所有人
     */
    fun queryAllUser(struId: String = deptCode, struName: String = deptName) {
        request(
            { ConfControlServiceCoroutines.queryUserByDeptCode(struId) },
            { onSuccess ->
                if(onSuccess.code == 0 && onSuccess.data != null) {
                    val newList = handlerQueryOrganAndUser(onSuccess.data, struId, struName)
                    // Each LiveData gets its own copy, so the two never share one list instance.
                    userBeanList.value = newList.toMutableList()
                    allUserBeanList.value = newList.toMutableList()
                } else {
                    userBeanList.value = ArrayList()
                    allUserBeanList.value = ArrayList()
                }
            },
            {
                LogUtil.i("getConfList:${it}")
                userBeanList.value = ArrayList()
                allUserBeanList.value = ArrayList()
            }
        )
    }

    /**
     * 处理解析按组织机构查询用户信息，去掉自己
     */
    @Synchronized
    private fun handlerQueryOrganAndUser(baseData: DataX, struId: String, struName: String):List<UserBean> {
        baseData.departments
        // Drops every user whose SIP number equals the current user's, not just the first such
        // user.
        return baseData.users.filterNot {
            it.sipNum == currentSipNumber
        }
    }

    fun searchContentChange(searchContent: String) {
        // Matching is a case-sensitive substring test on SIP number or user name. An empty search
        // matches everyone and so restores the full list.
        allUserBeanList.value!!.filter {
            it.sipNum.contains(searchContent) || it.userName.contains(searchContent)
        }.apply {
            LogUtil.i("searchResult:${this.toString()}")
        }.also {
            userBeanList.value = it.toMutableList()
        }
    }
}
