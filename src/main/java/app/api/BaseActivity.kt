package app.api

import androidx.appcompat.app.AppCompatActivity
import app.util.notify.AppUtils

/**
 * Base of the app's screens.
 */
open class BaseActivity : AppCompatActivity()

/**
 * The screen's AppUtils (preferences, toasts, logging). Screens that keep their own cmn field
 * use that one; for the others each read wraps the screen anew, which holds no state of its own.
 */
val BaseActivity.cmn: AppUtils
    get() = AppUtils(this)
