/*
 * Supplies a new SelectedPeopleAdapter backed by an empty list on each invocation.
 */
package com.ixvovo.confmodule.actvity

import com.ixvovo.confmodule.adapter.SelectedPeopleAdapter

internal object SelectPeopleSelectedAdapterProvider : () -> SelectedPeopleAdapter {
    override fun invoke(): SelectedPeopleAdapter = SelectedPeopleAdapter(arrayListOf())
}
