/*
 * Supplies a new AllPeopleAdapter backed by an empty mutable list each time it is invoked.
 */
package com.ixvovo.confmodule.actvity

import com.ixvovo.confmodule.adapter.AllPeopleAdapter

internal object AllPeopleAdapterProvider : () -> AllPeopleAdapter {
    override fun invoke(): AllPeopleAdapter {
        return AllPeopleAdapter(mutableListOf())
    }
}
