/*
 * Builds the pages of a ViewPager that shows banner images. Each page is inflated from slider_img,
 * and its image is loaded through Picasso. The load uses a scale rule, a rounded-corner
 * transformation, a placeholder and an error drawable. The configuration fields must be set before
 * the pager asks for pages, because items and inflater are force-unwrapped and textColorHex is
 * parsed on every page. Clicks on a page image shift the two timestamps lastRefresh and
 * lastUpdate.
 */
package app.slider

import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import banner.BannerItem
import com.squareup.picasso.Picasso
import mh.matka.R
import transform.RoundedTransformation

class ImageSliderAdapter : PagerAdapter() {

    var items: List<BannerItem>? = null

    var inflater: LayoutInflater? = null

    var lastUpdate: Long = 0L

    var textColorHex: String? = null

    var placeholderResId: Int = 0

    var errorResId: Int = 0

    var scaleMode: Int = 0

    var cornerRadius: Int = 0

    var lastRefresh: Long = 0L

    /**
     * Throws NullPointerException if items has not been assigned before the pager first asks for
     * the count.
     */
    override fun getCount(): Int = items!!.size

    /**
     * The key object for a page is the inflated view itself, which instantiateItem returns.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The cast needs the slider_img root to be a RelativeLayout, or a ClassCastException is
        // thrown.
        container.removeView(obj as RelativeLayout)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val view = inflater!!.inflate(R.layout.slider_img, container, false)

        val imgBG = view.findViewById<ImageView>(R.id.imgBG)
        val btnArea = view.findViewById<LinearLayout>(R.id.btnArea)
        val textTypeND = view.findViewById<TextView>(R.id.textTypeND)

        val hex = textColorHex
        // Color.parseColor throws IllegalArgumentException on strings it cannot parse, so
        // textColorHex must hold a form such as "#RRGGBB".
        textTypeND.setTextColor(Color.parseColor(hex))

        val item = items!!.get(position)
        btnArea.visibility = View.INVISIBLE

        if (item.url != null) {
            val imageLoader = Picasso.get()
            val fTarget = imgBG
            val url = item.url!!
            // A URL made only of whitespace or control characters counts as empty and aborts page
            // creation with an exception.
            if (url.trim { it <= ' ' }.isEmpty()) {
                throw IllegalArgumentException("Path must not be empty.")
            }

            val req = imageLoader.load(Uri.parse(url))


            // Branches are tested in the order 2, 3, 1, and the first match wins. A non-zero
            // scaleMode or the item's own scaleType can select a branch. For example, scaleMode 1
            // with item.scaleType 2 gives fit plus centerCrop. When neither value is 1 to 3, the
            // request keeps its natural size.
            if ((scaleMode != 0 && scaleMode == 2) || item.scaleType == 2) {
                req.fit()
                req.centerCrop()
            } else if ((scaleMode != 0 && scaleMode == 3) || item.scaleType == 3) {
                req.fit()
                req.centerInside()
            } else if ((scaleMode != 0 && scaleMode == 1) || item.scaleType == 1) {
                req.fit()
            }

            //-- APPLY TRANSFORMATION
            val t = RoundedTransformation()
            t.radius = cornerRadius
            // The diameter is always twice the radius, so cornerRadius 8 gives radius 8 and
            // diameter 16.
            t.diameter = cornerRadius * 2
            t.margin = 0
            t.type = 1
            if (t.key() == null) {
                throw IllegalArgumentException("Transformation key must not be null.")
            }
            // The transformation is appended to the request's list.
            req.transform(t)

            // These resource checks run only on the URL path, so a zero id throws only when an
            // item has a URL.
            if (placeholderResId == 0) {
                throw IllegalArgumentException("Placeholder image resource invalid.")
            }
            req.placeholder(placeholderResId)

            if (errorResId == 0) {
                throw IllegalArgumentException("Error image resource invalid.")
            }
            req.error(errorResId)

            //-- Submit the request for loading
            req.into(fTarget)
        } else {
            // No URL: the page shows the error image.
            imgBG.setImageResource(errorResId)
        }

        // The view must be added to the container before it is returned, so the pager can match it
        // through isViewFromObject.
        container.addView(view)
        // Each click moves the previous lastRefresh into lastUpdate and stores the current time in
        // lastRefresh. The two fields therefore hold the last two click times, and both start at
        // 0.
        imgBG.setOnClickListener { lastUpdate = lastRefresh; lastRefresh = System.currentTimeMillis() }
        return view
    }

}
