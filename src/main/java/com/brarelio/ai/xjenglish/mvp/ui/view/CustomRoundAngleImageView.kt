/*
 * Clips an ImageView's drawing to a rounded-corner outline built from straight edges and quadratic
 * curves. onLayout caches the view size in width and height. onDraw builds the outline from those
 * values before ImageView draws inside the clip. The corner attributes are read at construction,
 * but onDraw resets the radii on every draw: 18dp on the top-left, top-right and bottom-right
 * corners, and a square bottom-left corner.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.DensityUtils

class CustomRoundAngleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ImageView(context, attrs, defStyle) {

    private var defaultRadius: Int = 0
    private var defaultOffset: Int = 0
    private var topLeftRadius: Int = 0
    private var topRightRadius: Int = 0
    private var bottomRightRadius: Int = 0
    private var bottomLeftRadius: Int = 0
    /**
     * These fields hide View's width and height inside this class, so getWidth() and getHeight()
     * are called explicitly to fill them.
     */
    internal var width: Float = 0.toFloat()
    internal var height: Float = 0.toFloat()
    /**
     * Turns on anti-aliasing and bitmap filtering while drawing, which smooths the clipped edge.
     */
    internal var filter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    init {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        // Below API 18, clipPath is not supported with hardware acceleration, so the view falls
        // back to a software layer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

        val array = context.obtainStyledAttributes(attrs, R.styleable.Custom_Round_Image_View)
        defaultRadius = array.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_radius, defaultOffset)
        topLeftRadius = array.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_left_top_radius, defaultOffset)
        topRightRadius = array.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_right_top_radius, defaultOffset)
        bottomRightRadius = array.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_right_bottom_radius, defaultOffset)
        bottomLeftRadius = array.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_left_bottom_radius, defaultOffset)
        // Fixed 18dp radius on every corner except bottom-left, overriding the attributes
        topLeftRadius = DensityUtils.dp2px(getContext(), 18f)
        topRightRadius = topLeftRadius
        bottomRightRadius = topRightRadius
        bottomLeftRadius = 0
        // defaultOffset is 0, so only a radius of 0 is replaced by defaultRadius. After the fixed
        // values above, that is only the bottom-left corner.
        if (defaultOffset == topLeftRadius) {
            topLeftRadius = defaultRadius
        }
        if (defaultOffset == topRightRadius) {
            topRightRadius = defaultRadius
        }
        if (defaultOffset == bottomRightRadius) {
            bottomRightRadius = defaultRadius
        }
        if (defaultOffset == bottomLeftRadius) {
            bottomLeftRadius = defaultRadius
        }

        array.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        topLeftRadius = DensityUtils.dp2px(getContext(), 18f)
        this.topRightRadius =  this.topLeftRadius
        this.bottomRightRadius = this.topRightRadius
        this.bottomLeftRadius = 0
        // The clip is applied only when the view is larger than the corners need. At density 2
        // each radius is 36px and both sums are 72, so a 100x60 view is drawn unclipped.
        val offsetHorizontal = Math.max(topLeftRadius, bottomLeftRadius) + Math.max(topRightRadius, bottomRightRadius)
        val offsetVertical = Math.max(topLeftRadius, topRightRadius) + Math.max(bottomLeftRadius, bottomRightRadius)
        if (width >= offsetHorizontal && height > offsetVertical) {
            val path = Path()
            path.moveTo((topLeftRadius).toFloat(), 0f)
            path.lineTo(width - topRightRadius, 0f)
            // Each quadTo uses the corner point as its control point, which curves the path
            // between the two edge points.
            path.quadTo(width, 0f, width, topRightRadius.toFloat())
            path.lineTo(width, height - bottomRightRadius)
            path.quadTo(width, height, width - bottomRightRadius, height)
            path.lineTo(bottomLeftRadius.toFloat(), height)
            path.quadTo(0f, height, 0f, height - bottomLeftRadius)
            path.lineTo(0f, topLeftRadius.toFloat())
            path.quadTo(0f, 0f, topLeftRadius.toFloat(), 0f)
            canvas.clipPath(path)
        }
        canvas.drawFilter = filter
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        width = getWidth().toFloat()
        height = getHeight().toFloat()
    }


}
