/*
 * Copies the source into a new ARGB_8888 bitmap of the same size by painting one rounded rectangle
 * filled with a BitmapShader of the source. Pixels outside that rectangle stay transparent, so the
 * margin shows as an empty border around the picture. Picasso reuses cached results by key, so the
 * fields must be set before the transformation is used, and any change to them yields a different
 * key.
 */
package transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

/**
 * Picasso transformation that draws the loaded picture with rounded corners. radius is the corner
 * radius in pixels, margin the inset on every side; diameter (twice the radius) and type (1, all
 * four corners) complete the cache key.
 */
class RoundedTransformation : com.squareup.picasso.Transformation {
    /**
     * Zero gives square corners; the same value is used for both corner radii.
     */
    var radius: Int = 0
    var diameter: Int = 0
    var margin: Int = 0
    var type: Int = 1

    override fun transform(source: Bitmap): Bitmap {
        val width = source.width
        val height = source.height
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val paint = Paint()
        paint.isAntiAlias = true
        // CLAMP repeats edge pixels beyond the source, though the rectangle never leaves the
        // source's bounds.
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // Example: a 100 by 80 source with margin 4 draws into the rectangle from (4,4) to
        // (96,76).
        val rect = RectF(margin.toFloat(), margin.toFloat(), (width - margin).toFloat(), (height - margin).toFloat())
        Canvas(result).drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)
        // Picasso requires the source to be recycled when a new bitmap is returned.
        source.recycle()
        return result
    }

    /**
     * diameter and type appear only here; drawing uses radius and margin alone.
     */
    override fun key(): String = "RoundedTransformation(radius=$radius, margin=$margin, diameter=$diameter, cornerType=$type)"
}
