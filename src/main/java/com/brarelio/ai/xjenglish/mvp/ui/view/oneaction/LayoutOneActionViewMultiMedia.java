/*
 * Builds the multimedia one-action row. The layout item_one_action_multimedia is inflated into
 * this view at construction. SetView then lets the base class bind the tag, comments and likes,
 * and adds the title, author, abstract, a Glide-loaded avatar and a picture.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.oneaction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.OneActionBean;
import com.brarelio.ai.xjenglish.mvp.ui.holder.OneActionBaseViewHolder;
import com.brarelio.ai.xjenglish.mvp.ui.holder.OneActionMultiMediaViewHolder;

public class LayoutOneActionViewMultiMedia extends LayoutOneActionView {

    public LayoutOneActionViewMultiMedia(Context context) {
        // Every constructor funnels into the three-argument one, so the layout is inflated exactly
        // once whichever form is used.
        this(context, null);
    }

    public LayoutOneActionViewMultiMedia(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public LayoutOneActionViewMultiMedia(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    public static LayoutOneActionViewMultiMedia newInstance(Context context) {
        return new LayoutOneActionViewMultiMedia(context);
    }
    /**
     * This is static so the base class can register the layout id before any row exists.
     */
    public static int getResourceID() {
        return R.layout.item_one_action_multimedia;
    }

    @Override
    void inflateLayout(Context context) {
        // This view is the attach root, so the layout's top-level views become children of this
        // RelativeLayout.
        LayoutInflater.from(context).inflate(getResourceID(), this, true);
    }

    @Override
    public OneActionBaseViewHolder getViewHolder() {
        return new OneActionMultiMediaViewHolder(this);
    }

    @Override
    public void setView(OneActionBean bean) {
        super.setView(bean);
        // The title id comes from the com.jess.arms R class, so the layout has to use that id.
        TextView title = (TextView) findViewById(com.jess.arms.R.id.title);
        title.setText(bean.getTitle());
        TextView writer = (TextView) findViewById(R.id.author);
        writer.setText(bean.getAuthor());
        TextView abstractContent = (TextView) findViewById(R.id.abstractContent);
        abstractContent.setText(bean.getAbstractContent());
        ImageView headImg = (ImageView) findViewById(R.id.iv_head_img);
        // The avatar is centre-cropped, with ico_my shown while loading. The picture below uses
        // fitCenter so the whole image stays visible, and it has its own placeholder.
        Glide.with(headImg)
                .load(bean.getProfilePicUrl())
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.ico_my)
                        .centerCrop()
                )
                .into(headImg);
        ImageView pictureArea = (ImageView) findViewById(R.id.iv_picture);
        String imageUrl = bean.getImageUrl();
        Glide.with(pictureArea)
                .load(imageUrl)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.placeholder_120x96)
                        .fitCenter()
                ).into(pictureArea);
    }
}
