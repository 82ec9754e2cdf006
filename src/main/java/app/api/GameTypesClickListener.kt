/*
 * Maps each GameTypes tile code to a game key and to the bid screen that takes it: openSingleBet
 * for numbers typed in, openBulkBet for board games. Several keys appear on both paths
 * (single_panna at 2 and 5, jodi_digit at 14 and 15), so the code, not the key, decides the
 * screen. A changed key string changes what that screen is told to place.
 */
package app.api

import android.view.View
import mh.matka.screen.GameTypes

/**
 * Taps on GameTypes: 0 back; every other code opens the bid screen of one game type, SingleBet for
 * a number typed in, BetBulkActivity for numbers picked on the board. The jodi and sangam games
 * (14, 15, 17-24) are shown only before the open time, 16 only after it.
 */
class GameTypesClickListener(private val activity: GameTypes, private val code: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (code) {
            0 -> activity.finish()
            1 -> activity.openSingleBet("single_digit")
            2 -> activity.openSingleBet("single_panna")
            3 -> activity.openSingleBet("double_panna")
            4 -> activity.openSingleBet("triple_panna")
            5 -> activity.openBulkBet("single_panna")
            6 -> activity.openBulkBet("double_panna")
            7 -> activity.openBulkBet("triple_panna")
            8 -> activity.openBulkBet("sp_dp_tp")
            9 -> activity.openBulkBet("panel_group")
            10 -> activity.openBulkBet("two_digit_panel")
            11 -> activity.openBulkBet("choice_panna")
            12 -> activity.openBulkBet("cycle_panna")
            13 -> activity.openBulkBet("odd_even")
            // Codes 14 and 15 both carry jodi_digit; 14 goes to the typed-number screen and 15 to
            // the board.
            14 -> activity.openSingleBet("jodi_digit")
            15 -> activity.openBulkBet("jodi_digit")
            16 -> activity.openBulkBet("close_ank")
            17 -> activity.openBulkBet("open_ank")
            18 -> activity.openBulkBet("red_bracket")
            19 -> activity.openBulkBet("digit_based_jodi")
            20 -> activity.openBulkBet("group_jodi")
            21 -> activity.openBulkBet("odd_even_jodi")
            // Any code above 23, not only 24, falls through to full_sangam.
            22 -> activity.openSingleBet("half_sangam_a")
            23 -> activity.openSingleBet("half_sangam_b")
            else -> activity.openSingleBet("full_sangam")
        }
    }
}
