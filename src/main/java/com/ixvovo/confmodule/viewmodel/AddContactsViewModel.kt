/*
 * Holds the selection state of an attendee picker: the full people list, the people picked, and
 * people excluded from picking. Values are written with setValue, so calls must come from the main
 * thread, and observers are notified on each change. isAllCheck is recomputed after adds, removes
 * and setAllPeopleList by checking whether the selected and excluded counts add up to the full
 * count. The init block makes every list non-null, and the double-bang reads throughout rely on
 * that.
 */
package com.ixvovo.confmodule.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hw.baselibrary.net.respone.UserBean
import com.hw.baselibrary.utils.LogUtil

class AddContactsViewModel : ViewModel() {
    /**
     * Starts as ADD_ATTENDEE_CREATE_CONF; it is only stored here, and no method branches on it.
     */
    val currentAction = MutableLiveData<String>()

    val currentConfId = MutableLiveData<String>()

    //所有人数据源
    val allPeopleList = MutableLiveData<MutableList<UserBean>>()

    //已选人点击源
    val selectedPeopleList = MutableLiveData<MutableList<UserBean>>()

    //未选人数据源
    val notSelectPeopleList = MutableLiveData<MutableList<UserBean>>()

    //是否已全选
    val isAllCheck = MutableLiveData<Boolean>()

    init {
        currentAction.value = "ADD_ATTENDEE_CREATE_CONF"
        currentConfId.value = ""
        allPeopleList.value = ArrayList()
        LogUtil.i("初始化:selectedPeopleList")
        selectedPeopleList.value = ArrayList()
        notSelectPeopleList.value = ArrayList()
        isAllCheck.value = false
    }

    fun setAction(action:String){
        currentAction.value = action
    }

    fun setConfId(confId:String){
        currentConfId.value = confId
    }

    /**
     * Skips a user who is already selected (by equality) or whose sipNum matches an excluded user.
     * plus builds a new list, so observers receive a fresh instance. Example: 5 total, 2 excluded,
     * 2 selected; adding a third gives 3 + 2 = 5, and isAllCheck becomes true.
     */
    fun addUserBean(userBean: UserBean){
        if (selectedPeopleList.value!=null&&selectedPeopleList.value!!.contains(userBean)
            ||notSelectPeopleList.value!=null&&notSelectPeopleList.value!!.any { it.sipNum == userBean.sipNum }
        ){
            LogUtil.i("addUserBean,userBean:$userBean")
            return
        }

        LogUtil.i("addUserBean,添加前:${selectedPeopleList.value?.size}")
        selectedPeopleList.value = selectedPeopleList.value?.plus(userBean)?.toMutableList()
        isAllCheck.value = allPeopleList.value!!.size == selectedPeopleList.value!!.size + notSelectPeopleList.value!!.size
        LogUtil.i("addUserBean,添加后,selectedPeopleList:${selectedPeopleList.value?.size},notSelectPeopleList:${notSelectPeopleList.value?.size},allPeopleList:${allPeopleList.value?.size}")
    }

    fun addUserBeanList(userList: List<UserBean>){
        LogUtil.i("addUserBeanList:${userList.size}")
        for (user in userList){
            addUserBean(user)
        }
    }

    /**
     * Removes the users in place, then assigns the same list back to itself so observers are still
     * notified.
     */
    fun removeUserList(userList: List<UserBean>){
        LogUtil.i("removeUserList,删除前:${selectedPeopleList.value?.size}")
        selectedPeopleList
            .apply {
                value!!.removeAll { userList.contains(it) }
            }
        selectedPeopleList.value = selectedPeopleList.value
        LogUtil.i("removeUserList,删除后:${selectedPeopleList.value?.size}")
        isAllCheck.value = allPeopleList.value!!.size == selectedPeopleList.value!!.size + notSelectPeopleList.value!!.size
    }

    /**
     * remove drops only the first element equal to userBean; the self-assignment that follows
     * notifies observers.
     */
    fun removeUserBean(userBean: UserBean){
        LogUtil.i("removeUserBean,删除前:${selectedPeopleList.value?.size}")
        selectedPeopleList
            .apply { value?.remove(userBean) }
        selectedPeopleList.value = selectedPeopleList.value
        LogUtil.i("removeUserBean,删除后:${selectedPeopleList.value?.size}")
        isAllCheck.value = allPeopleList.value!!.size == selectedPeopleList.value!!.size + notSelectPeopleList.value!!.size
    }

    fun setAllPeopleList(userList: List<UserBean>){
        allPeopleList.value = userList.toMutableList()
        isAllCheck.value = allPeopleList.value!!.size == selectedPeopleList.value!!.size + notSelectPeopleList.value!!.size
    }

    /**
     * isAllCheck is not recomputed here; it catches up on the next add, remove or setAllPeopleList
     * call.
     */
    fun setNotSelectPeopleList(userList: List<UserBean>){
        notSelectPeopleList.value = userList.toMutableList()
        LogUtil.i("setNotSelectPeopleList:${notSelectPeopleList.value?.size},userList:${userList.size}")
    }

    /**
     * Works as a toggle. When everything counts as checked, it clears the selection and leaves
     * excluded users alone. Otherwise it adds every user through addUserBean, which skips
     * duplicates and excluded sipNums.
     */
    fun allSelected(){
        if (isAllCheck.value==true){
            selectedPeopleList.value = ArrayList()
            isAllCheck.value = false
        }else{
            addUserBeanList(allPeopleList.value!!.toList())
        }
        LogUtil.i("allSelected:${isAllCheck.value}")
    }

    /**
     * Throws if the value is null; init sets it to an empty list.
     */
    fun selectedPeopleSize():Int{
        return selectedPeopleList.value!!.size
    }

}
