/*
 * Shows a bitmap that can be dragged with one finger, pinch-zoomed with two, and switched by
 * double tap between a fit-to-view scale and 4x. Every change is first built in workMatrix from
 * the baseline in savedMatrix. It is then checked against the view edges and zoom limits through
 * computeCorners, and only then copied to drawMatrix, which onDraw renders. setViewSize has to run
 * before touches arrive, because the bounds checks read the bitmap it loads. When the finger
 * lifts, fixTranslation moves the image back so that it either fills the view or is centred in it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.drawable.BitmapDrawable
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import kotlin.math.sqrt

class TouchImageView : AppCompatImageView {

    constructor(context: Context) : super(context)

    constructor(
            context: Context,
            attrs: AttributeSet
    ) : super(context, attrs)

    constructor(
            context: Context,
            attrs: AttributeSet,
            defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    companion object {

        private const val MODE_NONE = 0

        private const val MODE_DRAG = 1

        private const val MODE_ZOOM = 2

        // Maximum gap in milliseconds between the event times of two ACTION_DOWNs for them to
        // count as a double tap.
        private const val DOUBLE_TAP_TIME = 300

        // Minimum finger spacing in pixels, measured when the second finger goes down, for a pinch
        // to start; closer fingers leave the mode unchanged.
        private const val ZOOM_THRESHOLD = 10

        // Edge codes passed to isScrollAllowed; each names the image edge that must not move
        // inside the view's matching edge.
        private const val EDGE_RIGHT = 0

        private const val EDGE_LEFT = 1

        private const val EDGE_BOTTOM = 2

        private const val EDGE_TOP = 3

        // Largest scale a pinch may reach, checked with one pixel of slack in isZoomInBounds.
        private const val MAX_SCALE = 4f

        // Distance in pixels between the first two pointers; the event must carry at least two.
        private fun spacing(event: MotionEvent): Float {
            var x = event.getX(0) - event.getX(1)
            if (x < 0.0f) {
                x = -x
            }

            var y = event.getY(0) - event.getY(1)
            if (y < 0.0f) {
                y = -y
            }

            return sqrt((x * x + y * y).toDouble()).toFloat()
        }

        // Distance from the event's first pointer to point, used to ignore drag moves of one pixel
        // or less.
        private fun distanceTo(
                event: MotionEvent,
                point: PointF
        ): Float {
            var x = point.x - event.x
            if (x < 0.0f) {
                x = -x
            }

            var y = point.y - event.y
            if (y < 0.0f) {
                y = -y
            }

            return sqrt((x * x + y * y).toDouble()).toFloat()
        }

        // Writes the centre between the first two pointers into point, which becomes the fixed
        // pivot of the pinch.
        private fun midPoint(
                point: PointF,
                event: MotionEvent
        ) {
            val x = event.getX(0) + event.getX(1)
            val y = event.getY(0) + event.getY(1)
            point.set(x / 2f, y / 2f)
        }
    }

    /**
     * Gesture state: DRAG from the first touch, ZOOM after a wide enough second finger, NONE after
     * any finger lifts.
     */
    private var mode = MODE_NONE

    private var viewWidth: Int = 0

    private var viewHeight: Int = 0

    private var imageWidth: Int = 0

    private var imageHeight: Int = 0

    private var bitmap: Bitmap? = null

    /**
     * Pointer position at the last applied drag step, so each move translates only by the change
     * since then.
     */
    private val lastTouch: PointF = PointF()
    private val midPoint: PointF = PointF()
    /**
     * Finger spacing when the pinch began; the current spacing divided by it gives the scale
     * applied to savedMatrix.
     */
    private var startSpacing: Float = 1f


    /**
     * Fit-inside scale from setViewSize, the smaller of the view-to-image width and height ratios.
     */
    private var minScale: Float = 0f

    /**
     * Event time of the previous ACTION_DOWN, compared with the next one to detect a double tap.
     */
    private var lastTapTime: Long = 0

    // true while the image is zoomed to MAX_SCALE by a double tap
    private var isZoomedIn: Boolean = false

    /**
     * The matrix onDraw renders; only changes that pass the checks are copied in.
     */
    private val drawMatrix: Matrix = Matrix()
    /**
     * Scratch matrix for a candidate transform; computeCorners always reads this one, so it must
     * hold the candidate before any bounds check.
     */
    private val workMatrix: Matrix = Matrix()
    /**
     * Baseline for the current gesture step; pinches rescale from it and blocked drag steps revert
     * to it.
     */
    private val savedMatrix: Matrix = Matrix()

    /**
     * Replaces ImageView's drawing: nothing appears until setViewSize has set bitmap, and after
     * that the bitmap is drawn through drawMatrix alone.
     */
    override fun onDraw(canvas: Canvas) {
        if (bitmap != null) {
            canvas.save()
            canvas.drawBitmap(bitmap!!, this.drawMatrix, null)
            canvas.restore()
        }
    }

    /**
     * Fits the whole image inside width by height and centres it. Example: a 1080x1920 view and a
     * 540x1200 image give ratios 2 and 1.6, so minScale is 1.6. The image becomes 864x1920 and is
     * shifted by (1080-864)/2 = 108 horizontally and 0 vertically. The drawable must be a
     * BitmapDrawable, or the cast throws.
     */
    fun setViewSize(
            width: Int,
            height: Int
    ) {
        viewWidth = width
        viewHeight = height
        bitmap = (drawable as BitmapDrawable).bitmap
        imageWidth = bitmap!!.width
        imageHeight = bitmap!!.height

        val minWidthScale = viewWidth.toFloat() / imageWidth.toFloat()
        val minHeightScale = viewHeight.toFloat() / imageHeight.toFloat()
        minScale = minOf(minWidthScale, minHeightScale)
        val deltaX =
                (viewWidth.toFloat() - imageWidth.toFloat() * minScale) / 2
        val deltaY =
                (viewHeight.toFloat() - imageHeight.toFloat() * minScale) / 2
        setScaleType(ImageView.ScaleType.MATRIX)
        this.workMatrix.reset()
        this.workMatrix.postScale(minScale, minScale)
        workMatrix.postTranslate(deltaX, deltaY)
        drawMatrix.set(workMatrix)
        invalidate()
    }

    /**
     * Always returns true so this view keeps receiving the whole gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                this.mode = MODE_DRAG
                this.lastTouch.x = event.x
                this.lastTouch.y = event.y
                this.savedMatrix.set(drawMatrix)
                // A second down within DOUBLE_TAP_TIME toggles the zoom. savedMatrix is reset
                // afterwards so that a drag in the same touch starts from the toggled matrix.
                // lastTapTime is updated on every down, so a third quick tap toggles again.
                if (event.eventTime - lastTapTime < DOUBLE_TAP_TIME) {
                    toggleScale(event.x, event.y)
                    this.savedMatrix.set(drawMatrix)
                }
                lastTapTime = event.eventTime
            }
            MotionEvent.ACTION_UP -> {
                this.mode = MODE_NONE
                // On lift, the image is moved back so it fills or is centred in the view.
                fixTranslation()
            }
            MotionEvent.ACTION_MOVE -> {
                if (this.mode == MODE_ZOOM) {
                    val scale = spacing(event) / startSpacing
                    // Ratios within 1% of 1 are ignored to suppress jitter. Example: spacing
                    // growing from 200 to 250 scales by 1.25 about midPoint. A result that fails
                    // isZoomInBounds is dropped, and drawMatrix stays as it was.
                    if (scale.toDouble() > 1.01 || scale.toDouble() < 0.99) {
                        workMatrix.set(savedMatrix)
                        workMatrix.postScale(
                                scale,
                                scale,
                                midPoint.x,
                                midPoint.y
                        )
                        if (isZoomInBounds()) {
                            drawMatrix.set(workMatrix)
                            invalidate()
                        }
                    }
                } else if (this.mode == MODE_DRAG &&
                        1.0f < distanceTo(event, lastTouch)
                ) {
                    // The horizontal and vertical parts are tested separately. Each is applied to
                    // workMatrix, then kept in savedMatrix if isScrollAllowed accepts the edge it
                    // moves toward, or rolled back, so a blocked axis does not stop the other.
                    // Moving right checks EDGE_LEFT, because that is the edge that could enter the
                    // view.
                    workMatrix.set(savedMatrix)
                    workMatrix.postTranslate(event.x - lastTouch.x, 0.0f)
                    if (event.x > lastTouch.x) {
                        if (isScrollAllowed(EDGE_LEFT)) {
                            savedMatrix.set(workMatrix)
                        } else {
                            workMatrix.set(savedMatrix)
                        }
                    } else if (isScrollAllowed(EDGE_RIGHT)) {
                        savedMatrix.set(workMatrix)
                    } else {
                        workMatrix.set(savedMatrix)
                    }
                    workMatrix.postTranslate(0.0f, event.y - lastTouch.y)
                    if (event.y > lastTouch.y) {
                        if (isScrollAllowed(EDGE_TOP)) {
                            savedMatrix.set(workMatrix)
                        } else {
                            workMatrix.set(savedMatrix)
                        }
                    } else if (isScrollAllowed(EDGE_BOTTOM)) {
                        savedMatrix.set(workMatrix)
                    } else {
                        workMatrix.set(savedMatrix)
                    }
                    drawMatrix.set(workMatrix)
                    invalidate()
                    // Moves of one pixel or less never reach here, so lastTouch stays put and
                    // small moves add up until they pass that distance.
                    lastTouch.x = event.x
                    lastTouch.y = event.y
                    savedMatrix.set(drawMatrix)
                }
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // Spacing is recorded even when too small, but mode and pivot change only above
                // ZOOM_THRESHOLD.
                startSpacing = spacing(event)
                if (startSpacing > ZOOM_THRESHOLD) {
                    this.mode = MODE_ZOOM
                    savedMatrix.set(drawMatrix)
                    midPoint(midPoint, event)
                }
            }

            // Lifting either finger ends the pinch, and the remaining finger does not drag until a
            // new ACTION_DOWN.
            MotionEvent.ACTION_POINTER_UP -> {
                this.mode = MODE_NONE
            }
        }
        return true
    }

    /**
     * Switches between the minScale fit and a 4x scale, each centred on the view. Example: a
     * 540x1200 image in a 1080x1920 view is 2160x4800 at 4x and is offset by (-540, -1440).
     */
    private fun toggleScale(
            x: Float,
            y: Float
    ) {
        val deltaX: Float
        val deltaY: Float
        if (isZoomedIn) {
            deltaX =
                    (viewWidth.toFloat() - imageWidth.toFloat() * minScale) / 2
            deltaY =
                    (viewHeight.toFloat() - imageHeight.toFloat() * minScale) / 2
            this.workMatrix.reset()
            this.workMatrix.postScale(minScale, minScale)
            this.workMatrix.postTranslate(deltaX, deltaY)
            drawMatrix.set(workMatrix)
            invalidate()
            isZoomedIn = false
        } else {
            deltaX =
                    (viewWidth.toFloat() - imageWidth.toFloat() * 4.0f) / 2
            deltaY =
                    (viewHeight.toFloat() - imageHeight.toFloat() * 4.0f) / 2
            this.workMatrix.reset()
            this.workMatrix.postScale(4.0f, 4.0f)
            this.workMatrix.postTranslate(deltaX, deltaY)
            drawMatrix.set(workMatrix)
            invalidate()
            isZoomedIn = true
        }
    }

    /**
     * Corrects the image per axis after a gesture. When the image is larger than the view, an edge
     * that has moved inside the view is pulled back to the view's border; when it is more than a
     * pixel smaller, the image is centred. Min and max come from fixed corners, which holds
     * because the matrices only ever get positive scales and translations.
     */
    private fun fixTranslation() {
        val cornersX = FloatArray(4)
        val cornersY = FloatArray(4)
        // computeCorners reads workMatrix, so it is loaded with the current drawMatrix first.
        this.workMatrix.set(drawMatrix)
        computeCorners(cornersX, cornersY)
        val minX = cornersX[0]
        val maxX = cornersX[1]
        val minY = cornersY[0]
        val maxY = cornersY[2]
        // Example with viewWidth 1080: corners at 50 and 1500 span 1450, wider than the view with
        // a gap on the left, so the image moves by -50. A span of 800 starting at 100 moves by
        // (1080-800)/2 - 100 = 40 and then starts at 140.
        if (maxX - minX > viewWidth) {
            if (minX > 0.0f) {
                this.workMatrix.postTranslate(-minX, 0.0f)
                drawMatrix.set(workMatrix)
                invalidate()
            } else if (maxX < viewWidth.toFloat()) {
                this.workMatrix.postTranslate(viewWidth.toFloat() - maxX, 0.0f)
                drawMatrix.set(workMatrix)
                invalidate()
            }
        } else if (maxX - minX < viewWidth - 1) {
            this.workMatrix.postTranslate((viewWidth - (maxX - minX)) / 2f - minX, 0.0f)
            drawMatrix.set(workMatrix)
            invalidate()
        }

        // The vertical pass builds on any horizontal shift already in workMatrix and returns early
        // when no vertical change is needed.
        if (maxY - minY > viewHeight) {
            if (minY > 0.0f) {
                this.workMatrix.postTranslate(0.0f, -minY)
            } else if (maxY < viewHeight.toFloat()) {
                this.workMatrix.postTranslate(0.0f, viewHeight.toFloat() - maxY)
            } else {
                return
            }
        } else if (maxY - minY < viewHeight - 1) {
            this.workMatrix.postTranslate(0.0f, (viewHeight - (maxY - minY)) / 2f - minY)
        } else {
            return
        }

        drawMatrix.set(workMatrix)
        invalidate()
    }

    /**
     * Accepts the candidate in workMatrix only if its width lies between minScale and MAX_SCALE
     * times imageWidth, with one pixel of slack, and the image still reaches the view's width or
     * height. The width is measured as the top-left to top-right distance. Example: imageWidth 540
     * and minScale 1.6 allow widths from 863 to 2161.
     */
    private fun isZoomInBounds(): Boolean {
        val cornersX = FloatArray(4)
        val cornersY = FloatArray(4)
        computeCorners(cornersX, cornersY)
        val widthScale = Math.sqrt(((cornersX[0] - cornersX[1]) * (cornersX[0] - cornersX[1]) + (cornersY[0] - cornersY[1]) * (cornersY[0] - cornersY[1])).toDouble())
        val heightScale = Math.sqrt(((cornersX[0] - cornersX[2]) * (cornersX[0] - cornersX[2]) + (cornersY[0] - cornersY[2]) * (cornersY[0] - cornersY[2])).toDouble())
        if (widthScale < (minScale * imageWidth - 1)) {
            return false
        } else if (widthScale > (MAX_SCALE * imageWidth + 1)) {
            return false
        } else {
            return widthScale >= viewWidth || heightScale >= viewHeight
        }
    }

    // Maps the bitmap's corners (top-left, top-right, bottom-left, bottom-right) through workMatrix
    private fun computeCorners(
            cornersX: FloatArray,
            cornersY: FloatArray
    ) {
        val matrixValue = FloatArray(9)
        workMatrix.getValues(matrixValue)
        cornersX[0] = 0.0f * matrixValue[0] + 0.0f * matrixValue[1] + matrixValue[2]
        cornersY[0] = 0.0f * matrixValue[3] + 0.0f * matrixValue[4] + matrixValue[5]
        cornersX[1] = matrixValue[0] * bitmap!!.width.toFloat() + 0.0f * matrixValue[1] + matrixValue[2]
        cornersY[1] = matrixValue[3] * bitmap!!.width.toFloat() + 0.0f * matrixValue[4] + matrixValue[5]
        cornersX[2] = 0.0f * matrixValue[0] + matrixValue[1] * bitmap!!.height.toFloat() + matrixValue[2]
        cornersY[2] = 0.0f * matrixValue[3] + matrixValue[4] * bitmap!!.height.toFloat() + matrixValue[5]
        cornersX[3] = matrixValue[0] * bitmap!!.width.toFloat() + matrixValue[1] * bitmap!!.height.toFloat() + matrixValue[2]
        cornersY[3] = matrixValue[3] * bitmap!!.width.toFloat() + matrixValue[4] * bitmap!!.height.toFloat() + matrixValue[5]
    }

    /**
     * Judges the drag step already applied to workMatrix. For the named edge, it refuses when that
     * image edge has moved inside the view, such as the left corners going above 0 for EDGE_LEFT.
     * Any value other than the four edge codes returns false.
     */
    private fun isScrollAllowed(edge: Int): Boolean {
        val cornersX = FloatArray(4)
        val cornersY = FloatArray(4)
        computeCorners(cornersX, cornersY)
        // No scrolling when the image covers the view in neither direction
        if (cornersX[0] > 0.0f || cornersX[2] > 0.0f || cornersX[1] < viewWidth.toFloat() ||
                cornersX[3] < viewWidth.toFloat()
        ) {
            if (cornersY[0] > 0.0f || cornersY[1] > 0.0f || cornersY[2] < viewHeight.toFloat() ||
                    cornersY[3] < viewHeight.toFloat()
            ) {
                return false
            }
        }

        if (EDGE_RIGHT == edge) {
            if (cornersX[1] < viewWidth.toFloat() || cornersX[3] < viewWidth.toFloat()) {
                return false
            }
        } else if (EDGE_LEFT == edge) {
            if (cornersX[0] > 0.0f || cornersX[2] > 0.0f) {
                return false
            }
        } else if (EDGE_BOTTOM == edge) {
            if (cornersY[2] < viewHeight.toFloat() || cornersY[3] < viewHeight.toFloat()) {
                return false
            }
        } else {
            if (EDGE_TOP != edge || cornersY[0] > 0.0f) {
                return false
            }

            if (cornersY[1] > 0.0f) {
                return false
            }
        }

        return true
    }

}
