/*
 * Supplies a new SearchPeopleAdapter over an empty mutable list on every call.
 */
package com.ixvovo.confmodule.actvity

import com.ixvovo.confmodule.adapter.SearchPeopleAdapter

internal object SearchAdapterProvider : () -> SearchPeopleAdapter {
    override fun invoke(): SearchPeopleAdapter {
        return SearchPeopleAdapter(mutableListOf())
    }
}
