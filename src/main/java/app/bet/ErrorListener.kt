/*
 * Serves as both the answer and the error listener of a Volley request that has a LoadingDialog.
 * Either way the dialog is closed, and only a failure also prints the stack trace and shows a
 * connection toast.
 */
package app.bet

import android.widget.Toast
import com.android.volley.Response
import com.android.volley.VolleyError
import dialog.LoadingDialog
import org.json.JSONArray

/**
 * Error listener of the requests that show a LoadingDialog: closes the dialog and tells the user.
 * code names the request (0 Galidisawar chart, 1 chart, 2 game rates, 3 profile, 6 starline chart,
 * 7 passbook, 8 wallet requests, 9 winning history, 11 withdraw request, 12 single bids, 14 Gali Desawar bids).
 * As the answer listener of a single bid (BidRequest) it only closes the dialog: the bid's
 * result reaches the screen through SingleBetResultRunnable.
 */
class ErrorListener(private val dialog: LoadingDialog, val code: Int) : Response.ErrorListener,
    Response.Listener<JSONArray> {
    override fun onResponse(response: JSONArray) {
        dialog.dismiss()
    }

    override fun onErrorResponse(error: VolleyError) {
        error.printStackTrace()
        dialog.dismiss()
        // The toast takes the dialog's context, which is still there after dismiss, so no activity
        // reference is kept.
        Toast.makeText(dialog.context, "Check your internet connection", Toast.LENGTH_SHORT).show()
    }
}
