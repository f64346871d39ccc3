/*
 * Tells the user which course tier to start from. setTagLevel maps a level to a tier name, writes
 * it into the message and shows the dialog in one call. The confirm button only notifies the
 * listener and leaves dismissing to it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.R;

/**
 * 设置User标签提示弹窗
 */
public class SetTagDialog extends Dialog {

    TextView tagText;
    Button confirmButton;

    OnTagConfirmListener listener;

    /**
     * Tier name used until setTagLevel runs.
     */
    String tagName = "初级课程";

    public SetTagDialog(@NonNull Context context) {
        super(context, R.style.Dialog_CloseFragment);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_set_tag);
        getWindow().setBackgroundDrawableResource(R.color.transparent40);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        tagText = (TextView) findViewById(R.id.dialog_set_tag_text);
        confirmButton = (Button) findViewById(R.id.dialog_set_tag_button);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    /**
     * Level 4 or below gives the first tier, 5 the second, 6 the third and anything above 6 the
     * fourth, so 0 or a negative level also lands in the first tier; the final test always holds
     * when it is reached.
     */
    public void setTagLevel(int level) {
        if (level <= 4) {
            tagName = "初级课程";
        } else if (level <= 5) {
            tagName = "中级课程";
        } else if (level <= 6) {
            tagName = "提高课程";
        } else if (level > 6) {
            tagName = "高级课程";
        }
        // The text is parsed as HTML so the big tag enlarges the tier name inside the sentence.
        tagText.setText(Html.fromHtml("基于你的测评结果和学习目标，小鲸建议你从 <big>" +
                tagName + "</big> 开始学习吧～"));
        // This also shows the dialog, so calling it is more than setting a value.
        show();
    }

    public void setConfirmListener(OnTagConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnTagConfirmListener {
        void onConfirm();
    }
}
