package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brarelio.ai.xjenglish.R;

/**
 * The customer-service card of the "mine" tab: the service's WeChat QR code, its WeChat number and
 * a line of text. Tapping the copy button hands the number to the listener.
 */
public class XiaoJingKeFuDialog extends Dialog {

    public interface OnContactActionListener {
        void onSelect(String text);
    }

    private OnContactActionListener listener;

    public XiaoJingKeFuDialog(Context context) {
        super(context, R.style.Dialog_Transparent);
        setContentView(R.layout.dialog_xiaojing_kefu);
        findViewById(R.id.img_close).setOnClickListener(v -> dismiss());
    }

    public void setListener(OnContactActionListener listener) {
        this.listener = listener;
    }

    /** Fills the card; the dialog opens with show(). */
    public void show(String imageUrl, String weChatNo, String description) {
        Glide.with(getContext()).load(imageUrl).into((ImageView) findViewById(R.id.iv_qr_code));
        ((TextView) findViewById(R.id.tv_wechat)).setText(weChatNo);
        ((TextView) findViewById(R.id.tv_desc)).setText(description);
        findViewById(R.id.tv_copy_wechat).setOnClickListener(v -> {
            if (listener != null) listener.onSelect(weChatNo == null ? "" : weChatNo);
            dismiss();
        });
    }
}
