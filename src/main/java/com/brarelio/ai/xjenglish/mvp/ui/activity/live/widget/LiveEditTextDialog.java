/*
 * Bottom-anchored, full-width dialog for typing a short live-room message of at most 30 characters
 * after trimming. The send button and the keyboard's send action both check the trimmed text, pass
 * it to the listener's onTextSend, clear the field and call cancel(). cancel() then reports the
 * field's current text through onTextSet, or a fixed placeholder when the field is empty. Back
 * presses and outside touches also go through cancel(). show() asks for the soft keyboard shortly
 * after the dialog appears.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.live.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LiveEditTextDialog extends Dialog {
    TextView sendView;
    EditText inputView;
    /**
     * Receives sent text and the draft to show after closing; while it is null, the send button
     * does nothing except analytics tracking.
     */
    LiveControllerFullScreen.LiveEditListener listener;
    private Context context;

    public LiveEditTextDialog(@NonNull Context context) {
        super(context, R.style.Live_Dialog_EditText);
        this.context = context;
        setContentView(R.layout.dialog_edittext);

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        //设置弹窗位置
        getWindow().setGravity(Gravity.BOTTOM);
        //设置弹窗宽度为全屏
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        sendView = findViewById(R.id.text_send);
        inputView = findViewById(R.id.edit_input);
        //发送
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (listener != null) {
                    String text = inputView.getText().toString().trim();
                    // Empty trimmed input is ignored silently; more than 30 characters, e.g. 31,
                    // shows a centered toast and leaves the dialog open with the text intact.
                    if (!text.isEmpty()) {
                        if (text.length() > 30) {
                            //超过30个字
                            ToastUtils.showCenterToast(context, "内容不超过30个字");
                        } else {
                            // Because the field is cleared before cancel(), cancel() sees empty
                            // text and passes the placeholder to onTextSet, not the text just
                            // sent.
                            listener.onTextSend(text);
                            //清空已选文字
                            inputView.setText("");
                            cancel();
                        }
                    }
                }
                // Click tracking runs for every click, including ignored ones.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Unlike the button path, this one clears the field and cancels even when no
                // listener is set.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    //  软键盘发送键
                    String text = inputView.getText().toString().trim();
                    if (!text.isEmpty()) {
                        //当长度大于30字提示字数过长
                        if (text.length() > 30) {
                            ToastUtils.showCenterToast(context, "内容不超过30个字");
                        } else {
                            //清空已选文字
                            inputView.setText("");
                            if (listener != null)
                                listener.onTextSend(text);
                            cancel();
                        }
                    }
                }
                // Returning true consumes every editor action, not only the send action.
                return true;
            }
        });
    }

    public void setListener(LiveControllerFullScreen.LiveEditListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the draft and puts the cursor at its end; text must not be null since its length is
     * read.
     */
    public void setInputText(String text) {
        if (inputView != null) {
            inputView.setText(text);
            inputView.setSelection(text.length());
        }
    }

    @Override
    public void cancel() {
        // Back presses and outside touches are enabled in the constructor and also call cancel(),
        // so those close paths report the draft too.
        super.cancel();
        if (listener != null) {
            String text = inputView.getText().toString().trim();
            if (text.length() > 0) {
                listener.onTextSet(text);
            } else {
                listener.onTextSet("说点什么…");
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        if (inputView != null) {
            // The keyboard request is posted to the input view and runs 20 ms after show()
            // returns, rather than running inside show().
            inputView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 20);
        }
    }
}
