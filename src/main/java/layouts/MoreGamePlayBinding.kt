package layouts

import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout

/**
 * The views of MoreGamePlayActivity's layout (kind 2): the back arrow and the game's WebView.
 */
class MoreGamePlayBinding(val root: LinearLayout, val backButton: ImageView, val webView: WebView, val kind: Int)
