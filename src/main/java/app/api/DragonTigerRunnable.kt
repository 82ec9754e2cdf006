/*
 * Runs one Dragon Tiger round and its follow-up steps, choosing the step by the action code given
 * at construction. Action 0 checks the bet, draws one card each for dragon and tiger, scores the
 * round and pays out, and saves a history row. It then updates the screen and sends a wallet
 * request. Action 0 also posts action 1 (win) or action 2 (loss) 500 ms later, and action 3 two
 * seconds later. Action 3 clears the bet and unlocks the controls. All state is read from and
 * written to the activity: selectedBet, bidAmount, shoe, wallet and gameInProgress.
 */
package app.api

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.ContentValues
import android.os.Handler
import android.view.View
import cards.CardShoe
import com.android.volley.DefaultRetryPolicy
import dialog.LoadingDialog
import mh.matka.R
import mh.matka.screen.DragonTigerGameActivity
import network.QueueProvider
import results.ResultFormatter
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale

// Bets and outcomes are held as ints: 1 = dragon, 2 = tiger, 3 = tie (0 = no bet)
class DragonTigerRunnable(
    val activity: DragonTigerGameActivity,
    val action: Int
) : Runnable {

    /**
     * Any action other than 0, 1 or 2 takes the reset branch, so the posted action 3 lands there.
     */
    override fun run() {

        when (action) {

            // ------------------ WIN SOUND + STATUS PULSE ------------------
            1 -> {
                DragonTigerGameActivity.playOrRestart(activity.winSoundPlayer)
                // Each axis goes 1 → 1.2 → 1 in 600 ms, and repeatCount 2 plays that three times,
                // so the pulse lasts about 1.8 s.
                val scaleX = ObjectAnimator.ofFloat(activity.gameStatusText, "scaleX", 1f, 1.2f, 1f)
                scaleX.duration = 600
                scaleX.repeatCount = 2
                val scaleY = ObjectAnimator.ofFloat(activity.gameStatusText, "scaleY", 1f, 1.2f, 1f)
                scaleY.duration = 600
                scaleY.repeatCount = 2
                val animSet = AnimatorSet()
                animSet.playTogether(scaleX, scaleY)
                animSet.start()
            }

            2 -> {
                DragonTigerGameActivity.playOrRestart(activity.loseSoundPlayer)
            }

            // ------------------ MAIN GAME RUNNING ------------------
            0 -> {

                // ❗ Validation
                if (activity.selectedBet == null) {
                    // A round needs a chosen bet, so without one the run stops here, before any
                    // card is drawn or the balance changes.
                    throw NullPointerException()
                }

                val betAmount = activity.bidAmount
                // Converts the enum to the 1/2/3 coding by position, so the first three enum
                // constants must stay in dragon, tiger, tie order.
                val betType = activity.selectedBet!!.ordinal + 1
                val timestamp = System.currentTimeMillis()

                // The shoe payload must be a CardShoe, or this cast throws.
                val shoe = activity.shoe.payload as CardShoe
                val dragonCard = shoe.draw()
                val tigerCard = shoe.draw()

                val dragonRank = dragonCard.rank
                val tigerRank = tigerCard.rank

                // ------------------ OUTCOME CALC ------------------
                val actualOutcome = when {
                    // Only rank decides the winner; equal ranks give a tie whatever the suits.
                    dragonRank > tigerRank -> 1
                    tigerRank > dragonRank -> 2
                    else -> 3
                }

                // ------------------ PAYOUT CALC ------------------
                // A tie returns the stake on a dragon or tiger bet
                val winAmount = when (betType) {

                    // winAmount is the total credited, not the net gain: betting 100 on dragon
                    // gives 200 if dragon wins, 100 back on a tie and 0 if tiger wins.
                    1 ->
                        when (actualOutcome) {
                            1 -> betAmount * 2
                            3 -> betAmount
                            else -> 0.0
                        }

                    2 ->
                        when (actualOutcome) {
                            2 -> betAmount * 2
                            3 -> betAmount
                            else -> 0.0
                        }

                    // A tie bet of 100 credits 900 on a tie and nothing otherwise.
                    3 ->
                        if (actualOutcome == 3) betAmount * 9 else 0.0

                    else -> 0.0
                }

                // ------------------ DECK RESET ------------------
                if (shoe.cards.size - shoe.index < 10) {
                    // This runs after the round's two draws, so it only affects later rounds. For
                    // example, with 52 cards and index 43, only 9 remain, so the whole list is
                    // shuffled and drawing restarts from the top.
                    Collections.shuffle(shoe.cards)
                    shoe.index = 0
                }

                // ------------------ UI UPDATE ------------------
                activity.dragonCardText.setText(dragonCard.getLabel())
                activity.tigerCardText.setText(tigerCard.getLabel())

                activity.dragonCardImage.setVisibility(View.VISIBLE)
                activity.tigerCardImage.setVisibility(View.VISIBLE)

                when (actualOutcome) {

                    1 -> {
                        // The winner shows its win art and the loser shows a card back; a tie
                        // shows and pulses both win images.
                        activity.dragonCardImage.setImageResource(R.drawable.ic_dragon_win)
                        activity.tigerCardImage.setImageResource(R.drawable.ic_card_back)
                        DragonTigerGameActivity.pulseView(activity.dragonCardImage)
                    }

                    2 -> {
                        activity.tigerCardImage.setImageResource(R.drawable.ic_tiger_win)
                        activity.dragonCardImage.setImageResource(R.drawable.ic_card_back)
                        DragonTigerGameActivity.pulseView(activity.tigerCardImage)
                    }

                    3 -> {
                        activity.dragonCardImage.setImageResource(R.drawable.ic_dragon_win)
                        activity.tigerCardImage.setImageResource(R.drawable.ic_tiger_win)
                        DragonTigerGameActivity.pulseView(activity.dragonCardImage)
                        DragonTigerGameActivity.pulseView(activity.tigerCardImage)
                    }

                    else -> {}
                }

                // ------------------ ANIMATIONS ------------------
                val fadeDragon = ObjectAnimator.ofFloat(activity.dragonCardText, "alpha", 0f, 1f)
                // The labels fade in one after the other, dragon at 200 ms and tiger at 400 ms,
                // each over 500 ms.
                fadeDragon.duration = 500
                fadeDragon.startDelay = 200
                fadeDragon.start()

                val fadeTiger = ObjectAnimator.ofFloat(activity.tigerCardText, "alpha", 0f, 1f)
                fadeTiger.duration = 500
                fadeTiger.startDelay = 400
                fadeTiger.start()

                // ------------------ WALLET + SOUND ------------------
                if (winAmount > 0) {
                    // Any positive credit counts as a win, including the stake refunded on a tie
                    // to a dragon or tiger bet, so that case also plays the win sound.
                    activity.wallet.balance += winAmount
                    Handler().postDelayed(DragonTigerRunnable(activity, 1), 500)
                } else {
                    Handler().postDelayed(DragonTigerRunnable(activity, 2), 500)
                }

                // Read after the credit, so the history row stores the balance that includes this
                // round's payout.
                val newBalance = activity.wallet.balance

                // ------------------ DATABASE ------------------
                // Suits are held 1-based; the columns store the 0-based index
                val db = activity.dbHelper.getWritableDatabase()
                val values = ContentValues().apply {
                    // timestamp was taken at the start of the round, so it can differ slightly
                    // from the clock time shown in the info text.
                    put("timestamp", timestamp)
                    put("dragon_rank", dragonRank)
                    put("dragon_suit", dragonCard.suit - 1)
                    put("tiger_rank", tigerRank)
                    put("tiger_suit", tigerCard.suit - 1)
                    put("player_bet", ResultFormatter.formatBet(betType))
                    put("bid_amount", betAmount)
                    put("outcome", ResultFormatter.formatOutcome(actualOutcome))
                    put("win_amount", winAmount)
                    put("balance_after", newBalance)
                }

                // Exactly one row is written per round, and the connection is closed right after.
                db.insert("game_history", null, values)
                db.close()

                // ------------------ STATUS UI ------------------
                val statusText: String
                val emoji: String

                // Because refunds count as wins, a dragon bet of 100 on a tie shows "🤝 TIE! YOU
                // WIN! +₹100.00".
                if (winAmount > 0) {
                    when (actualOutcome) {
                        1 -> emoji = "🐲 DRAGON WINS!"
                        2 -> emoji = "🐅 TIGER WINS!"
                        else -> emoji = "🤝 TIE!"
                    }

                    activity.gameStatusText.setTextColor(activity.getColor(R.color.green_win))

                    statusText = String.format("$emoji YOU WIN! +₹%.2f", winAmount)
                } else {
                    when (actualOutcome) {
                        1 -> emoji = "🐲 DRAGON WINS!"
                        2 -> emoji = "🐅 TIGER WINS!"
                        else -> emoji = "🤝 TIE!"
                    }

                    activity.gameStatusText.setTextColor(activity.getColor(R.color.red_lose))

                    // A loss shows the stake, e.g. "🐅 TIGER WINS! You Lost -₹100.00" for 100 on
                    // dragon.
                    statusText = String.format("$emoji You Lost -₹%.2f", betAmount)
                }

                activity.gameStatusText.setText(statusText)

                // ------------------ INFO TEXT ------------------
                val now = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())
                val resultStr = when (actualOutcome) {
                    1 -> "DRAGON"
                    2 -> "TIGER"
                    3 -> "TIE"
                    else -> "UNKNOWN"
                }

                // toInt drops the fraction, so a bid of 99.75 shows as ₹99.
                activity.infoText.setText("$now - $resultStr (₹${betAmount.toInt()})")

                activity.updateBalanceText()

                // ------------------ API CALL ------------------
                val dialog = LoadingDialog(activity)
                // The dialog is kept in activity.loadingDialog as well as shown.
                activity.loadingDialog = dialog
                dialog.show()

                val queue = QueueProvider.getQueue(activity.applicationContext)

                // The two WalletResponseListener instances differ only in their int code, 0 or 1.
                val updateRequest =
                    DragonTigerWalletRequest(
                        activity,
                        WalletResponseListener(activity, 0),
                        WalletResponseListener(activity, 1),
                        0.toByte()
                    )
                // Volley policy: initial timeout 0 ms, at most one retry and a backoff multiplier
                // of 1.
                updateRequest.retryPolicy = DefaultRetryPolicy(0, 1, 1f)
                queue.add(updateRequest)

                // ------------------ FINAL DELAY ------------------
                Handler().postDelayed(DragonTigerRunnable(activity, 3), 2000)
            }

            // ------------------ ROUND RESET ------------------
            else -> {
                // Clearing the bet and amount must come before highlightSelectedBet and
                // updateDealButton so they show the empty state.
                activity.gameInProgress = false
                activity.selectedBet = null
                activity.bidAmount = 0.0
                activity.bidAmountInput.setText("")

                activity.resetCards()

                activity.setControlsEnabled(true)
                activity.highlightSelectedBet()
                activity.updateDealButton()
                // Reloading the history picks up the row inserted during the round.
                activity.loadHistory()

                activity.gameStatusText.setText("Place your bet and click DEAL CARDS")
                activity.gameStatusText.setTextColor(activity.getColor(android.R.color.white))
            }
        }
    }
}
