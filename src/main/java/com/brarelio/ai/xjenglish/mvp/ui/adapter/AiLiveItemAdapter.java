/*
 * Binds a list of AiLiveItemBean rows to one of two layouts, a course card or a finished card,
 * chosen by each item's type. convert only casts the item and hands it to bindItem. The course
 * branch reads five integer progress slots from courseInfo to style five round icons and their
 * finish badges. It then reads status to style the action button. Every row registers a child
 * click on button_course_status, so taps reach the adapter's child-click listener rather than the
 * item click.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.AiLiveItemBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AiLiveItemAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Registers the two item types the adapter can inflate: AILIVE_COURSE maps to
     * item_ailive_course and AILIVE_FINISH maps to item_ailive_course_finish.
     */
    public AiLiveItemAdapter(ArrayList<MultiItemEntity> data) {
        super(data);
        addItemType(AiLiveItemBean.AILIVE_COURSE, R.layout.item_ailive_course);
        addItemType(AiLiveItemBean.AILIVE_FINISH, R.layout.item_ailive_course_finish);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item must be a MultiItemEntity; any other object throws ClassCastException here.
        MultiItemEntity entity = (MultiItemEntity) item;
        bindItem(helper, entity);
    }

    protected void bindItem(BaseViewHolder holder, MultiItemEntity item) {
        // The cast requires each entity in the list to be an AiLiveItemBean, not just any
        // MultiItemEntity.
        AiLiveItemBean bean = (AiLiveItemBean) item;

        // The finished layout only shows the description and wires the status button. It never
        // reads courseInfo or status.
        if (bean.getItemType() == AiLiveItemBean.AILIVE_FINISH) {
            TextView textView = (TextView) holder.getView(R.id.text_ailive_course_finish_desc);
            textView.setText(bean.getDescription());
            holder.addOnClickListener(R.id.button_course_status);
        } else if (bean.getItemType() == AiLiveItemBean.AILIVE_COURSE) {
            TextView title = (TextView) holder.getView(R.id.text_course_title);
            TextView content = (TextView) holder.getView(R.id.text_course_desc);
            CircleImageView cOneStudyImageView = (CircleImageView) holder.getView(R.id.image_course_one_study);
            CircleImageView cOneTestImageView = (CircleImageView) holder.getView(R.id.image_course_one_test);
            CircleImageView cTwoStudyImageView = (CircleImageView) holder.getView(R.id.image_course_two_study);
            CircleImageView cTwoTestImageView = (CircleImageView) holder.getView(R.id.image_course_two_test);
            CircleImageView cLiveImageView = (CircleImageView) holder.getView(R.id.image_course_live);
            ImageView imageCOneStudyFinish = (ImageView) holder.getView(R.id.image_course_one_study_finish);
            ImageView imageCOneTestFinish = (ImageView) holder.getView(R.id.image_course_one_test_finish);
            ImageView imageCTwoStudyFinish = (ImageView) holder.getView(R.id.image_course_two_study_finish);
            ImageView imageCTwoTestFinish = (ImageView) holder.getView(R.id.image_course_two_test_finish);
            ImageView imageLiveFinish = (ImageView) holder.getView(R.id.image_course_live_finish);
            RelativeLayout statusImage = (RelativeLayout) holder.getView(R.id.button_course_status);
            TextView statusText = (TextView) holder.getView(R.id.text_course_status);

            // Each entry of courseInfo at indices 0 to 4 follows the same code. A value of 0 shows
            // the unable icon and hides the badge. A value of 1 shows content and hides the badge.
            // A value of 2 shows content and shows the badge. courseInfo must hold at least five
            // entries or get() throws. A value outside 0 to 2 leaves that icon and badge as the
            // holder last had them.
            title.setText(bean.getName());
            content.setText(bean.getDescription());
            //cOneStudy
            if (bean.getCourseInfo().get(0) == 0) {
                // Slot 0 is the only slot besides slot 2 that loads a remote image, taken from
                // imageInfo index 0. That load happens only when the value is 1 or 2.
                cOneStudyImageView.setImageResource(R.mipmap.ico_ailive_item_unable);
                imageCOneStudyFinish.setVisibility(View.GONE);
            } else if (bean.getCourseInfo().get(0) == 1) {
                Glide.with(cOneStudyImageView).load(bean.getImageInfo().get(0)).into(cOneStudyImageView);
                imageCOneStudyFinish.setVisibility(View.GONE);
            } else if (bean.getCourseInfo().get(0) == 2) {
                Glide.with(cOneStudyImageView).load(bean.getImageInfo().get(0)).into(cOneStudyImageView);
                imageCOneStudyFinish.setVisibility(View.VISIBLE);
            }

            //cOneTest
            if (bean.getCourseInfo().get(1) == 0) {
                // Slots 1 and 3 never read imageInfo; they use the fixed ico_ailive_test icon
                // whenever the value is 1 or 2.
                cOneTestImageView.setImageResource(R.mipmap.ico_ailive_item_unable);
                imageCOneTestFinish.setVisibility(View.GONE);
            } else if (bean.getCourseInfo().get(1) == 1) {
                cOneTestImageView.setImageResource(R.mipmap.ico_ailive_test);
                imageCOneTestFinish.setVisibility(View.GONE);
            } else if (bean.getCourseInfo().get(1) == 2) {
                cOneTestImageView.setImageResource(R.mipmap.ico_ailive_test);
                imageCOneTestFinish.setVisibility(View.VISIBLE);
            }

            //cTwoStudy
            if (bean.getCourseInfo().get(2) == 0) {
                // Slot 2 loads imageInfo index 2 through Glide, so imageInfo needs at least three
                // entries when this slot is 1 or 2.
                cTwoStudyImageView.setImageResource(R.mipmap.ico_ailive_item_unable);
                imageCTwoStudyFinish.setVisibility(View.GONE);
            } else if (bean.getCourseInfo().get(2) == 1) {
                Glide.with(cTwoStudyImageView).load(bean.getImageInfo().get(2)).into(cTwoStudyImageView);
                imageCTwoStudyFinish.setVisibility(View.GONE);
            } else if (bean.getCourseInfo().get(2) == 2) {
                Glide.with(cTwoStudyImageView).load(bean.getImageInfo().get(2)).into(cTwoStudyImageView);
                imageCTwoStudyFinish.setVisibility(View.VISIBLE);
            }
            //cTwoTest
            if (bean.getCourseInfo().get(3) == 0) {
                cTwoTestImageView.setImageResource(R.mipmap.ico_ailive_item_unable);
                imageCTwoTestFinish.setVisibility(View.GONE);
            } else if (bean.getCourseInfo().get(3) == 1) {
                cTwoTestImageView.setImageResource(R.mipmap.ico_ailive_test);
                imageCTwoTestFinish.setVisibility(View.GONE);
            } else if (bean.getCourseInfo().get(3) == 2) {
                cTwoTestImageView.setImageResource(R.mipmap.ico_ailive_test);
                imageCTwoTestFinish.setVisibility(View.VISIBLE);
            }
            //cLive
            if (bean.getCourseInfo().get(4) == 0) {
                // Slot 4 uses the fixed ico_ailive_live icon for values 1 and 2 and the unable
                // icon for 0.
                cLiveImageView.setImageResource(R.mipmap.ico_ailive_item_unable);
                imageLiveFinish.setVisibility(View.GONE);
            } else if (bean.getCourseInfo().get(4) == 1) {
                cLiveImageView.setImageResource(R.mipmap.ico_ailive_live);
                imageLiveFinish.setVisibility(View.GONE);
            } else if (bean.getCourseInfo().get(4) == 2) {
                cLiveImageView.setImageResource(R.mipmap.ico_ailive_live);
                imageLiveFinish.setVisibility(View.VISIBLE);
            }

            // status selects the button: 0 gives a lock background with grey text, 1 gives the
            // review background with white text, and 2 gives the study background with black text.
            // Any other value keeps the holder's previous background and text.
            if (bean.getStatus() == 0) {
                statusImage.setBackgroundResource(R.mipmap.ico_ailive_lock);
                statusText.setText("完成上一章解锁");
                statusText.setTextColor(Color.parseColor("#b3b3b3"));
            } else if (bean.getStatus() == 1) {
                statusImage.setBackgroundResource(R.mipmap.ico_ailive_item_review);
                statusText.setText("去复习");
                statusText.setTextColor(Color.parseColor("#ffffff"));
            } else if (bean.getStatus() == 2) {
                statusImage.setBackgroundResource(R.mipmap.ico_ailive_item_study);
                statusText.setText("去学习");
                statusText.setTextColor(Color.parseColor("#000000"));
            }
            // The click is registered whatever the status is, so the listener also fires on a
            // locked row and must check the status itself.
            holder.addOnClickListener(R.id.button_course_status);
        }
    }
}
