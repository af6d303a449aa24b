/*
 * Supplies a new AllPeopleAdapter backed by an empty list on each invocation.
 */
package com.ixvovo.confmodule.actvity

import com.ixvovo.confmodule.adapter.AllPeopleAdapter

internal object SelectPeopleAllPeopleAdapterProvider : () -> AllPeopleAdapter {
    override fun invoke(): AllPeopleAdapter = AllPeopleAdapter(arrayListOf())
}
