/*
 * Supplies a new SelectedPeopleAdapter backed by its own empty mutable list each time it is
 * invoked.
 */
package com.ixvovo.confmodule.actvity

import com.ixvovo.confmodule.adapter.SelectedPeopleAdapter

internal object SelectedAdapterProvider : () -> SelectedPeopleAdapter {
    override fun invoke(): SelectedPeopleAdapter {
        return SelectedPeopleAdapter(mutableListOf())
    }
}
