/*
 * A text view that paints a filled speech-bubble shape with an arrow behind its text. The
 * constructors read the arrow size, corner radius, arrow offset, color and arrow side from XML,
 * then widen the padding on the arrow's side so the text stays clear of the arrow. Every layout
 * pass and every size change builds a new bubble drawable spanning the whole view, and onDraw
 * paints it beneath the text. The fields must be set before the padding is applied and before any
 * bubble is built.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.bubbleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.brarelio.ai.xjenglish.R;

public class BubbleTextVew extends AppCompatTextView {

    /**
     * Height of bubble arrow.
     */
    private float arrowHeight;

    /**
     * Width of bubble arrow.
     */
    private float arrowWidth;

    /**
     * Radius of bubble corners.
     */
    private float cornerRadius;

    /**
     * Offset of arrow pointer from point of arrow location.
     */
    private float arrowOffset;

    private int bubbleColor;
    /**
     * Null until the first layout or size change; replaced wholesale on each rebuild, never
     * resized in place.
     */
    private BubbleDrawable bubbleDrawable;
    private BubbleDrawable.ArrowLocation arrowLocation;

    public BubbleTextVew(Context context) {
        super(context);
        this.initAttributes(null);
    }

    public BubbleTextVew(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initAttributes(attrs);
    }

    public BubbleTextVew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initAttributes(attrs);
    }

    /**
     * With XML attributes, each unset dimension or color falls back to the builder's defaults.
     * Without them, only the arrow location is assigned, from value 0, and the size and color
     * fields keep their zero initial values.
     */
    private void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = this.getContext().obtainStyledAttributes(attrs, R.styleable.BubbleView);
            arrowWidth = ta.getDimension(R.styleable.BubbleView_arrowWidth, BubbleDrawable.Builder.DEFAULT_ARROW_WIDTH);
            arrowHeight = ta.getDimension(R.styleable.BubbleView_arrowHeight, BubbleDrawable.Builder.DEFAULT_ARROW_HEIGHT);
            cornerRadius = ta.getDimension(R.styleable.BubbleView_angle, BubbleDrawable.Builder.DEFAULT_CORNER_RADIUS);
            arrowOffset = ta.getDimension(R.styleable.BubbleView_arrowPosition, BubbleDrawable.Builder.DEFAULT_ARROW_OFFSET);
            bubbleColor = ta.getColor(R.styleable.BubbleView_bubbleColor, BubbleDrawable.Builder.DEFAULT_BUBBLE_COLOR);

            // The arrow side is stored as an integer enum value; 0 is used when the attribute is
            // absent.
            int val = ta.getInt(R.styleable.BubbleView_arrowLocation, 0);
            this.arrowLocation = BubbleDrawable.ArrowLocation.mapIntToValue(val);

            // The TypedArray is returned to the pool only after every value is read; it must not
            // be used afterwards.
            ta.recycle();
        } else {
            this.arrowLocation = BubbleDrawable.ArrowLocation.mapIntToValue(0);
        }

        this.applyArrowPadding();
    }

    private void updateBubble() {
        updateBubbleSize(getWidth(), getHeight());
    }

    private void updateBubbleSize(int width, int height) {
        this.createBubbleDrawable(0, width, 0, height);
    }

    private void createBubbleDrawable(int left, int right, int top, int bottom) {
        RectF rectF = new RectF(left, top, right, bottom);
        BubbleDrawable.Builder bubbleBuilder = new BubbleDrawable.Builder();
        bubbleBuilder.rect(rectF);
        bubbleBuilder.arrowLocation(this.arrowLocation);
        bubbleBuilder.bubbleType(BubbleDrawable.BubbleType.COLOR);
        bubbleBuilder.cornerRadius(this.cornerRadius);
        bubbleBuilder.arrowHeight(this.arrowHeight);
        bubbleBuilder.arrowWidth(this.arrowWidth);
        bubbleBuilder.bubbleColor(bubbleColor);
        bubbleBuilder.arrowOffset(this.arrowOffset);
        bubbleDrawable = bubbleBuilder.build();
    }

    /**
     * Adds the arrow's extent to the padding already set on the arrow's side: arrowWidth for LEFT
     * or RIGHT, arrowHeight for TOP or BOTTOM. For example, a left padding of 10 with an
     * arrowWidth of 8.5 becomes 18, because the int cast truncates. Each call adds the arrow size
     * again.
     */
    private void applyArrowPadding() {
        int paddingLeft = this.getPaddingLeft();
        int paddingRight = this.getPaddingRight();
        int paddingTop = this.getPaddingTop();
        int paddingBottom = this.getPaddingBottom();

        switch (this.arrowLocation) {
            case LEFT:
                paddingLeft = (int) (paddingLeft + this.arrowWidth);
                break;
            case RIGHT:
                paddingRight = (int) (paddingRight + this.arrowWidth);
                break;
            case TOP:
                paddingTop = (int) (paddingTop + this.arrowHeight);
                break;
            case BOTTOM:
                paddingBottom = (int) (paddingBottom + this.arrowHeight);
                break;
        }

        this.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        // super.layout runs first so that getWidth and getHeight return the new bounds used for
        // the rebuild.
        super.layout(l, t, r, b);
        this.updateBubble();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bubbleDrawable != null) {
            // The bubble is drawn before super.onDraw so the text paints on top of it.
            bubbleDrawable.draw(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A zero or negative dimension skips the rebuild and leaves the previous drawable in
        // place.
        if (w > 0 && h > 0) {
            updateBubbleSize(w, h);
        }
    }

}
