/*
 * A screen for adding people to a conference. It feeds the preselected users, the action and the
 * conference id into AddContactsViewModel. It then queries the conference's current sites and
 * gives them to the view model as the list of people not to select. Callers must set
 * intentSelectedPeople in the companion before calling startActivity, because initView reads that
 * shared list rather than an intent extra. When the query fails, the error is logged and the
 * loading indicator is hidden. A non-zero code or missing data leaves the view model's not-select
 * list untouched.
 */
package com.ixvovo.confmodule.actvity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.hw.baselibrary.net.respone.MeetingDetailsBean
import com.hw.baselibrary.net.respone.QueryMeetingInfo
import com.hw.baselibrary.net.respone.UserBean
import com.hw.baselibrary.utils.LogUtil
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.net.ConfControlServiceCoroutines
import com.ixvovo.confmodule.viewmodel.AddContactsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic

/**
 * @Description: 业务逻辑的代码都写在AddContactsViewModel
 * 这个Activity要入参，自己写Activity.StartActivity
 */
class MeetingAddPeopleDataBindingActivity : BaseConfActivity() {
    companion object {
        /**
         * The backing list lives in the companion, so one list is shared by every instance of this
         * screen and keeps its contents until the next assignment.
         */
        private val intentSelectedPeopleList = mutableListOf<UserBean>()
        var intentSelectedPeople: List<UserBean>
            get() = intentSelectedPeopleList
            set(selectUsers) {
                intentSelectedPeopleList.clear()
                intentSelectedPeopleList.addAll(selectUsers)
            }

        public const val CONF_ID = "CONF_ID"
        const val ACTION = "ACTION"
        const val IS_AUDIO = "IS_AUDIO"

        @JvmStatic
        fun startActivity(
            activity: Activity,
            action: String,
            confId: String,
            isAudio: Boolean,
        ) {
            // Only these three extras are sent; the selected people travel through
            // intentSelectedPeople instead.
            val intent = Intent(activity, MeetingAddPeopleDataBindingActivity::class.java)
            intent.putExtra(ACTION, action)
            intent.putExtra(CONF_ID, confId)
            intent.putExtra(IS_AUDIO, isAudio)
            activity.startActivity(intent)
        }
    }

    private val addContactsViewModel: AddContactsViewModel by lazy {
        ViewModelProvider(this)[AddContactsViewModel::class.java]
    }

    override fun bindLayout(): Int {
        return R.layout.activity_add_people
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        // A missing ACTION or CONF_ID extra is passed on as an empty string.
        addContactsViewModel.addUserBeanList(intentSelectedPeople)
        addContactsViewModel.setAction(intent.getStringExtra(ACTION) ?: "")
        addContactsViewModel.setConfId(intent.getStringExtra(CONF_ID) ?: "")
        // The query is launched asynchronously, so the log line below runs before its result is
        // applied.
        queryConfMemberListCoroutines()
        LogUtil.i("intentSelectedPeople:" + addContactsViewModel.selectedPeopleList.value!!.size)
    }

    override fun setListeners() {
    }

    override fun doBusiness() {
    }

    override fun onError(text: String) {
    }

    override fun showNetworkError() {
    }

    private fun queryConfMemberListCoroutines() { //得到与会人员信息
        // A missing CONF_ID is sent to the query as an empty string.
        val confId = intent.getStringExtra(CONF_ID)
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                val info =
                    ConfControlServiceCoroutines.getConfSitesBySmcConfId(confId ?: "") as QueryMeetingInfo?
                if (info != null && info.code == 0) {
                    if (null != info.data) {
                        setNotSelectPeoples(info.data)
                    }
                }
            } catch (throwable: Exception) {
                LogUtil.e("queryConfMemberListCoroutines," + "throwable：${throwable.toString()}")
                hideLoading()
            }
        }
    }

    private fun setNotSelectPeoples(infoBean: MeetingDetailsBean) {
        val siteInfoList = infoBean.siteInfoList
        val userBeans = mutableListOf<UserBean>()
        for (siteInfoBean in siteInfoList) {
            // The account is the site URI cut before its last "@", so "1001@host" becomes "1001".
            // A URI without "@" is kept whole.
            var account = siteInfoBean.siteUri
            val loc = account.lastIndexOf("@")
            if (loc > -1) {
                account = account.substring(0, loc)
            }
            // The same trimmed account fills both the second and the last constructor arguments,
            // with the site name between them.
            val userBean = UserBean(
                -1,
                account,
                siteInfoBean.siteName,
                "-1",
                "",
                "",
                false,
                account
            )
            userBeans.add(userBean)
        }
        // The whole list is handed over once, after the loop, even when there are no sites and it
        // is empty.
        addContactsViewModel.setNotSelectPeopleList(userBeans)
    }

}
