/*
 * Lets the user pick a language from a list and saves its code before opening MainActivity. The
 * list position indexes the codes array, so names and codes must stay the same length and in the
 * same order.
 */
package mh.matka.screen

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.BaseActivity
import app.language.LanguageAdapter
import mh.matka.R

/**
 * Shown after sign-up: the chosen language's code goes to "settings"/"language", which
 * MainActivity.attachBaseContext applies at every start, then home opens.
 */
class LanguageSelectionActivity : BaseActivity() {

    private lateinit var adapter: LanguageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.language_selection)
        adapter = LanguageAdapter(names.toList())
        val recycler = findViewById<RecyclerView>(R.id.languageRecycler)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
        findViewById<Button>(R.id.continueButton).setOnClickListener {
            val position = adapter.selectedPosition
            // When nothing was picked, no code is written and any stored language stays, but the
            // user still moves on.
            if (position != RecyclerView.NO_POSITION) {
                // The position in names indexes codes directly, e.g. position 2, "Marathi", stores
                // "mr".
                getSharedPreferences("settings", MODE_PRIVATE).edit().putString("language", codes[position]).apply()
            }
            startActivity(Intent(this, MainActivity::class.java))
            // Closed so that Back from home does not return here.
            finish()
        }
    }

    companion object {
        /** The same languages, in the same order, as MainActivity's language dialog. */
        val names = arrayOf("English", "Hindi", "Marathi", "Gujarati", "Urdu", "Tamil", "Telugu", "Kannada", "Malayalam", "Punjabi", "Sindhi", "Konkani", "Bhojpuri")
        /**
         * Index-matched to names, 13 entries each.
         */
        val codes = arrayOf("en", "hi", "mr", "gu", "ur", "ta", "te", "kn", "ml", "pa", "sd", "ks", "bho")
    }
}
