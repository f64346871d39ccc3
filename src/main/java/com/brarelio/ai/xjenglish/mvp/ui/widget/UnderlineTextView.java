/*
 * A TextView that fills an underscore placeholder in a sentence with a word, colors that word and
 * draws a stroked underline beneath it. highlightWord sets the text and the spanStart and spanEnd
 * character offsets. onDraw reads those offsets through the text Layout to place one underline
 * segment, or two when the word wraps onto another line. Every setPadding call gets 13 extra
 * pixels of bottom padding, which leaves room for the underline below the last line.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.CommonUtils;

@SuppressLint("AppCompatCustomView")
public class UnderlineTextView extends TextView {

    private int startLine = 0;
    private boolean drawEnabled = true;

    /**
     * Character range of the inserted word, start inclusive and end exclusive after highlightWord;
     * both are 0 until it is first called.
     */
    private int spanStart;
    private int spanEnd;

    @ColorInt
    private int underlineColor = Color.parseColor("#307BFE");
    /**
     * Distance in pixels that the underline is raised above the bottom of its text line.
     */
    private float underlineOffset = 0f;
    private Paint underlinePaint;
    private Path underlinePath;

    public UnderlineTextView(Context context) {
        this(context,null);
    }

    public UnderlineTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public UnderlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs, defStyleAttr);
    }

    private int lineOfOffset(TextView tableCell, int offset) {
        Layout layout = tableCell.getLayout();
        Rect cellBounds = new Rect();

        return layout.getLineForOffset(offset);
    }

    /**
     * With left true this returns the primary horizontal x of the offset. Otherwise it returns the
     * y of the underline, which is the bottom of the offset's line minus underlineOffset.
     */
    private int offsetPosition(TextView tableCell, int offset, boolean left) {
        Layout layout = tableCell.getLayout();
        Rect cellBounds = new Rect();
        int line = layout.getLineForOffset(offset);
        int baseline = layout.getLineBounds(line, cellBounds);
        int y = cellBounds.bottom;
        int top = cellBounds.top;
        int x0 = (int) layout.getPrimaryHorizontal(offset);
        int x1 = (int) layout.getSecondaryHorizontal(offset);

        return left ? x0 : y - (int) underlineOffset;
    }

    private void initFromAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray =
                context.obtainStyledAttributes(
                        attrs, R.styleable.UnderlineTextView, defStyleAttr, 0);

        underlineColor = typedArray.getColor(R.styleable.UnderlineTextView_underlineColor, underlineColor);

        underlineOffset = typedArray.getDimension(R.styleable.UnderlineTextView_underlineBottomOffset, underlineOffset);

        typedArray.recycle();

        underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        underlinePaint.setColor(underlineColor);
        // The underline is drawn as a 3 px stroke.
        underlinePaint.setStrokeWidth(3);
        underlinePaint.setStyle(Paint.Style.STROKE);
        underlinePath = new Path();

        // Because setPadding is overridden, this gives a bottom padding of 26 px and replaces any
        // padding set by attributes.
        setPadding(0,0,0,13);
    }

    /**
     * Returns the drawn width of the line that holds the offset, which is used as the right end of
     * the first segment when the word wraps.
     */
    private float lineWidthAt(TextView cell, int offset) {
        Layout layout = cell.getLayout();
        Rect cellBounds = new Rect();
        int line = layout.getLineForOffset(offset);
        int baseline = layout.getLineBounds(line, cellBounds);

        return getLayout().getLineWidth(line);
    }

    /**
     * Works like offsetPosition, except that the x comes from the secondary horizontal.
     */
    private int offsetPositionSecondary(TextView tableCell, int offset, boolean left) {
        Layout layout = tableCell.getLayout();
        Rect cellBounds = new Rect();
        int line = layout.getLineForOffset(offset);
        int baseline = layout.getLineBounds(line, cellBounds);
        int y = cellBounds.bottom;
        int top = cellBounds.top;
        int x0 = (int) layout.getPrimaryHorizontal(offset);
        int x1 = (int) layout.getSecondaryHorizontal(offset);

        return left ? x1 : y - (int) underlineOffset;
    }

    public void highlightWord(String word,String englishWord){
        if(TextUtils.isEmpty(word)){
            return;
        }
        // Runs of whitespace collapse to one space and the ends are trimmed before the placeholder
        // is searched, so the offsets refer to the cleaned text.
        word = word.toString().replaceAll("\\s+", " ").trim();

        CharSequence s1 = word;

        // find the range of the '_' placeholder
        kotlin.ranges.IntRange photoRange = CommonUtils.findUnderscoreRange(word,'_');
        // Without a placeholder range the text is shown unchanged, and spanStart and spanEnd keep
        // their previous values.
        if(photoRange != null){
            spanStart = photoRange.getFirst();
            spanEnd = photoRange.getLast();

            // The characters from spanStart up to spanEnd are replaced by englishWord.
            String sChinaese = kotlin.text.StringsKt.replaceRange(s1,spanStart,spanEnd,englishWord).toString();
            // word is non-empty here, so spanEnd becomes spanStart plus the length of englishWord;
            // e.g. spanStart 6 and "apple" give 11.
            spanEnd = TextUtils.isEmpty(word)? spanStart:spanStart + englishWord.length();

            SpannableStringBuilder sb = new SpannableStringBuilder(sChinaese);
            // The colored span uses the underline color, so the word and its line match.
            sb.setSpan(new ForegroundColorSpan(underlineColor),spanStart,spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s1 = sb;
        }
        setText(s1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setLayerType(LAYER_TYPE_SOFTWARE,null);
        underlinePath.reset();

        //画单词下划线。spanStart 开始位置、 spanEnd 结束位置
        if (lineOfOffset(this, spanStart) == lineOfOffset(this, spanEnd)) {
            underlinePath.moveTo(offsetPosition(this, spanStart, true), offsetPosition(this, spanStart,  false));
            underlinePath.lineTo(offsetPositionSecondary(this, spanEnd, true), offsetPositionSecondary(this, spanEnd, false));
        } else {
            // Otherwise the first segment runs from the start to the end of the start's line, and
            // the second runs from x 0 to the end's x on the end's line.
            underlinePath.moveTo(offsetPosition(this, spanStart, true), offsetPosition(this, spanStart, false));
            underlinePath.lineTo(lineWidthAt(this, spanStart),offsetPositionSecondary(this, spanStart, false));
            underlinePath.moveTo(0f, offsetPosition(this, spanEnd, false));
            underlinePath.lineTo(offsetPositionSecondary(this, spanEnd, true), offsetPositionSecondary(this, spanEnd, false));
        }

        canvas.drawPath(underlinePath, underlinePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setFont(String fontName){
        Typeface typeface = getTypeface();
        boolean isBold = typeface != null && typeface.isBold();
        TextPaint paint  = getPaint();
        // Fake bold is switched on when the current typeface is bold and off otherwise.
        paint.setFakeBoldText(isBold);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Every caller's bottom padding gets 13 px added, including the call from the constructor.
        super.setPadding(left,top,right,bottom + 13);
    }
}
