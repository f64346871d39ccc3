/*
 * Displays a sentence split into words by splitSegments and colors chosen words through spans; in
 * one mode it also draws a line under hidden words. Each setHighlight* method stores the enable
 * flag and the highlight and marked index lists, re-splits the text into segments, and sets a
 * span-colored copy of the text; onDraw then reads those same fields to stroke a line under each
 * highlighted word. Word indexes are positions in the segment list, not character offsets.
 * setHighlightedText works apart from this state, coloring every case-insensitive match of one
 * word.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("AppCompatCustomView")
public class RedBookTextView extends TextView {
    /**
     * Reused by every onDraw and reset before each rebuild of the underlines.
     */
    private Path path;
    /**
     * Stroke paint for those underlines, set up once in initPaint.
     */
    private Paint paint;

    public RedBookTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedBookTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#80cccccc"));
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        path = new Path();

        // Replaces any padding given in XML or styles, since all four sides are set here.
        setPadding(0, 0, 0, 13);
    }

    /**
     * 获取线的开始x,y坐标
     */
    private int getLineStartCoordinate(TextView textView, int i, boolean isX) {
        // isX selects the result: the x of offset i from its primary horizontal position, or a y
        // 10 pixels above the bottom of the line holding i. It reads getLayout, which exists once
        // the view is laid out, as it is whenever onDraw calls this.
        Layout layout = textView.getLayout();
        int lineIndex = layout.getLineForOffset(i);
        Rect rect = new Rect();
        layout.getLineBounds(lineIndex, rect);
        //y坐标
        int bottom = rect.bottom - 10;
        int y = rect.top;
        //x坐标 获取字所在 x轴坐标
        int x = (int) layout.getPrimaryHorizontal(i);
        int x2 = (int) layout.getSecondaryHorizontal(i);
        if (isX)
            return x;
        else
            return bottom;
    }

    private int getLineEndCoordinate(TextView textView, int i, boolean isX) {
        // Matches the start helper except that x comes from the secondary horizontal position; the
        // offset passed in is a segment's exclusive end, the delimiter or text length just after
        // the word.
        Layout layout = textView.getLayout();
        int lineIndex = layout.getLineForOffset(i);
        Rect rect = new Rect();
        layout.getLineBounds(lineIndex, rect);
        int bottom = rect.bottom - 10;
        int y = rect.top;

        //x坐标
        int x = (int) layout.getPrimaryHorizontal(i);
        int x2 = (int) layout.getSecondaryHorizontal(i);
        if (isX)
            return x2;
        else
            return bottom;
    }

    // 一个单词在文本中的起止位置
    private class TextSegment {
        /**
         * Character offsets of one word: start is its first character and end is exclusive, the
         * delimiter after it or the text length.
         */
        private int start;
        private int end;

        public TextSegment(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }

        @Override
        public String toString() {
            return "( " + getStart() + ", " + getEnd() + " )";
        }
    }

    public List<TextSegment> splitSegments(CharSequence text) {
        // Scans once, opening a segment at the first non-delimiter and closing it at the next
        // delimiter, so runs of delimiters produce no empty segments. Delimiters are space, comma,
        // '!', '?', '.', char 160 and colon. Returns null for null text and an empty list for
        // empty or all-delimiter text. Example: "Hi, you." gives (0, 2) and (4, 7).
        if (text == null) {
            return null;
        }
        List<TextSegment> segments = new ArrayList<>();

        int start = -1;//段落开始设置为无效
        int i;
        for (i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == ' '
                    || ch == ','
                    || ch == '!'
                    || ch == '?'
                    || ch == '.'
                    || ch == (char) 160
                    || ch == ':') {
                // A colon ends a word only when it is last in the text or followed by a space;
                // otherwise continue skips the reset below, so the colon stays inside the word.
                // Example: "ratio 50:50 now" gives (0, 5), (6, 11) and (12, 15).
                if (ch == ':') {//50:50
                    boolean isValidEnd = i + 1 >= text.length() || text.charAt(i + 1) == ' ';
                    if (!isValidEnd) {
                        continue;
                    } else {
                        if (start != -1) {
                            TextSegment segment = new TextSegment(start, i);
                            segments.add(segment);
                        }
                    }
                } else {
                    if (start != -1) {
                        TextSegment segment = new TextSegment(start, i);
                        segments.add(segment);
                    }
                }
                start = -1;
            } else {
                if (start == -1) {
                    start = i;
                }
            }
        }
        // Closes a word running to the end of the text; the loop has left i equal to the length.
        if (start != -1) {
            TextSegment segment = new TextSegment(start, i);
            segments.add(segment);
        }

        Log.d("RedBookTextView", segments.toString());
        return segments;
    }

    /**
     * Word ranges of the text from the last setHighlight* call; the index lists and onDraw refer
     * to positions in this list.
     */
    private List<TextSegment> segments;
    /**
     * Segment positions, not character offsets, of the words to color and, when enabled, to
     * underline.
     */
    private List<Integer> highlightIndexes;
    /**
     * Segment positions of words that are colored only while highlightEnabled is true.
     */
    private List<Integer> markedIndexes;
    private SpannableString spannableText;//表示有可能的要改变字的颜色的spannstring
    private ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#ff0000"));
    private BackgroundColorSpan grayBackgroundSpan = new BackgroundColorSpan(Color.parseColor("#4dd8d8d8"));

    //透明的
    private BackgroundColorSpan transparentSpan = new BackgroundColorSpan(Color.parseColor("#00ffffff"));
    /**
     * Set by every setHighlight* call; onDraw draws underlines only while it is true.
     */
    private boolean highlightEnabled = false;
    private boolean pendingFlag = false;

    /** Shows the text with every occurrence of the word (any case) in red. */
    public void setHighlightedText(CharSequence text, String word) {
        // Null text clears the view; a null or empty word shows the text with no color spans. This
        // method leaves the stored segments and index lists untouched.
        if (text == null) {
            setText(null);
            return;
        }
        SpannableString highlighted = new SpannableString(text);
        if (word != null && !word.isEmpty()) {
            String lower = text.toString().toLowerCase();
            String target = word.toLowerCase();
            // Each search resumes after the end of the previous match, so overlapping matches are
            // skipped: text "aaa" with word "aa" colors offsets 0 to 2 only.
            for (int i = lower.indexOf(target); i >= 0; i = lower.indexOf(target, i + target.length())) {
                // A new span per match, since attaching the same span object again would move it
                // rather than add a second range.
                highlighted.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), i, i + target.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(highlighted);
    }

    public void setHighlightText(CharSequence text, boolean enable, List<Integer> highlightIndexes, List<Integer> markedIndexes) {
        this.highlightEnabled = enable;
        this.highlightIndexes = highlightIndexes;
        this.markedIndexes = markedIndexes;
        this.segments = splitSegments(text);
        spannableText = text == null ? null : SpannableString.valueOf(text);
        StringBuffer sb = new StringBuffer(text == null ? "" : text);

        // A null or empty highlight list skips this pass, so highlighted words keep the default
        // text color.
        if (highlightIndexes != null && highlightIndexes.size() > 0) {
            {
                Log.v("RedBookTextView", "=========================");
                Log.v("RedBookTextView", "" + text);
                Log.v("RedBookTextView", segments.toString());
                Log.v("RedBookTextView", highlightIndexes.toString());
                Log.v("RedBookTextView", "=========================");
            }

            for (int i = 0; i < segments.size(); i++) {
                TextSegment textSegment = segments.get(i);
                // i is the segment's position in the list, matched against the caller's index
                // values.
                boolean TOBEREPLACED = highlightIndexes.contains(i);

                if (TOBEREPLACED) {

                    if (!enable) {//判断单词显示为可见颜色还是透明
                        spannableText.setSpan(new ForegroundColorSpan(Color.parseColor("#1fc29b")), textSegment.getStart(), textSegment.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        spannableText.setSpan(new ForegroundColorSpan(Color.parseColor("#001fc29b")), textSegment.getStart(), textSegment.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

        }

        // Marked words are colored only when enable is true; with enable false this pass changes
        // nothing.
        if (markedIndexes != null && markedIndexes.size() > 0) {
            {
                Log.v("RedBookTextView", "=========================");
                Log.v("RedBookTextView", "" + text);
                Log.v("RedBookTextView", markedIndexes.toString());
                Log.v("RedBookTextView", "=========================");
            }
            for (int i = 0; i < segments.size(); i++) {
                TextSegment textSegment = segments.get(i);
                if (markedIndexes.contains(i)) {

                    if (enable)
                        spannableText.setSpan(new ForegroundColorSpan(Color.parseColor("#1fc29b")), textSegment.getStart(), textSegment.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

        }

        setText(spannableText);
    }

    public void setHighlightTextWithColor(CharSequence text, boolean enable, List<Integer> highlightIndexes, List<Integer> markedIndexes, String color) {
        // Follows setHighlightText, but every colored word uses the caller's color string, which
        // Color.parseColor must accept or it throws. Highlighted words take that color whatever
        // enable is, so they stay visible; enable still decides whether marked words are colored
        // and whether onDraw underlines.
        this.highlightEnabled = enable;
        this.highlightIndexes = highlightIndexes;
        this.markedIndexes = markedIndexes;
        this.segments = splitSegments(text);
        spannableText = text == null ? null : SpannableString.valueOf(text);
        StringBuffer sb = new StringBuffer(text == null ? "" : text);

        if (highlightIndexes != null && highlightIndexes.size() > 0) {
            {
                Log.v("RedBookTextView", "=========================");
                Log.v("RedBookTextView", "" + text);
                Log.v("RedBookTextView", segments.toString());
                Log.v("RedBookTextView", highlightIndexes.toString());
                Log.v("RedBookTextView", "=========================");
            }

            for (int i = 0; i < segments.size(); i++) {
                TextSegment textSegment = segments.get(i);
                boolean TOBEREPLACED = highlightIndexes.contains(i);

                if (TOBEREPLACED) {

                    if (!enable) {
                        spannableText.setSpan(new ForegroundColorSpan(Color.parseColor(color)), textSegment.getStart(), textSegment.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        spannableText.setSpan(new ForegroundColorSpan(Color.parseColor(color)), textSegment.getStart(), textSegment.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

        }

        if (markedIndexes != null && markedIndexes.size() > 0) {
            {
                Log.v("RedBookTextView", "=========================");
                Log.v("RedBookTextView", "" + text);
                Log.v("RedBookTextView", markedIndexes.toString());
                Log.v("RedBookTextView", "=========================");
            }
            for (int i = 0; i < segments.size(); i++) {
                TextSegment textSegment = segments.get(i);
                if (markedIndexes.contains(i)) {

                    if (enable)
                        spannableText.setSpan(new ForegroundColorSpan(Color.parseColor(color)), textSegment.getStart(), textSegment.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

        }

        setText(spannableText);
    }


    /**
     * @param rightFlag 为 true 时用绿色，否则用红色
     */
    public void setHighlightTextWithFlag(CharSequence text, boolean enable, List<Integer> highlightIndexes, List<Integer> markedIndexes, boolean rightFlag) {
        // Follows setHighlightText with green or red chosen by rightFlag; when enable is true,
        // highlighted words use the zero-alpha form of that color, hiding them above the underline
        // that onDraw draws.
        this.highlightEnabled = enable;
        this.highlightIndexes = highlightIndexes;
        this.markedIndexes = markedIndexes;
        this.segments = splitSegments(text);
        spannableText = text == null ? null : SpannableString.valueOf(text);
        StringBuffer sb = new StringBuffer(text == null ? "" : text);

        if (highlightIndexes != null && highlightIndexes.size() > 0) {
            {
                Log.v("RedBookTextView", "=========================");
                Log.v("RedBookTextView", "" + text);
                Log.v("RedBookTextView", segments.toString());
                Log.v("RedBookTextView", highlightIndexes.toString());
                Log.v("RedBookTextView", "=========================");
            }

            for (int i = 0; i < segments.size(); i++) {
                TextSegment textSegment = segments.get(i);
                boolean TOBEREPLACED = highlightIndexes.contains(i);

                if (TOBEREPLACED) {

                    if (!enable) {//判断单词显示为可见颜色还是透明
                        spannableText.setSpan(new ForegroundColorSpan(Color.parseColor(rightFlag ? "#1fc29b" : "#EE2A2A")), textSegment.getStart(), textSegment.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        spannableText.setSpan(new ForegroundColorSpan(Color.parseColor(rightFlag ? "#001fc29b" : "#00EE2A2A")), textSegment.getStart(), textSegment.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

        }

        if (markedIndexes != null && markedIndexes.size() > 0) {
            {
                Log.v("RedBookTextView", "=========================");
                Log.v("RedBookTextView", "" + text);
                Log.v("RedBookTextView", markedIndexes.toString());
                Log.v("RedBookTextView", "=========================");
            }
            for (int i = 0; i < segments.size(); i++) {
                TextSegment textSegment = segments.get(i);
                if (markedIndexes.contains(i)) {

                    if (enable)
                        spannableText.setSpan(new ForegroundColorSpan(Color.parseColor(rightFlag ? "#1fc29b" : "#EE2A2A")), textSegment.getStart(), textSegment.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

        }

        setText(spannableText);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Text is drawn first so the underlines sit on top of it.
        super.onDraw(canvas);

        // Draws only when the last setHighlight* call enabled it with a non-empty highlight list;
        // each line runs from the start x of a word to the x at its end offset, 10 pixels above
        // the line bottom.
        if (highlightEnabled && highlightIndexes != null && highlightIndexes.size() > 0) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // Clears the previous draw's lines so they don't pile up over redraws.
            path.reset();

            for (int i = 0; i < segments.size(); i++) {
                TextSegment segment = segments.get(i);
                if (highlightIndexes.contains(i)) {
                    // moveTo opens a new contour per word, so each word gets its own line instead
                    // of one joined polyline.
                    path.moveTo(getLineStartCoordinate(this, segment.getStart(), true), getLineStartCoordinate(this, segment.getStart(), false));
                    path.lineTo(getLineEndCoordinate(this, segment.getEnd(), true), getLineEndCoordinate(this, segment.getEnd(), false));
                }
            }
            // One drawPath call strokes every word's line with the shared paint.
            canvas.drawPath(path, paint);
        }
    }
}
