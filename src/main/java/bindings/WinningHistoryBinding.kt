/*
 * Holds the views of a two-date history layout handed in by the caller and exposes each one under
 * two more names. This lets screens written against different naming schemes share one layout.
 * Every alias returns the same object as its source field.
 */
package bindings

import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Views of the two-date history screens (bids, wins, starline and Gali Desawar wins). Each screen
 * reads them under its own names; the starline screen calls the back arrow btnFromDate, the date
 * boxes btnToDate and btnSearch and the search button btnSubmit.
 */
class WinningHistoryBinding(
    private val rootView: ConstraintLayout,
    val backIcon: ImageView,
    val submitButton: Button,
    val startDateText: TextView,
    val startDateLayout: RelativeLayout,
    val endDateLayout: RelativeLayout,
    val recyclerView: RecyclerView,
    val endDateText: TextView,
    val kind: Int
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    /**
     * The first alias set: backButton, searchButton and the from and to names.
     */
    val backButton get() = backIcon
    val searchButton get() = submitButton
    val fromDateText get() = startDateText
    val fromDateLayout get() = startDateLayout
    val toDateLayout get() = endDateLayout
    val toDateText get() = endDateText
    /**
     * The second alias set, in which btnToDate is the start date layout and btnSearch the end date
     * layout, not a button.
     */
    val btnFromDate get() = backIcon
    val btnSubmit get() = submitButton
    val tvFromDate get() = startDateText
    val btnToDate get() = startDateLayout
    val btnSearch get() = endDateLayout
    val tvToDate get() = endDateText
}
