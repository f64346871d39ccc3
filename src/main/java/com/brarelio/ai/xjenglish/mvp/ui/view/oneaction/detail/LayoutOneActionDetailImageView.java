/*
 * Shows one image from the item's file URL in a box with a fixed aspect ratio. setView sets the
 * ImageView's height from the display width less the two list margins, then Glide loads the URL
 * into it with a placeholder and center-crop. release has nothing to free.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.oneaction.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.OneActionInfo;

public class LayoutOneActionDetailImageView extends LayoutOneActionDetailMixedView {


    public LayoutOneActionDetailImageView(Context context) {
        this(context, null);
    }

    public LayoutOneActionDetailImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayoutOneActionDetailImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }

    public static LayoutOneActionDetailImageView create(Context context) {
        return new LayoutOneActionDetailImageView(context);
    }

    public static int getResourceID()
    {
        return R.layout.item_one_action_detail_image;
    }

    public void inflateView(Context context) {
        LayoutInflater.from(context).inflate(getResourceID(), this, true);

    }

    @Override
    public void release() {

    }

    @Override
    public void setView(OneActionInfo info) {
        // Found here rather than in inflateView, since the constructor has already attached the
        // layout.
        ImageView contendView = (ImageView) findViewById(R.id.content_image);

        ViewGroup.LayoutParams lp = contendView.getLayoutParams();
        // 高度按 345:190 的比例随可用宽度缩放
        int screenWidth = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getWidth() - (int) getContext().getResources().getDimension(R.dimen.detail_list_margin_15) * 2;
        // Multiplying before dividing keeps integer precision: a 1080 px display with 45 px
        // margins leaves 990, and 990 * 190 / 345 truncates to 545.
        lp.height = screenWidth * 190 / 345;


        contendView.setLayoutParams(lp);

        // Glide.with the view ties the request to the lifecycle of that view's host, and
        // centerCrop fills the sized box, trimming whatever overflows.
        Glide.with(contendView)
                .load(info.getFileUrl())
                .apply(
                        new RequestOptions()
                                .placeholder(R.mipmap.placeholder_69v38)
                                .centerCrop()
                )
                .into(contendView);
    }
}
