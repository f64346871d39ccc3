/*
 * Builds one-action feed rows: a RelativeLayout that binds an OneActionBean's tag, comment count
 * and like count, and opens the detail screen on tap. Static factories map the bean's type string
 * ("1" video, "2" multimedia) to a row subclass, a view holder, and a layout id registered under
 * the parsed type. The video and multimedia subclasses inflate their layout in their constructors
 * and call super.setView first, because the shared bindings look up tv_label, tv_comments_num and
 * tv_like_num in that tree and cache likeView for later like toggles.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.oneaction;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper;
import com.brarelio.ai.xjenglish.mvp.model.entity.OneActionBean;
import com.brarelio.ai.xjenglish.mvp.presenter.home.OneActionDetailPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.oneaction.OneActionDetailActivity;
import com.brarelio.ai.xjenglish.mvp.ui.holder.OneActionBaseViewHolder;
import com.brarelio.ai.xjenglish.mvp.ui.holder.OneActionMultiMediaViewHolder;
import com.brarelio.ai.xjenglish.mvp.ui.holder.OneActionVideoViewHolder;

public abstract class LayoutOneActionView extends RelativeLayout {
    /**
     * Both fields are assigned only in setView, and setLikeIconAndNum relies on likeView having
     * been set there first.
     */
    TextView tagLabel;
    TextView likeView;

    public LayoutOneActionView(Context context) {
        super(context, null);
    }

    public LayoutOneActionView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public LayoutOneActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Turns the adapter view type into a string key. For example, 1 gives a video holder. Any type
     * other than 1 or 2 returns null, which the caller must handle.
     */
    public static OneActionBaseViewHolder createViewHolder(int viewType, View view) {
        switch (ViewTypeKeys.toKey(viewType)) {
            case ViewTypeKeys.VIDEO:
                return new OneActionVideoViewHolder(view);
            case ViewTypeKeys.MULTIMEDIA:
                return new OneActionMultiMediaViewHolder(view);
            default:
                return null;
        }
    }

    /**
     * This uses the same keys as createViewHolder but takes the bean's string type. An unknown
     * type returns null, while a null type throws NullPointerException from the string switch.
     */
    public static LayoutOneActionView createView(Context context, OneActionBean oneActionBean) {
        switch (ViewTypeKeys.toKey(oneActionBean.getType())) {
            case ViewTypeKeys.VIDEO:
                return LayoutOneActionViewVideo.newInstance(context);
            case ViewTypeKeys.MULTIMEDIA:
                return LayoutOneActionViewMultiMedia.newInstance(context);

        }
        return null;
    }

    /**
     * Registers each layout id under the integer form of its key, for example 1 maps to the video
     * layout. These entries must stay in step with the two switches above.
     */
    public static void registerResourceIds(SparseIntArray viewResourceIdHolder) {

        viewResourceIdHolder.put(
                Integer.parseInt(ViewTypeKeys.VIDEO),
                LayoutOneActionViewVideo.getResourceID());
        viewResourceIdHolder.put(
                Integer.parseInt(ViewTypeKeys.MULTIMEDIA),
                LayoutOneActionViewMultiMedia.getResourceID());
    }


    /**
     * A fresh presenter sends the request. The bean and the row change only on success, and both
     * callbacks return early once the context is no longer valid.
     */
    private void toggleLike(OneActionBean bean, View view) {

        OneActionDetailPresenter presenter = new OneActionDetailPresenter();
        presenter.likeOneAction(getContext(), bean.getOneActionId(), new OneActionDetailPresenter.GenericCallback<Object>() {

            @Override
            public void onSuccess(Object object) {
                if (!DensityUtils.isContextValid(getContext())) {
                    return;
                }
                // The count is a numeric string. For example, "12" becomes "13" on like or "11" on
                // unlike. It must be computed before isLiked flips. A null or empty count counts
                // as 0; a non-numeric count throws here.
                bean.setLikeCount(String.valueOf((TextUtils.isEmpty(bean.getLikeCount()) ? 0L : Long.valueOf(bean.getLikeCount())) + (bean.isLiked() ? -1 : 1)));
                bean.setLiked(!bean.isLiked());
                setLikeIconAndNum(bean);

            }

            @Override
            public void onError(Throwable error) {
                if (!DensityUtils.isContextValid(getContext())) {
                    return;
                }
                // On failure only a short toast appears, and the bean and icon keep their previous
                // state.
                Toast.makeText(getContext(), "点赞失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void onItemClick(OneActionBean bean, View view) {
        openDetail(bean);
    }

    /**
     * The video and multimedia subclasses call this from their constructors, so the layout exists
     * before setView looks up child views.
     */
    abstract void inflateLayout(Context context);

    /**
     * Starts OneActionDetailActivity with the bean's id in the one_action_id extra. It does
     * nothing if the context is no longer valid.
     */
    protected void openDetail(OneActionBean bean) {
        if (!DensityUtils.isContextValid(getContext())) {
            return;
        }

        Context context = getContext();
        Intent starter = new Intent(context, OneActionDetailActivity.class)
                .putExtra("one_action_id", bean.getOneActionId());
        context.startActivity(starter);
    }

    public abstract OneActionBaseViewHolder getViewHolder();

    /**
     * Shows the like count, using "0" for a null or empty value. It sets one_like1 as the start
     * drawable when the bean is liked and one_like otherwise.
     */
    protected void setLikeIconAndNum(OneActionBean bean) {
        if (!DensityUtils.isContextValid(getContext())) {
            return;
        }
        String likeNum = bean.getLikeCount();
        if (TextUtils.isEmpty(likeNum)) {
            likeNum = "0";
        }
        likeView.setText(likeNum);
        Drawable compoundDrawable;
        if (bean.isLiked()) {
            compoundDrawable = getContext().getDrawable(R.mipmap.one_like1);
        } else {
            compoundDrawable = getContext().getDrawable(R.mipmap.one_like);
        }

        likeView.setCompoundDrawablesRelativeWithIntrinsicBounds(compoundDrawable, null, null, null);
    }


    /**
     * Each call replaces the row and like click listeners, so a rebound view always acts on the
     * latest bean.
     */
    public void setView(OneActionBean bean) {
        setOnClickListener(view -> onItemClick(bean, view));
        tagLabel = (TextView) findViewById(R.id.tv_label);

        tagLabel.setTypeface(TypefaceHelper.INSTANCE
                .getDefaultTypeface(getContext()));
        tagLabel.setText(bean.getTag());
        // The tag shows only when both its text and its id are present, and otherwise it becomes
        // INVISIBLE, which still takes up layout space. Ids 1 and 3 to 7 each pick a coloured
        // background, while 2 and any unknown id fall back to gray.
        if (!TextUtils.isEmpty(bean.getTag()) &&
                !TextUtils.isEmpty(bean.getTagId())) {
            tagLabel.setVisibility(View.VISIBLE);
            switch (bean.getTagId()) {
                case "1":
                    tagLabel.setBackgroundResource(R.drawable.bg_oneaction_label_blue);
                    break;
                case "3":
                    tagLabel.setBackgroundResource(R.drawable.bg_oneaction_label_green);
                    break;
                case "4":
                    tagLabel.setBackgroundResource(R.drawable.bg_oneaction_label_purple);
                    break;
                case "5":
                    tagLabel.setBackgroundResource(R.drawable.bg_oneaction_label_red);
                    break;
                case "6":
                    tagLabel.setBackgroundResource(R.drawable.bg_oneaction_label_scarlet);
                    break;
                case "7":
                    tagLabel.setBackgroundResource(R.drawable.bg_oneaction_label_yellow);
                    break;
                case "2":
                default:
                    tagLabel.setBackgroundResource(R.drawable.bg_oneaction_label_gray);
                    break;
            }

        } else {
            tagLabel.setVisibility(View.INVISIBLE);
        }

        TextView comment = (TextView) findViewById(R.id.tv_comments_num);
        // Unlike the like count, the comment count is shown as given, with no "0" fallback.
        comment.setText(bean.getCommentCount());
        likeView = (TextView) findViewById(R.id.tv_like_num);
        likeView.setOnClickListener(view -> toggleLike(bean, view));
        setLikeIconAndNum(bean);


    }

    /**
     * toKey is an identity on strings, so the keys are the raw type strings, and the int overload
     * only converts, for example 2 into "2".
     */
    public static class ViewTypeKeys {
        private static final String VIDEO = "1";
        private static final String MULTIMEDIA = "2";

        public static String toKey(String viewType) {
            return viewType;
        }

        public static String toKey(int viewType) {
            return toKey(String.valueOf(viewType));

        }
    }
}
