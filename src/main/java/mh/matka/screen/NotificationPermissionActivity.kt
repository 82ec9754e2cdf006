/*
 * Requests the notification permission when the platform needs it, then always moves on to
 * PhoneVerifyActivity. Both a grant and a refusal end the same way, so the permission only affects
 * whether notifications can later be posted.
 */
package mh.matka.screen

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.Button
import app.api.BaseActivity
import mh.matka.R

/**
 * Shown at start while notifications are off: asks for the permission, then carries on to the
 * phone check whatever the answer.
 */
class NotificationPermissionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.notification_permission)
        findViewById<Button>(R.id.allowButton).setOnClickListener {
            // Below Android 13 there is no runtime notification permission, and when it is already
            // granted there is nothing to ask, so both cases go straight on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
            ) {
                // The request code 1001 is what onRequestPermissionsResult matches to continue.
                requestPermissions(arrayOf(android.Manifest.permission.POST_NOTIFICATIONS), 1001)
            } else {
                openPhoneVerify()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The grant results are not checked, so a refusal also moves on.
        if (requestCode == 1001) openPhoneVerify()
    }

    private fun openPhoneVerify() {
        startActivity(Intent(applicationContext, PhoneVerifyActivity::class.java))
        // Finished so that Back from the phone check does not return here.
        finish()
    }
}
