/*
 * Collects activity.queryUserByUserNameCoroutinesFlow for the edited text into the receiving
 * collector, so every list it produces passes straight through.
 */
package com.ixvovo.confmodule.actvity

import android.text.Editable
import com.hw.baselibrary.net.respone.UserBean
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<List<UserBean>>.collectUsersByName(
    activity: SelectPeopleActivity,
    value: Editable
) {
    activity.queryUserByUserNameCoroutinesFlow(value.toString()).collect(this)
}
