/*
 * Draws a horizontal step indicator of nodeCount circles joined by line segments on the view's
 * vertical center. selectedNode, counted from 1, splits the steps: nodes before it are filled with
 * the active color and a check bitmap, the rest are inactive outlines, and segments before it take
 * the active color. onDraw derives one column width from the measured width and passes it to
 * drawNodes and drawLines, which place node i at i times that width. setSelectNode changes the
 * step and schedules a redraw.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.cardstackview.internal.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class InfoProgressView extends View {


    private int activeColor = Color.parseColor("#4285f5");
    private int inactiveColor = Color.parseColor("#747E99");
    private int titleColor = Color.parseColor("#333333");

    /**
     * drawLines and drawNodes special-case selectedNode 1 and 3, the first and last step of a
     * three-node row.
     */
    private int nodeCount = 3;

    private int selectedNode = 1;

    /**
     * nodePadding is the radius of each node circle; lineWidth is the stroke width of segments and
     * outlines, shadowed inside drawLines by its column-width parameter.
     */
    private int nodePadding;
    private int lineGap;
    private int textSize;
    private int lineWidth;


    private Paint paint;
    private Rect textBounds;
    private List<String> titleList=new ArrayList<>();

    public InfoProgressView(Context context) {
        this(context, null);
    }

    public InfoProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfoProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Converted once at construction; at density 2 these give nodePadding 16 px and lineWidth
        // 4 px.
        nodePadding = DensityUtil.dpToPx(context, 8);
        lineGap = DensityUtil.dpToPx(context, 1);
        textSize = DensityUtil.dpToPx(context, 15);
        lineWidth = DensityUtil.dpToPx(context, 2);

        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(lineWidth);
        paint.setTextSize(textSize);
        textBounds = new Rect();
    }

    /**
     * 画节点中间的连接线
     */
    private void drawLines(Canvas canvas, int lineWidth,int mWidth,int mHeigth) {
        // Segment i runs from the right edge of node i to the left edge of node i + 1: with a 130
        // px column, radius 16 and stroke 4, segment 0 runs from 36 to 134, the edges of nodes
        // centered at 20 and 150.
        int lines = nodeCount - 1;
        int color;
        // selectedNode 1 leaves every segment inactive and 3 makes every one active; other values
        // color segment i active only when i < selectedNode - 1, so 2 activates just the first.
        if(selectedNode==1){
            color = inactiveColor;
            for (int index = 0; index < lines; index++) {
                int startX = index * lineWidth + nodePadding * 2 + this.lineWidth;
                int alineY = mHeigth / 2;
                int endX = (index + 1) * lineWidth + this.lineWidth;
                int endY = mHeigth / 2;
                drawSegment(canvas, startX, alineY, endX, endY, color);
            }
        }else if(selectedNode==3){
            color = activeColor;
            for (int index = 0; index < lines; index++) {
                int startX = index * lineWidth + nodePadding * 2 + this.lineWidth;
                int alineY = mHeigth / 2;
                int endX = (index + 1) * lineWidth + this.lineWidth;
                int endY = mHeigth / 2;
                drawSegment(canvas, startX, alineY, endX, endY, color);
            }
        }else{
            for (int i = 0; i < lines; i++) {
                if (i < selectedNode - 1) {
                    color = activeColor;
                } else {
                    color = inactiveColor;
                }

                int startX = i * lineWidth + nodePadding * 2 + this.lineWidth;
                int alineY = mHeigth / 2;
                int endX = (i + 1) * lineWidth + this.lineWidth;
                int endY = mHeigth / 2;

                drawSegment(canvas, startX, alineY, endX, endY, color);
            }
        }

    }



    private void drawSegment(Canvas canvas, int sx, int sy, int ex, int ey, int color) {
        paint.setColor(color);
        // drawLine always strokes with the paint's width, so the FILL style does not change the
        // segment.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawLine(sx, sy, ex, ey, paint);
    }

    /**
     * Outlined nodes use the lineWidth stroke around radius nodePadding.
     */
    private void drawDot(Canvas canvas, int cx, int cy, int color, boolean fill) {
        paint.setColor(color);
        paint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawCircle(cx, cy, nodePadding, paint);
    }


    private void drawNodes(Canvas canvas, int mWidth,int mHeigth,int lineWidth) {
        int color;
        color = activeColor;
        // The check bitmap is decoded again on every draw.
        checkBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_exam_finish);
        // selectedNode 1 draws every node as an inactive outline; otherwise node i is filled when
        // i < selectedNode - 1, so 3 completes the first two nodes and leaves the last outlined.
        if(selectedNode==1){
            for (int i = 0; i < nodeCount; i++) {
                color = inactiveColor;
                int cx = i * lineWidth + nodePadding + this.lineWidth;
                int cy = mHeigth / 2;
                drawDot(canvas, cx, cy, color, false);
            }
        }else{
            for (int i = 0; i < nodeCount; i++) {
                if (i < selectedNode-1) {
                    color = activeColor;
                    int cx = i * lineWidth + nodePadding + this.lineWidth;
                    int cy = mHeigth / 2;
                    drawDot(canvas, cx, cy, color, true);
                    // 点内画钩钩
                    if (checkBitmap != null) {
                        // Offsetting by half the bitmap's width and height centers it on the node.
                        canvas.drawBitmap(checkBitmap, cx - checkBitmap.getWidth() / 2, cy - checkBitmap.getHeight() / 2, paint);
                    }
                } else {
                    color = inactiveColor;
                    int cx = i * lineWidth + nodePadding + this.lineWidth;
                    int cy = mHeigth / 2;
                    drawDot(canvas, cx, cy, color, false);
                }
            }
        }

    }

    Bitmap checkBitmap;

    /**
     * Example: measured width 300, nodePadding 16 and stroke 4 give (300 - 32 - 8) / 2 = 130 per
     * column, nodes at 20, 150 and 280, and the last outline's outer edge at 280 + 16 + 2 = 298;
     * nodeCount must be above 1 for the division.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        //包含左右padding情况下的每一格的宽度
        int containPaddingLineWidth = (measuredWidth - nodePadding * 2 - lineWidth * 2) / (nodeCount - 1);
        //不包含左右padding情况下的每一格的宽度
        int lineWidth = (containPaddingLineWidth - nodePadding * 2) / (nodeCount + 1);

        drawNodes(canvas, measuredWidth,measuredHeight,containPaddingLineWidth);
        drawLines(canvas, containPaddingLineWidth,measuredWidth,measuredHeight);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }


    /**
     * 设置当前选中节点
     *
     * @param select 节点索引
     */
    public void setSelectNode(int select) {
        // postInvalidate queues the redraw on the UI thread, so this can be called from another
        // thread.
        this.selectedNode = select;
        postInvalidate();
    }


    public void setTitleList(List<String> titles) {
        // Stores the list reference only; nothing is redrawn.
        this.titleList = titles;
    }


}
