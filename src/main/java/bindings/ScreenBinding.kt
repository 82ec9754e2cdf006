/*
 * Serves as one ViewBinding for three different layouts. The private primary constructor only
 * stores the root, and each public constructor then sets just the lateinit fields of its own
 * layout. Reading a field that belongs to another layout therefore throws
 * UninitializedPropertyAccessException. headerView and actionView are shared by the profile and
 * my_bids forms with swapped meanings. The two seven-argument forms are told apart by the type of
 * their second argument.
 */
package bindings

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * Binding shared by three layouts; each constructor fills the fields its screen reads: the
 * trailing Int names the layout (0 activity_maintenance_update, 2 profile), the six-argument form
 * is my_bids.
 */
class ScreenBinding private constructor(private val rootView: ViewGroup) : ViewBinding {

    /**
     * Fields of activity_maintenance_update, set only by the constructor whose second argument is
     * a LinearLayout.
     */
    lateinit var updateLayout: LinearLayout
    lateinit var primaryButton: LinearLayout
    lateinit var secondaryButton: LinearLayout
    lateinit var titleText: TextView
    lateinit var messageText: TextView

    /** Profile: back image; MyBids: its clickable LinearLayout (code 3). */
    lateinit var headerView: View
    /** Profile: save button; MyBids: back image. */
    lateinit var actionView: View
    /**
     * Profile fields, set only by the constructor that takes an ImageView and a Button.
     */
    lateinit var emailInput: EditText
    lateinit var nameInput: EditText
    lateinit var phoneInput: EditText

    /**
     * my_bids fields, set only by the RelativeLayout constructor.
     */
    lateinit var firstCard: CardView
    lateinit var secondCard: CardView
    lateinit var labelView: TextView

    constructor(
        root: ConstraintLayout, updateLayout: LinearLayout, primaryButton: LinearLayout,
        secondaryButton: LinearLayout, titleText: TextView, messageText: TextView, kind: Int
    ) : this(root) {
        this.updateLayout = updateLayout
        this.primaryButton = primaryButton
        this.secondaryButton = secondaryButton
        this.titleText = titleText
        this.messageText = messageText
    }

    constructor(
        root: ConstraintLayout, backButton: ImageView, saveButton: Button,
        emailInput: EditText, nameInput: EditText, phoneInput: EditText, kind: Int
    ) : this(root) {
        // In the profile form, the back image is headerView and the save button is actionView.
        headerView = backButton
        actionView = saveButton
        this.emailInput = emailInput
        this.nameInput = nameInput
        this.phoneInput = phoneInput
    }

    constructor(
        root: RelativeLayout, backButton: ImageView, firstCard: CardView, linearLayout: LinearLayout,
        walletText: TextView, secondCard: CardView
    ) : this(root) {
        // The reverse of the profile form: here the back image is actionView.
        actionView = backButton
        this.firstCard = firstCard
        headerView = linearLayout
        labelView = walletText
        this.secondCard = secondCard
    }

    override fun getRoot(): View = rootView
}
