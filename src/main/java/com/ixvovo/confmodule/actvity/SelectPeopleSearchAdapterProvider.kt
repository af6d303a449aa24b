/*
 * Supplies a new SearchPeopleAdapter backed by an empty list on each invocation.
 */
package com.ixvovo.confmodule.actvity

import com.ixvovo.confmodule.adapter.SearchPeopleAdapter

internal object SelectPeopleSearchAdapterProvider : () -> SearchPeopleAdapter {
    override fun invoke(): SearchPeopleAdapter = SearchPeopleAdapter(arrayListOf())
}
