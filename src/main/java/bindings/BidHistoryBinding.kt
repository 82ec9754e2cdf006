/*
 * Holds the views of a two-date history layout, passed in by the caller, and exposes them under a
 * second set of names. Each alias getter returns the same view object, so a listener set through
 * either name lands on the one view.
 */
package bindings

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Views of the two-date bid history screens (starline, Gali Desawar). The starline screen reads the
 * same views under its own names: btnFromDate is the back arrow, btnToDate and btnSearch the from
 * and to date cards, btnSubmit the search button.
 */
class BidHistoryBinding(
    private val rootView: ConstraintLayout,
    val backButton: ImageView,
    val searchButton: Button,
    val startDateText: TextView,
    val startDateCard: CardView,
    val endDateCard: CardView,
    val recyclerView: RecyclerView,
    val endDateText: TextView,
    val kind: Int
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    /**
     * These are aliases only: no view is looked up or created again.
     */
    val bidsList get() = recyclerView
    val btnFromDate get() = backButton
    val btnSubmit get() = searchButton
    val tvFromDate get() = startDateText
    val btnToDate get() = startDateCard
    val btnSearch get() = endDateCard
    val tvToDate get() = endDateText
}
