/*
 * Builds a bare modal spinner to show while a request runs.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.ProgressBar

/**
 * Spinner shown while a request runs. Back closes it; a tap outside does not.
 */
class LoadingDialog(context: Context) : Dialog(context) {

    init {
        // This must come before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(ProgressBar(context))
        // A transparent window background leaves only the spinner visible, with no dialog box
        // around it.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCanceledOnTouchOutside(false)
    }

    /**
     * showLoading and dismissLoading do the same as show() and dismiss() on this one dialog.
     */
    fun showLoading() {
        show()
    }

    fun dismissLoading() {
        dismiss()
    }
}
