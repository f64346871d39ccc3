/*
 * A TextView that shows one sentence, colors chosen words red and lets the user tap a word to
 * select it. highlightErrors must run first: it splits the text into word ranges through
 * splitWords and builds the spannable that later taps draw on. When tapping is enabled with
 * setIsClick, onTouchEvent turns an ACTION_UP into a call to selectWordAt. selectWordAt maps the
 * touch point to a character offset, finds its word with wordAt, shades it and passes the word to
 * the registered listener. The word ranges, the spannable and the last selected word are state
 * shared between these calls.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("AppCompatCustomView")
public class WordTextView extends TextView {

    private ForegroundColorSpan errorSpan = new ForegroundColorSpan(Color.parseColor("#ff0000"));
    /**
     * One shared instance, so each new selection moves this span rather than adding another; only
     * one word is shaded at a time.
     */
    private BackgroundColorSpan selectSpan = new BackgroundColorSpan(Color.parseColor("#4dd8d8d8"));
    private BackgroundColorSpan clearSpan = new BackgroundColorSpan(Color.parseColor("#00ffffff"));
    /**
     * Text of the last tapped word; it is cleared on each ACTION_UP and written to the log when
     * the gesture ends.
     */
    private String selectedWord;
    /**
     * Off by default, so the view ignores touches until setIsClick(true) is called.
     */
    private boolean clickEnabled = false;
    private float touchDownX = -1;
    private float touchDownY = -1;
    private final float moveThreshold = -3;
    private OnWordSelectListener wordSelectListener;
    /**
     * Word ranges in text order, rebuilt from each sentence passed to highlightErrors; null until
     * then, which makes touches pass through.
     */
    private List<WordRange> wordRanges;
    /**
     * The sentence with its color spans; selectWordAt adds to it, so highlightErrors must set it
     * before any tap.
     */
    private SpannableString spannable;
    private List<String> badList;
    private List<String> missList;

    public WordTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    /**
     * Linear scan that returns the first range holding the offset, or null when no sentence has
     * been split or the offset falls between words.
     */
    @Nullable
    private WordRange wordAt(int position) {
        if (wordRanges == null) {
            return null;
        }
        for (WordRange wordRange : wordRanges) {
            if (wordRange.contains(position)) {
                return wordRange;
            }
        }
        return null;
    }

    /**
     * Splits on space, comma, exclamation mark, question mark, period and the char with code 160,
     * and runs of separators yield no empty words. For "Hi, you" the ranges are (0, 2) and (4, 7),
     * with the end exclusive.
     */
    public List<WordRange> splitWords(CharSequence text) {

        if (text == null) {
            return null;
        }
        List<WordRange> wordList = new ArrayList<>();
        int i = 0;
        int start = -1;
        for (; i < text.length(); ++i) {
            char c = text.charAt(i);
            if (c == ' ' || c == ',' || c == '!' || c == '?' || c == '.' || c == 160) {
                if (start != -1) {
                    wordList.add(new WordRange(start, i));
                }
                start = -1;
            } else if (start == -1) {
                start = i;
            }
        }
        // Closes a word that runs to the end of the text, where no separator follows; here i
        // equals the text length.
        if (start != -1) {
            wordList.add(new WordRange(start, i));
        }
        Log.d("WordTextView", wordList.toString());
        return wordList;
    }

    /* 划词 */
    public void logSelectedWord() {
        logDebug(selectedWord);
    }

    private void logDebug(String val) {
        if (val != null) {
            Log.d("WordTextView", val);
        }
    }

    /**
     * The y position plus the scroll offset picks the line, the x position picks the character
     * offset within that line, and wordAt picks the word.
     */
    public void selectWordAt(MotionEvent motionEvent) {
        Layout layout = getLayout();
        // Before the first layout pass there is no layout, so the tap is ignored.
        if (layout == null) {
            return;
        }
        // 触摸位置相对于整个文档的 y 坐标
        int y = ((int) motionEvent.getY()) + getScrollY();
        // 触摸位置所在行
        int l = layout.getLineForVertical(y);
        // 触摸位置
        int x = (int) motionEvent.getX();
        // 触摸位置所在字符
        int c = layout.getOffsetForHorizontal(l, x);
        // 触摸位置所在的词
        WordRange wordRange = wordAt(c);
        if (wordRange != null) {
            // The shade reaches one char past each end of the word, clamped to the text: word (4,
            // 7) in a 7-char text is shaded from 3 to 7.
            int start = wordRange.getStart() - 1 > 0 ? wordRange.getStart() - 1 : 0;
            int end = Math.min(wordRange.getEnd() + 1, spannable.length());
            spannable.setSpan(selectSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(spannable);
            if (getText() != null && getText().length() > 0) {
                // The word is read with the exclusive end, so range (4, 7) in "Hi, you" gives
                // "you".
                selectedWord = getText().subSequence(wordRange.getStart(), wordRange.getEnd()).toString();
                wordSelectListener.onWordSelected(selectedWord);
            }
        }
    }

    /**
     * @param sentence 要显示的句子
     * @param badList  判断错误的单词的序号（从 1 开始）
     * @param missList 遗漏的单词的序号（从 1 开始）
     */
    public void highlightErrors(CharSequence sentence, List<String> badList, List<String> missList) {
        this.badList = badList;
        this.missList = missList;
        wordRanges = splitWords(sentence);
        spannable = SpannableString.valueOf(sentence);
        // Without both lists the sentence is shown plain, though its word ranges are still kept
        // for tapping.
        if (this.badList == null || this.missList == null) {
            setText(spannable);
            return;
        }
        Log.v("WordTextView", "=========================");
        Log.v("WordTextView", sentence + "");
        Log.v("WordTextView", wordRanges.toString());
        Log.v("WordTextView", this.badList.toString());
        Log.v("WordTextView", this.missList.toString());
        Log.v("WordTextView", "=========================");
        for (int i = 0; i < wordRanges.size(); i++) {
            WordRange wordRange = wordRanges.get(i);
            // The lists hold 1-based word numbers as strings, so index i is looked up as i + 1 and
            // word 0 matches "1". A word in both lists is colored once, by this branch.
            if (this.badList.contains(String.valueOf(i + 1))) {
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), wordRange.getStart(),
                        wordRange.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                Log.v("WordTextView", "BadList=" + "start=" + wordRange.getStart() + "=end=" + wordRange.getEnd());
                if (getText() != null && getText().length() > 0 && wordRange.getEnd() <= getText().length()) {
                    Log.v("WordTextView", "BadList==Word=" + getText().subSequence(wordRange.getStart(), wordRange.getEnd()).toString());
                }
            } else if (this.missList.contains(String.valueOf(i + 1))) {
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), wordRange.getStart(),
                        wordRange.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                Log.v("WordTextView", "missList=" + "start=" + wordRange.getStart() + "=end=" + wordRange.getEnd());
                if (getText() != null && getText().length() > 0 && wordRange.getEnd() <= getText().length()) {
                    Log.v("WordTextView", "missList==Word=" + getText().subSequence(wordRange.getStart(), wordRange.getEnd()).toString());
                }
            }
        }
        setText(spannable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture to the parent when tapping is off or no sentence is
        // loaded.
        if (!clickEnabled) {
            return false;
        }
        final int action = event.getAction();
        if (wordRanges == null) {
            return false;
        }
        switch (action) {
            // Claims the gesture on ACTION_DOWN so that the matching ACTION_UP is delivered here.
            case MotionEvent.ACTION_DOWN:
                touchDownX = -1;
                touchDownY = -1;
                return true;
            case MotionEvent.ACTION_UP:
                // Cleared first so that a tap off any word logs nothing rather than the previous
                // word.
                selectedWord = null;
                if (Math.abs(event.getX() - touchDownX) > moveThreshold || Math.abs(event.getY() - touchDownY) > moveThreshold) {
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    selectWordAt(event);
                }
                // 继续执行 ACTION_CANCEL 的重置
            case MotionEvent.ACTION_CANCEL:
                // Shared by both cases: after the reset, the word picked by this ACTION_UP, if
                // any, is logged.
                touchDownX = -1;
                touchDownY = -1;
                logSelectedWord();
                return true;
            default:
                return true;
        }
    }

    public void setIsClick(boolean isClick) {
        clickEnabled = isClick;
    }

    public void setOnWordSelectListener(OnWordSelectListener onWordSelectListener) {
        wordSelectListener = onWordSelectListener;
    }

    public interface OnWordSelectListener {
        void onWordSelected(String word);
    }

    /**
     * A word's place in the text, with start inclusive and end exclusive, as setSpan and
     * subSequence use them.
     */
    private class WordRange {
        private int start;
        private int end;

        public WordRange(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public int getStart() {
            return start;
        }

        /**
         * Also accepts the end offset itself, so a touch that lands just after the last letter
         * still selects the word.
         */
        public boolean contains(int c) {
            return c >= getStart() && c <= getEnd();
        }

        public int getEnd() {
            return end;
        }

        @Override
        public String toString() {
            return "( " + getStart() + ", " + getEnd() + " )";
        }
    }

}
