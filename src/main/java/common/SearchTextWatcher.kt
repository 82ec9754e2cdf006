/*
 * Filters ChartMenu's shown markets each time the search text changes.
 */
package common

import android.text.Editable
import android.text.TextWatcher
import mh.matka.screen.ChartMenu

/**
 * ChartMenu's search field: the list shows the markets whose name holds the text typed.
 */
class SearchTextWatcher(private val activity: ChartMenu, private val code: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // The text is trimmed, so spaces before or after it do not narrow the list.
        val query = s?.toString()?.trim().orEmpty()
        activity.menuItems.clear()
        // The list is rebuilt from games every time, so deleting letters brings entries back.
        // Matching ignores case, so lowercase text matches uppercase names.
        activity.games.filterTo(activity.menuItems) { it.toString().contains(query, ignoreCase = true) }
        activity.adapter.notifyDataSetChanged()
    }
}
