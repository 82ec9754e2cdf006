/*
 * Builds the more-games screen by inflating its layout, checking that every required child view
 * exists, and filling a MoreGameBinding with the root, the back button and five cards before
 * showing that root. Each clickable view then gets its own MoreGameClickListener built with this
 * activity. The listeners differ only by the integer passed with it, so which view maps to which
 * integer is fixed here.
 */
package mh.matka.screen

import bindings.MoreGameBinding
import app.api.BaseActivity
import app.api.MoreGameClickListener
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBindings

class MoreGameActivity : BaseActivity() {
    /**
     * Assigned once in onCreate before any listener is attached; reading it earlier throws because
     * it is lateinit.
     */
    private lateinit var binding: MoreGameBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        // Inflated with no parent, so the layout's own root type decides whether the cast to
        // LinearLayout below succeeds; any other root type throws ClassCastException.
        val view = layoutInflater.inflate(2131492915, null, false)

        // A required child view that is absent fails with its resource name
        fun missing(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Every lookup must succeed before the binding is built; the first absent view aborts
        // onCreate with a NullPointerException naming that resource.
        val backButton = ViewBindings.findChildViewById<ImageView>(view, 2131296356) ?: missing(2131296356)
        val card1 = ViewBindings.findChildViewById<CardView>(view, 2131296421) ?: missing(2131296421)
        val card2 = ViewBindings.findChildViewById<CardView>(view, 2131296459) ?: missing(2131296459)
        val card3 = ViewBindings.findChildViewById<CardView>(view, 2131296460) ?: missing(2131296460)
        val card4 = ViewBindings.findChildViewById<CardView>(view, 2131296461) ?: missing(2131296461)
        val card5 = ViewBindings.findChildViewById<CardView>(view, 2131296464) ?: missing(2131296464)
        val root = view as LinearLayout
        // These two views are only checked for presence and are not kept, but the layout must
        // still contain them or onCreate fails.
        if (ViewBindings.findChildViewById<LinearLayoutCompat>(view, 2131297026) == null) missing(2131297026)
        if (ViewBindings.findChildViewById<TextView>(view, 2131297028) == null) missing(2131297028)

        val moreGameBinding = MoreGameBinding()
        moreGameBinding.root = root
        moreGameBinding.backButton = backButton
        moreGameBinding.card1 = card1
        moreGameBinding.card2 = card2
        moreGameBinding.card3 = card3
        moreGameBinding.card4 = card4
        moreGameBinding.card5 = card5
        binding = moreGameBinding
        // The codes below are not in card order: the back button gets 0, then card2, card4, card5,
        // card3 and card1 get 1 to 5 in that order, so card1 maps to 5.
        setContentView(root)

        (binding.backButton as ImageView).setOnClickListener(MoreGameClickListener(this, 0))
        (binding.card2 as CardView).setOnClickListener(MoreGameClickListener(this, 1))
        (binding.card4 as CardView).setOnClickListener(MoreGameClickListener(this, 2))
        (binding.card5 as CardView).setOnClickListener(MoreGameClickListener(this, 3))
        (binding.card3 as CardView).setOnClickListener(MoreGameClickListener(this, 4))
        (binding.card1 as CardView).setOnClickListener(MoreGameClickListener(this, 5))


    }
}
