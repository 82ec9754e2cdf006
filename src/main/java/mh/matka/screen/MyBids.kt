/*
 * Shows the bids screen. onCreate checks the layout's required views, wraps them in a
 * ScreenBinding, and gives four of them MyBidsClickListener instances numbered 0 to 3. Each time
 * the screen resumes, the wallet text is refreshed from the "wallet" entry of the preferences
 * returned by getSingleBetPrefs. A balance stored while another screen was in front therefore
 * shows on return.
 */
package mh.matka.screen

import bindings.ScreenBinding
import app.api.BaseActivity
import app.api.MyBidsClickListener
import app.util.notify.AppUtils
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBindings

class MyBids : BaseActivity() {
    private lateinit var binding: ScreenBinding
    /**
     * Set in onCreate; onResume relies on it, which holds because onCreate always runs before
     * onResume.
     */
    private lateinit var cmn: AppUtils

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        val view = layoutInflater.inflate(2131492917, null, false)

        // A required child view that is absent fails with its resource name
        fun missing(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val backButton = ViewBindings.findChildViewById<ImageView>(view, 2131296356) ?: missing(2131296356)
        val card1 = ViewBindings.findChildViewById<CardView>(view, 2131296368) ?: missing(2131296368)
        val linearLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131296654) ?: missing(2131296654)
        // Checked only for presence and not kept; the layout must still contain it.
        if (ViewBindings.findChildViewById<RelativeLayout>(view, 2131296858) == null) missing(2131296858)
        val walletText = ViewBindings.findChildViewById<TextView>(view, 2131297115) ?: missing(2131297115)
        val card2 = ViewBindings.findChildViewById<CardView>(view, 2131297125) ?: missing(2131297125)
        // The layout root must be a RelativeLayout, or this cast throws.
        val root = view as RelativeLayout
        binding = ScreenBinding(root, backButton, card1, linearLayout, walletText, card2)
        setContentView(root)

        cmn = AppUtils(this)


        (binding.actionView as ImageView).setOnClickListener(MyBidsClickListener(this, 0))
        (binding.firstCard as CardView).setOnClickListener(MyBidsClickListener(this, 1))
        (binding.secondCard as CardView).setOnClickListener(MyBidsClickListener(this, 2))
        (binding.headerView as LinearLayout).setOnClickListener(MyBidsClickListener(this, 3))

    }

    /**
     * Falls back to "0" both when the key is absent and when getString returns null. Example: with
     * no stored wallet the label shows 0, never null.
     */
    override fun onResume() {
        super.onResume()
        (binding.labelView as TextView).text = cmn.getSingleBetPrefs().getString("wallet", "0") ?: "0"
    }
}
