/*
 * Not a ViewBinding: every field is lateinit and must be assigned before it is read, or Kotlin
 * throws UninitializedPropertyAccessException.
 */
package bindings

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView

/**
 * The views of MoreGameActivity's layout: the back arrow and the five game cards.
 */
class MoreGameBinding {
    lateinit var root: LinearLayout
    lateinit var backButton: ImageView
    lateinit var card1: CardView
    lateinit var card2: CardView
    lateinit var card3: CardView
    lateinit var card4: CardView
    lateinit var card5: CardView
}
