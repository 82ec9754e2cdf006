/*
 * Handles a starline slot tap by the code its adapter gave the row. An open slot opens the bet
 * type screen, and every other state shows the slot's number through the adapter's dialog.
 */
package app.bets

import android.content.Intent
import android.view.View
import app.game.GameItem
import mh.matka.starline.StarlineGameTypeActivity
import network.QueueProvider

/**
 * Clicks of a starline slot row (GameListAdapter): 2, an open
 * slot, opens its bet types; 0 (the lucky number), 1 and 3 (closed) show the slot's number.
 */
class GameItemClickListener(
    private val adapter: GameListAdapter,
    private val item: GameItem,
    private val code: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (code) {
            2 -> {
                // The slot reaches the next screen through the shared config title and a static
                // field, not through intent extras.
                QueueProvider.getConfig().title = item.name
                StarlineGameTypeActivity.gameItem = item
                v.context.startActivity(Intent(v.context, StarlineGameTypeActivity::class.java))
            }
            else -> adapter.showDialog(item)
        }
    }
}
