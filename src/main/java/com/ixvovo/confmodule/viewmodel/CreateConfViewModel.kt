/*
 * Holds the state of a conference-creation form as LiveData fields that all start with defaults,
 * so observers always get a value. The participant list is the only part with logic: addAddItem
 * resets it, addUserList appends to it, and removeUserBean deletes from it. Each of these assigns
 * the list back to the LiveData so observers are notified. userBean2UnitIdsAndSiteIds turns that
 * list into a comma-separated string of SIP numbers and always ends it with the current user's own
 * number.
 */
package com.ixvovo.confmodule.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hw.baselibrary.net.respone.UserBean
import com.hw.baselibrary.utils.ConfigApp
import com.hw.baselibrary.utils.DateUtils
import com.hw.baselibrary.utils.LogUtil

class CreateConfViewModel : ViewModel() {

    val nameLiveData = MutableLiveData<String>().apply {
        value = ""
    }

    val confTypeLiveData = MutableLiveData<Int>().apply {
        value = 1
    }

    val confPwdLiveData = MutableLiveData<String>().apply {
        value = ""
    }

    val chairPwdLiveData = MutableLiveData<String>().apply {
        value = ""
    }

    /**
     * Computed once when the ViewModel is created, so the default does not move forward while the
     * form stays open.
     */
    val startTimeLiveData = MutableLiveData<Long>().apply {
        value = getNormalStartTime()
    }

    val confDurationLiveData = MutableLiveData<Long>().apply {
        value = 60
    }

    val userBeanLiveData= MutableLiveData<MutableList<UserBean>>().apply {
        value = ArrayList<UserBean>()
    }

    /**
     * 默认的开始时间，在当前时间切15分钟整点对齐的时间
     */
    private fun getNormalStartTime():Long {
        return DateUtils.getFifteenMinuteTimeLong()
    }

    /**
     * 将联系人的sip号用逗号拼接，并追加自己的sip号
     */
    fun userBean2UnitIdsAndSiteIds(): String {
        // The `!!` relies on the list set at construction never being replaced by null. For
        // example, SIP numbers "101", "" and "102" with an own number of "900" give "101,102,900".
        // If no participant has a SIP number, only "900" is returned.
        return userBeanLiveData.value!!.filter {
            it.sipNum.isNotEmpty()
        }.joinToString(",") {
            it.sipNum
        }.takeIf {
            !TextUtils.isEmpty(it)
        }?.plus(",")?.plus(ConfigApp.sipNumber)?: ConfigApp.sipNumber//将自己的sip号也加进来
    }

    /**
     * Clears the current list in place, so any holder of the old instance sees it empty. It then
     * publishes a fresh list holding one placeholder bean with id -1.
     */
    fun addAddItem() {
        userBeanLiveData?.value?.clear()
        val newUserBeanList = ArrayList<UserBean>()
        newUserBeanList.add(UserBean.createEmptyUserBean(-1, ""))
        userBeanLiveData.value = newUserBeanList
        LogUtil.i("addEmptyItem,${userBeanLiveData.value?.toString()}")
    }


    /**
     * 添加被叫者或者助手到列表
     */
    fun addUserList(list:List<UserBean>) {
        val oldList = userBeanLiveData.value
        LogUtil.i("addUserList,before,${oldList?.toString()}")
        // plus builds a new list, so observers receive a different instance than before rather
        // than the old list mutated.
        val newList = oldList?.plus(list)?.toMutableList().also {
            userBeanLiveData.value = it
        }
        LogUtil.i("addUserList,after,${newList?.toString()}")
    }

    fun removeUserBean(userBean: UserBean) {
        val oldList = userBeanLiveData.value
        LogUtil.i("removeUserBean,before,${userBeanLiveData.value?.size}")
        // Removes only the first element equal to userBean. The same instance is assigned back,
        // which still notifies observers of the change.
        oldList?.remove(userBean)
        userBeanLiveData.value = oldList
        LogUtil.i("removeUserBean,after,${userBeanLiveData.value?.size}")
    }
}
