/*
 * Draws a pill-shaped segmented tab bar entirely on a Canvas, with a rounded indicator that slides
 * between tabs. Titles come from the tabTitle attribute split on ';' or from setTitle. onMeasure
 * turns the view size into the corner radius, side margin and tab width that onDraw and
 * onTouchEvent both use to map x positions to tab indexes. A tap picks a tab on ACTION_DOWN and
 * confirms it on ACTION_UP in the same tab. lastIndex and selectedIndex then become the ends of a
 * slide whose animFraction runs from 0 to 1, and the listener hears of the tab when the animation
 * ends at 1.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;

import com.brarelio.ai.xjenglish.R;

public class TabView extends View {
    private Rect tabRect;
    private RectF tabRectF;
    private Paint indicatorPaint;
    private Paint backgroundPaint;
    private Paint borderPaint;
    private Paint textPaint;
    private Paint selectedTextPaint;

    private float cornerRadius;

    private int viewWidth;
    private int viewHeight;

    private int tabCount;
    private float tabWidth;
    /**
     * Space left before the first tab and after the last one; -1 means it is derived from the
     * height in onMeasure.
     */
    private float sideMargin;

    /**
     * lastIndex and selectedIndex are the start and end tabs of the indicator slide, and onDraw
     * interpolates between them.
     */
    private int lastIndex;
    private int selectedIndex;

    private int backgroundColor;
    private int indicatorColor;
    private int textColor;
    private int selectedTextColor;
    private int borderColor;

    private float gap;
    private String[] titles;
    private int textSize;


    private float downX;
    private float downY;
    private boolean pressed;
    private int touchSlop;

    private ValueAnimator animator;
    /**
     * Progress of the current slide, 0 at lastIndex and 1 at selectedIndex; touches are refused
     * while it lies strictly between the two.
     */
    private float animFraction;
    private int animDuration;

    private OnTabSelectedListener listener;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes must be read first because initPaints uses the titles, text size, colors and
        // duration they set.
        readAttributes(context, attrs);
        initPaints(context);
    }

    /**
     * Tab under the finger at ACTION_DOWN; ACTION_UP selects only if it lands in this same tab.
     */
    private int pendingIndex = 0;

    private float textHalfHeight(Paint paint){
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Half of the text height from top to descent plus 2 px, with the height rounded up; e.g.
        // top -20 and descent 4 give (24 + 2) / 2 = 13.
        float textHeight = (float) ( (Math.ceil(metrics.descent - metrics.top) + 2) / 2);
        return textHeight;
    }

    private void runIndicatorAnimation(){
        // Cancelling first makes the slide restart from 0 even if one is already running.
        cancelAnimation();
        if (animator != null) {
            animator.start();
        }
    }

    private void initPaints(Context context){
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // tabCount is 0 when no title attribute was given, so onDraw draws nothing and
        // onTouchEvent ignores touches until setTitle supplies titles.
        tabCount = (titles != null) ? titles.length : 0;
        tabRect = new Rect();
        tabRectF = new RectF();

        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setColor(indicatorColor);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(borderColor);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);

        selectedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedTextPaint.setTextSize(textSize);
        selectedTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        selectedTextPaint.setTextAlign(Paint.Align.CENTER);
        selectedTextPaint.setColor(selectedTextColor);

        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(animDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                animFraction = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animator) {
            }

            @Override public void onAnimationEnd(Animator animator) {
                // Only an end reached at fraction 1 notifies, so a slide cut short by a cancel
                // reports no tab.
                if(animFraction == 1.0f && listener != null){
                    listener.onTabSelected(selectedIndex);
                }
            }

            @Override public void onAnimationCancel(Animator animator) {
            }

            @Override public void onAnimationRepeat(Animator animator) {
            }
        });

    }

    private void readAttributes(Context context, AttributeSet attrs){
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabView);
        // titles, separated by ';'
        String titleString = a.getString(R.styleable.TabView_tabTitle);
        // e.g. "Words;Phrases" gives two tabs, and a missing attribute leaves titles null.
        titles = (titleString != null) ? titleString.split(";") : null;

        textSize = (int)a.getDimension(R.styleable.TabView_tabTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics()));

        indicatorColor = a.getColor(R.styleable.TabView_tabColorIndicator, Color.parseColor("#FF4081"));
        selectedTextColor = a.getColor(R.styleable.TabView_tabColorSelectedText, Color.parseColor("#ffffff"));
        // A border color of 0 is what tells onDraw to skip the per-tab borders.
        borderColor = a.getColor(R.styleable.TabView_tabColorStroke, 0);
        // The unselected text color falls back to the indicator color.
        textColor = a.getColor(R.styleable.TabView_tabColorText, indicatorColor);

        gap = (int)a.getDimension(R.styleable.TabView_tabGap, 2f);
        // -1 marks the margin as unset so that onMeasure computes it.
        sideMargin = (int)a.getDimension(R.styleable.TabView_tabSideMargin, -1);

        animDuration = a.getInteger(R.styleable.TabView_tabDuration, 250);

        backgroundColor = a.getColor(R.styleable.TabView_tabColorBackground,Color.parseColor("#307BFE"));
        a.recycle();
    }

    private void cancelAnimation(){
        if (animator != null){
            animator.cancel();
        }
    }

    public void selectTab(int index, boolean animationEnabled){
        // Reselecting the current tab does nothing, and no listener call follows.
        if(index == selectedIndex){
            return;
        }
        lastIndex = selectedIndex;
        selectedIndex = index;
        if (animationEnabled){
            runIndicatorAnimation();
        }else{
            // Without animation the indicator jumps straight to the new tab, and the listener is
            // not called on this path because it is only called when an animation ends.
            animFraction = 1.0f;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until there is at least one title.
        if(tabCount <= 0){
            return;
        }

        tabRect.set(0,0,viewWidth,viewHeight);
        tabRectF.set(tabRect);
        // The background is drawn over the full bounds and then again inset by gap, using the same
        // paint.
        canvas.drawRoundRect(tabRectF,cornerRadius,cornerRadius, backgroundPaint);

        tabRect.set((int)gap, (int)gap,(int)(viewWidth - gap),(int)(viewHeight - gap));
        tabRectF.set(tabRect);
        canvas.drawRoundRect(tabRectF, cornerRadius, cornerRadius, backgroundPaint);

        if(borderColor != 0){
            for(int i = 0; i < tabCount; i++){
                // Each border is a rounded rect over one tab's slot, inset 10 px at both ends.
                tabRect.set((int)(sideMargin + tabWidth * i + 10),0,
                        (int)(sideMargin + tabWidth * (i + 1) - 10),
                        viewHeight);
                tabRectF.set(tabRect);
                canvas.drawRoundRect(tabRectF,cornerRadius,cornerRadius,borderPaint);
            }
        }

        float fromX = sideMargin + tabWidth * lastIndex;
        float toX = sideMargin + tabWidth * selectedIndex;
        // Linear interpolation of the slot's left edge; e.g. sideMargin 34 and tabWidth 166,
        // sliding from tab 0 to tab 1 at fraction 0.5, give fromX 34, toX 200 and indicatorX 117.
        float indicatorX = fromX + (toX - fromX) * animFraction;
        // The indicator reaches sideMargin beyond its slot on both sides, so at tab 0 it starts at
        // x 0, and at the last tab it ends at the view's right edge.
        tabRect.set((int)(indicatorX - sideMargin),0,
                (int)(indicatorX + tabWidth + sideMargin),
                viewHeight);
        tabRectF.set(tabRect);
        canvas.drawRoundRect(tabRectF,cornerRadius,cornerRadius,indicatorPaint);

        // draw the text
        int textPosY = (viewHeight + (int)(textHalfHeight(textPaint))) / 2;
        for (int i = 0; i < tabCount; i++){
            float textX = sideMargin + tabWidth * i + (tabWidth / 2.0f);
            float indicatorCenterX = indicatorX + tabWidth / 2f - sideMargin;
            indicatorCenterX = indicatorCenterX < 0 ? 0 : indicatorCenterX;
            // The tab holding the indicator's centre gets the bold selected paint, but only if it
            // is one of the two ends of the slide; e.g. indicatorX 117 gives a centre of 117 + 83
            // - 34 = 166, which is tab 1 for tabWidth 166.
            int indicatorPosition = (int)(indicatorCenterX / tabWidth);
            if (indicatorPosition == i && (indicatorPosition == selectedIndex || indicatorPosition == lastIndex)){
                canvas.drawText(titles[i],textX,textPosY,selectedTextPaint);
            }else{
                canvas.drawText(titles[i], textX, textPosY, textPaint);
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The radius is half the height, so the rounded rects get fully round ends; e.g. a height
        // of 80 gives 40.25.
        cornerRadius = (viewHeight + 0.5f) / 2.0f;
        // The margin is replaced only while it is still -1, so the derived value is fixed at the
        // first measure; e.g. radius 40.25 gives (int) 34.21 = 34.
        sideMargin = (sideMargin == -1 ) ? (int)(cornerRadius * 0.85f) : sideMargin;
        // A width of 400 with margin 34 and 2 tabs gives tabWidth (400 - 68) / 2 = 166; with 0
        // tabs the division is by 1 instead.
        tabWidth = (viewWidth - 2 * sideMargin) / ( tabCount > 0 ? tabCount : 1);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tabCount <= 0){
            return false;
        }
        // No new touch sequence starts while the indicator is sliding.
        if (animFraction != 0.0f && animFraction != 1.0f){
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()){
            case MotionEvent.ACTION_MOVE:{
                if (pressed){
                    // Moving beyond the touch slop turns the press into a non-tap for the rest of
                    // the gesture.
                    if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop){
                        pressed = false;
                    }
                }
                return pressed;
            }
            case MotionEvent.ACTION_DOWN:{
                downX = x;
                downY = y;
                // x maps to a tab by its offset from sideMargin and is clamped to 0..tabCount-1;
                // e.g. x 200 with margin 34 and width 166 gives tab 1, and x inside the left
                // margin gives 0.
                int index = (int)((x - sideMargin) / tabWidth);
                index = Math.max(index,0);
                index = Math.min(index,this.tabCount - 1);
                pendingIndex = index;
                pressed = true;
                // Returning false when the finger is on the tab that is already selected means the
                // rest of that gesture is not delivered to this view.
                return (this.pendingIndex != this.selectedIndex);
            }
            case MotionEvent.ACTION_UP:
            // ACTION_CANCEL is handled like ACTION_UP, so a cancelled press still selects if its
            // last position lies in the pending tab.
            case MotionEvent.ACTION_CANCEL:{
                if (!pressed){
                    return false;
                }
                // Releases outside the view's bounds are ignored.
                if (x < 0 || x > viewWidth || y < 0){
                    return false;
                }
                if (y > viewHeight){
                    return false;
                }
                int index = (int)((x - sideMargin) / tabWidth);
                index = Math.max(index, 0);
                index = Math.min(index, tabCount - 1);
                if (index != pendingIndex){
                    return false;
                }

                lastIndex = selectedIndex;
                selectedIndex = pendingIndex;

                // A touch selection always animates, and the listener hears of it when the
                // animation ends.
                runIndicatorAnimation();
                return true;
            }
            default:{
                return super.onTouchEvent(event);
            }
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener){
        this.listener = listener;
    }

    public void setTitle(String[] titles){
        // A null or empty array is ignored and the old titles stay.
        if (titles == null || titles.length <= 0){
            return;
        }
        this.titles = titles;
        tabCount = this.titles.length;
        // Before the first measure viewWidth is 0, so this width is provisional until onMeasure
        // recomputes it.
        tabWidth = (viewWidth - 2 * sideMargin) / ( tabCount > 0 ? tabCount : 1);
        postInvalidate();
    }

    public interface OnTabSelectedListener{
        void onTabSelected(int index);
    }


}
