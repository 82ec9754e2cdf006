package form

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * One field of the Register form: its input with the row, icon and frame around it.
 */
class FieldGroup(val input: TextView, val layout: LinearLayout, val icon: ImageView, val frame: FrameLayout)
