/*
 * Opens the add-people screen and passes the selected users through a companion property rather
 * than the intent, while the action and conference id travel as intent extras. startActivity must
 * fill that list before launching, because initView copies it into the activity-scoped view model
 * when the screen is created.
 */
package com.ixvovo.confmodule.actvity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.hw.baselibrary.net.respone.UserBean
import com.hw.baselibrary.utils.LogUtil
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.viewmodel.AddContactsViewModel

class AddPeopleDataBindingActivity : BaseConfActivity() {
    private val addContactsViewModel by lazy {
        ViewModelProvider(this).get(AddContactsViewModel::class.java)
    }

    override fun bindLayout(): Int = R.layout.activity_add_people
    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        addContactsViewModel.addUserBeanList(intentSelectedPeople)
        // Missing extras fall back to empty strings.
        addContactsViewModel.setAction(intent.getStringExtra(ACTION) ?: "")
        addContactsViewModel.setConfId(intent.getStringExtra(CONF_ID) ?: "")
        // The !! throws if the view model's list value is null.
        LogUtil.i("intentSelectedPeople:${addContactsViewModel.selectedPeopleList.value!!.size}")
    }

    override fun doBusiness() {

    }

    override fun initData(bundle: Bundle?) {

    }

    override fun setListeners() {

    }

    override fun showNetworkError() {

    }

    override fun onError(text: String) {

    }
    companion object{
        const val ACTION = "ACTION"
        const val CONF_ID = "CONF_ID"
        const val IS_AUDIO = "IS_AUDIO"
        // the list instance is kept; assigning replaces its contents
        var intentSelectedPeople:MutableList<UserBean> = mutableListOf()
        set(selectUsers){
            // Because the list is cleared first, assigning the list to itself would leave it
            // empty.
            field.clear()
            field.addAll(selectUsers)
        }

        fun startActivity(activity: Activity,action:String,selectUsers: List<UserBean>,isAudio:Boolean = false,confId:String = ""){
            LogUtil.i("startActivity,selectUsers:${selectUsers.size}")
            val intent = Intent(activity,AddPeopleDataBindingActivity::class.java)
            // toMutableList gives a fresh copy, so the setter's clear never wipes the caller's
            // list, even when the caller passes this same property.
            intentSelectedPeople = selectUsers.toMutableList()
            intent.putExtra(ACTION,action)
            intent.putExtra(CONF_ID,confId)
            intent.putExtra(IS_AUDIO,isAudio)
            activity.startActivity(intent)
        }
    }
}
