/*
 * Handles a Gali Desawar market tap by row code. An open market is stored in
 * GalidisawarGameTypeActivity's static field, and that screen is started from the adapter's
 * activity; any other code opens the adapter's details dialog.
 */
package app.bets

import android.content.Intent
import android.view.View
import mh.matka.galidisawar.GalidisawarGameTypeActivity
import model.GalidisawarModel

/**
 * Clicks of a Gali Desawar market row (SingleBetAdapter): 2, an open market, opens its bet types;
 * 0, the row's action area, shows the market's name and result.
 */
class SingleBetClickListener(
    private val model: GalidisawarModel,
    private val adapter: SingleBetAdapter,
    private val code: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (code) {
            2 -> {
                // Set before startActivity, because the intent itself carries nothing.
                GalidisawarGameTypeActivity.galidisawarModel = model
                adapter.activity.startActivity(Intent(adapter.activity, GalidisawarGameTypeActivity::class.java))
            }
            else -> adapter.showDetailsDialog(model)
        }
    }
}
