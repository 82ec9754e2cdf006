/*
 * Looks up the card and the name view once, when the holder is created, so binding a recycled row
 * needs no further findViewById.
 */
package app.language

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import mh.matka.R

/**
 * One row of LanguageAdapter (element_language): the card and the language name on it.
 */
class LanguageHolder(view: View) : RecyclerView.ViewHolder(view) {
    val card: CardView = view.findViewById(R.id.language_card)
    val label: TextView = view.findViewById(R.id.language_name)
}
