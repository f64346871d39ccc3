/*
 * Shows a full-width panel anchored to the bottom of the screen over the transparent40 background,
 * with a title and an image. The window is set up in the constructor. The title, image URL and
 * click listener are only stored by their setters and applied in show, so they must be set before
 * show. A tap anywhere on the root layout is passed to the stored listener, if one is set.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brarelio.ai.xjenglish.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LiveBottomTeacherDialog extends Dialog {

    private Context context;
    private View.OnClickListener clickListener;
    private String title;
    private String imageUrl;

    public LiveBottomTeacherDialog(@NonNull Context context) {
        super(context, R.style.dialog_bottom_full);
        this.context = context;
        setupWindow();
    }

    /**
     * Public and called from the constructor; calling it again sets the content view afresh.
     */
    public void setupWindow() {
        this.getWindow().setBackgroundDrawableResource(R.color.transparent40);
        setContentView(R.layout.dialog_live_detail_copyvx);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        this.getWindow().setGravity(Gravity.BOTTOM);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * This overloads Dialog's setTitle with a String parameter, so a String argument picks it at
     * compile time. It only stores the value for show and does not set a window title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void show() {
        super.show();

        findViewById(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if(clickListener != null){
                    clickListener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // A null or empty title leaves the layout's own text in place.
        if(title != null && !TextUtils.isEmpty(title)){
            TextView textView = findViewById(R.id.text_title);
            textView.setText(title);
        }

        ImageView imageView = findViewById(R.id.img_share);
        // A null or empty URL skips loading, and the image view keeps its layout default.
        if(imageUrl != null && !TextUtils.isEmpty(imageUrl)){
            Glide.with(imageView.getContext()).load(imageUrl).into(imageView);
        }
    }
}
