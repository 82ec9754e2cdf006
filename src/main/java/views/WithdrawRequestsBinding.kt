/*
 * Keeps the list screen's views as typed properties, with the RelativeLayout returned by getRoot;
 * besides the views it carries an Int, kind, passed in at construction.
 */
package views

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Views of the withdraw requests list: back arrow, list and note text.
 */
class WithdrawRequestsBinding(
    private val rootView: RelativeLayout,
    val backButton: ImageView,
    val recyclerView: RecyclerView,
    val noteText: TextView,
    val kind: Int
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView
}
