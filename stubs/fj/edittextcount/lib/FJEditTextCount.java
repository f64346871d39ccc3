// Stand-in for FJEditTextCount (fj.edittextcount.lib, not served by the registry): a text box with a live count of
// the characters typed; getText() gives its text.
package fj.edittextcount.lib;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stacks an EditText filling the spare height over a right-aligned label that shows the text
 * length after each edit; getText returns the edit box's text.
 */
public class FJEditTextCount extends LinearLayout {
    private final EditText editText;
    private final TextView countText;

    public FJEditTextCount(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setBackground(null);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        countText = new TextView(context);
        countText.setGravity(Gravity.END);
        countText.setText("0");
        addView(countText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                countText.setText(String.valueOf(s.length()));
            }
        });
    }

    public String getText() {
        return editText.getText().toString();
    }
}
