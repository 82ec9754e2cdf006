/*
 * Opens the support number in WhatsApp or the dialer. The two secondary constructors differ only
 * in argument order, and that order picks the code.
 */
package app.api

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast

/**
 * Support buttons: code 1 opens a WhatsApp chat with the number, any other code dials it.
 * (activity, number) is the call button, (number, activity) the WhatsApp button.
 */
class SupportClickListener(private val activity: Activity, private val number: String, private val code: Int) :
    View.OnClickListener {

    constructor(activity: Activity, number: String) : this(activity, number, 2)

    constructor(number: String, activity: Activity) : this(activity, number, 1)

    override fun onClick(v: View?) {
        when (code) {
            1 -> {
                // The plus sign is removed for the wa.me path, so "+15550100" becomes "15550100";
                // other characters pass through unchanged.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + number.replace("+", "")))
                // Pinning the package means that when WhatsApp is absent, the start fails with the
                // exception caught below instead of opening another app.
                intent.setPackage("com.whatsapp")
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, "WhatsApp is not installed", Toast.LENGTH_SHORT).show()
                }
            }
            else -> activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))
        }
    }
}
