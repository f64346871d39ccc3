/*
 * Paints a speech-bubble shape into a fixed rectangle. The body is the rectangle trimmed by the
 * arrow's depth on one side, and the arrow is a triangle from that trimmed edge out to the
 * rectangle's outer edge. All sizes and the colour are fixed when Builder.build() runs. Each draw
 * rebuilds one path from them and fills it with a single paint, whose alpha and colour filter the
 * Drawable setters change. The intrinsic size is the rectangle's size.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.bubbleview;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** Rounded rectangle in one colour with a triangular arrow on one side, for speech-bubble views. */
public class BubbleDrawable extends Drawable {

    /**
     * Each location carries the integer used to pick it from a layout attribute: LEFT 0, RIGHT 1,
     * TOP 2, BOTTOM 3.
     */
    public enum ArrowLocation {
        LEFT(0), RIGHT(1), TOP(2), BOTTOM(3);

        private final int value;

        ArrowLocation(int value) {
            this.value = value;
        }

        /** The location for an attribute value; LEFT for an unknown one. */
        public static ArrowLocation mapIntToValue(int value) {
            for (ArrowLocation location : values()) {
                if (location.value == value) {
                    return location;
                }
            }
            return LEFT;
        }
    }

    public enum BubbleType {
        COLOR
    }

    /**
     * This is the builder's RectF object itself, not a copy, so changes made to that object after
     * build() move or resize the bubble.
     */
    private final RectF rect;
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float arrowWidth;
    private final float arrowHeight;
    /**
     * The distance along the body edge, from the body's top (side arrows) or its left (top and
     * bottom arrows), to where the arrow's base begins.
     */
    private final float arrowOffset;
    private final float cornerRadius;
    private final ArrowLocation arrowLocation;

    private BubbleDrawable(Builder builder) {
        rect = builder.rect;
        arrowWidth = builder.arrowWidth;
        arrowHeight = builder.arrowHeight;
        arrowOffset = builder.arrowOffset;
        cornerRadius = builder.cornerRadius;
        arrowLocation = builder.arrowLocation;
        paint.setColor(builder.bubbleColor);
    }

    @Override
    public void draw(Canvas canvas) {
        path.reset();
        // A copy of rect, so trimming it for the arrow leaves rect as the outer bounds that the
        // arrow tip reaches.
        RectF body = new RectF(rect);
        switch (arrowLocation) {
            // Side arrows take arrowWidth off the body's width and span arrowHeight along the
            // edge. Example with rect (0,0,200,100) and the defaults: the body's left becomes 25
            // and the triangle is (25,50), (0,62.5), (25,75).
            case LEFT:
                body.left += arrowWidth;
                path.moveTo(body.left, body.top + arrowOffset);
                path.lineTo(rect.left, body.top + arrowOffset + arrowHeight / 2);
                path.lineTo(body.left, body.top + arrowOffset + arrowHeight);
                break;
            case RIGHT:
                body.right -= arrowWidth;
                path.moveTo(body.right, body.top + arrowOffset);
                path.lineTo(rect.right, body.top + arrowOffset + arrowHeight / 2);
                path.lineTo(body.right, body.top + arrowOffset + arrowHeight);
                break;
            // Top and bottom arrows take arrowHeight off the body and span arrowWidth along the
            // edge. With the same rect, TOP gives a body top of 25 and the triangle (50,25),
            // (62.5,0), (75,25).
            case TOP:
                body.top += arrowHeight;
                path.moveTo(body.left + arrowOffset, body.top);
                path.lineTo(body.left + arrowOffset + arrowWidth / 2, rect.top);
                path.lineTo(body.left + arrowOffset + arrowWidth, body.top);
                break;
            // BOTTOM falls to this default branch.
            default:
                body.bottom -= arrowHeight;
                path.moveTo(body.left + arrowOffset, body.bottom);
                path.lineTo(body.left + arrowOffset + arrowWidth / 2, rect.bottom);
                path.lineTo(body.left + arrowOffset + arrowWidth, body.bottom);
                break;
        }
        // The triangle is closed as its own contour before the body is added, so one drawPath
        // fills both with the same paint.
        path.close();
        path.addRoundRect(body, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the corners and the area beside the arrow stay
        // uncovered.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // The size is truncated to int: a rect 200.7 px wide reports 200.
        return (int) rect.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) rect.height();
    }

    public static class Builder {
        /**
         * Defaults are in pixels and are not scaled by density. The default rect is empty, so a
         * bubble built without rect() has no size.
         */
        public static final float DEFAULT_ARROW_WIDTH = 25;
        public static final float DEFAULT_ARROW_HEIGHT = 25;
        public static final float DEFAULT_CORNER_RADIUS = 20;
        public static final float DEFAULT_ARROW_OFFSET = 50;
        public static final int DEFAULT_BUBBLE_COLOR = 0xFFFFFFFF;

        private RectF rect = new RectF();
        private float arrowWidth = DEFAULT_ARROW_WIDTH;
        private float arrowHeight = DEFAULT_ARROW_HEIGHT;
        private float cornerRadius = DEFAULT_CORNER_RADIUS;
        private float arrowOffset = DEFAULT_ARROW_OFFSET;
        private int bubbleColor = DEFAULT_BUBBLE_COLOR;
        private ArrowLocation arrowLocation = ArrowLocation.LEFT;

        public Builder rect(RectF rect) {
            this.rect = rect;
            return this;
        }

        public Builder arrowWidth(float arrowWidth) {
            this.arrowWidth = arrowWidth;
            return this;
        }

        public Builder arrowHeight(float arrowHeight) {
            this.arrowHeight = arrowHeight;
            return this;
        }

        public Builder cornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder arrowOffset(float arrowOffset) {
            this.arrowOffset = arrowOffset;
            return this;
        }

        public Builder bubbleColor(int bubbleColor) {
            this.bubbleColor = bubbleColor;
            return this;
        }

        public Builder bubbleType(BubbleType bubbleType) {
            return this;
        }

        public Builder arrowLocation(ArrowLocation arrowLocation) {
            this.arrowLocation = arrowLocation;
            return this;
        }

        public BubbleDrawable build() {
            return new BubbleDrawable(this);
        }
    }
}
