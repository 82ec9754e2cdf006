/*
 * Holds a mutable balance and parses the two wallet replies. from builds a Wallet only from a
 * success reply and returns null for anything else, which callers treat as a failed load.
 * checkUpdate stays silent unless the update was refused.
 */
package app.api

import android.content.Context
import android.widget.Toast
import org.json.JSONException
import org.json.JSONObject

/**
 * The player's balance while a game screen is open.
 */
class Wallet(var balance: Double) {

    companion object {
        /**
         * Reads a get_wallet answer, {"success":"1","data":{"wallet":"250"}}; null when the
         * answer is not a success.
         */
        fun from(response: String?): Wallet? = try {
            val json = JSONObject(response ?: "")
            if (json.optString("success") == "1") {
                // A missing or non-numeric wallet string gives a balance of 0.0, for example "abc"
                // gives 0.0. A missing data object throws and ends in null.
                Wallet(json.getJSONObject("data").optString("wallet").toDoubleOrNull() ?: 0.0)
            } else {
                null
            }
        } catch (e: JSONException) {
            null
        }

        /**
         * Reads an update_wallet_extra_game answer, {"success":"1","message":"..."}, and tells
         * the player when the server did not take the new balance.
         */
        fun checkUpdate(context: Context, response: String?) {
            val json = try {
                JSONObject(response ?: "")
            } catch (e: JSONException) {
                null
            }
            // A null response, bad JSON, or success other than "1" all reach the toast.
            if (json?.optString("success") != "1") {
                val message = json?.optString("message").orEmpty().ifEmpty { "Wallet not updated" }
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
