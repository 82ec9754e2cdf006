/*
 * Bundles the passbook screen's views so the screen can use them by name. fromDateText, titleText
 * and toDateText are all TextViews, so only their order in the constructor call keeps the dates
 * and the title apart.
 */
package databinding

import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Views of the passbook / deposit history screen (Transactions).
 */
class TransactionsBinding(
    private val rootView: ConstraintLayout,
    val backButton: ImageView,
    val searchButton: Button,
    val fromDateText: TextView,
    val fromDateLayout: RelativeLayout,
    val toDateLayout: RelativeLayout,
    val recyclerView: RecyclerView,
    val contentLayout: ConstraintLayout,
    val titleText: TextView,
    val toDateText: TextView
) : ViewBinding {
    /**
     * Returns the ConstraintLayout given at construction.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
