/*
 * Gates a stream of search text on emptiness and keeps the clear icon in step with it. Each
 * upstream value toggles R.id.iv_search_clear on the activity. Empty text also wipes the search
 * adapter's data and is not passed on, while non-empty text is re-emitted unchanged.
 */
package com.ixvovo.confmodule.actvity

import android.view.View
import android.widget.ImageView
import com.ixvovo.confmodule.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow for filtering text changes in search
 */
class SelectPeopleSearchFilterFlow(
    private val upstream: Flow<CharSequence>,
    private val activity: SelectPeopleActivity
) : Flow<CharSequence> {
    override suspend fun collect(collector: FlowCollector<CharSequence>) {
        upstream.collect { value ->
            val shouldContinue = if (value.isEmpty()) {
                activity.findViewById<ImageView>(R.id.iv_search_clear).visibility = View.GONE
                // Replacing the data with an empty list means an emptied box shows no stale
                // matches.
                activity.searchAdapter.replaceData(arrayListOf())
                false
            } else {
                activity.findViewById<ImageView>(R.id.iv_search_clear).visibility = View.VISIBLE
                true
            }
            if (shouldContinue) {
                collector.emit(value)
            }
        }
    }
}
