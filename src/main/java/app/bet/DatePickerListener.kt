/*
 * Turns a DatePickerDialog choice into a zero-padded date string and passes it to the screen's
 * DateSelectedCallback.
 */
package app.bet

import android.app.DatePickerDialog
import android.widget.DatePicker
import callback.DateSelectedCallback
import java.util.Locale

/**
 * Hands the picked date to the screen as yyyy-MM-dd, the format of AppUtils.todayDate that
 * the history requests send. code names the screen (0 Galidisawar bids, 1 Galidisawar wins,
 * 2 bids, 3 passbook, 4 wins, 5 starline wins, 6 starline bids).
 */
class DatePickerListener(val code: Int, private val callback: DateSelectedCallback) :
    DatePickerDialog.OnDateSetListener {
    /**
     * Locale.US keeps the digits ASCII, and the year comes first in four digits; with month 0 and
     * day 5 the string ends in -01-05.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // month is zero-based
        callback.onDateSelected(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth))
    }
}
