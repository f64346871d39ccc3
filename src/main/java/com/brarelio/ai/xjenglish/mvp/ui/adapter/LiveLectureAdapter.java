/*
 * Renders a mixed list for a live lesson screen. Item type 1 is a document row, 2 a title row, 3 a
 * live course card and 4 an advertisement image, and the constructor maps each type to its own
 * layout. convert passes every row to bindItem, which casts the entity to LiveLectureBean and
 * fills the views of that type's layout, so the list must hold only LiveLectureBean instances even
 * though it is typed as MultiItemEntity. After the switch, five clickable ids are registered on
 * every row, so taps are routed to the adapter's child-click listener, and the caller tells rows
 * apart by view id.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.DateUtils2;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.mvp.model.entity.LiveLectureBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class LiveLectureAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public LiveLectureAdapter(ArrayList<MultiItemEntity> data) {
        super(data);
        // These type numbers must match what each entity's getItemType returns. bindItem's switch
        // uses the same four numbers to decide which views exist in the holder.
        addItemType(1, R.layout.item_live_lecture_ppt);
        addItemType(2, R.layout.item_live_lecture_title);
        addItemType(3, R.layout.item_rcy_live_ppt);
        addItemType(4, R.layout.item_rcy_live_ad);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        bindItem(helper,item);
    }

    protected void bindItem(BaseViewHolder holder, MultiItemEntity entity){

        // The cast runs before the switch, so an entity of another class throws ClassCastException
        // even for type 2, which binds nothing.
        LiveLectureBean liveLectureBean = (LiveLectureBean) entity;

        switch (entity.getItemType()){
            case 1:
                // Gives the row a fixed view id for the Sensors Data analytics SDK, which then
                // reports this row's events under that id.
                SensorsDataAPI.sharedInstance().setViewID(holder.getView(R.id.rl_live_ppt_item), "直播中_讲义");
                TextView pptName = holder.getView(R.id.tv_live_ppt_name);
                pptName.setText(liveLectureBean.getPpt_name());

                ImageView typeImage = holder.getView(R.id.image_lecture_type);
                // The match ignores case, so "PDF" and "pdf" get the same icon. A type outside the
                // four leaves whatever icon the recycled ImageView showed last, and a null type
                // throws on equalsIgnoreCase.
                String type = liveLectureBean.getPpt_type();
                if (type.equalsIgnoreCase("pdf")){
                    typeImage.setImageResource(R.mipmap.ico_live_lecture_pdf);
                }else if(type.equalsIgnoreCase("word")){
                    typeImage.setImageResource(R.mipmap.ico_live_lecture_doc);
                }else if (type.equalsIgnoreCase("mp4")){
                    typeImage.setImageResource(R.mipmap.ico_live_lecture_mp4);
                }else if (type.equalsIgnoreCase("ppt")){
                    typeImage.setImageResource(R.mipmap.ico_live_lecture_ppt);
                }

                break;
            case 4:
                ImageView adImg = holder.getView(R.id.image_live_ad);

                // The placeholder drawable is shown while Glide loads the ad URL into the image.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.bg_live_ad_placeholder);

                Glide.with(adImg).load(liveLectureBean.getAd_imgUrl()).apply(options).into(adImg);
                break;
            case 3:
                CircleImageView liveAvatar = holder.getView(R.id.image_live_avatar);
                TextView liveTime = holder.getView(R.id.tv_live_rcy_time);
                LinearLayout liveTagLayout = holder.getView(R.id.ll_live_rcy_tag_layout);
                TextView liveTitle = holder.getView(R.id.tv_live_rcy_title);
                RelativeLayout liveLayout = holder.getView(R.id.rl_live_lecture_item);
                LottieAnimationView liveAnim = holder.getView(R.id.lottie_living);
                TextView liveStatusImage = holder.getView(R.id.image_live_status);
                TextView liveStatusText = holder.getView(R.id.text_live_status);

                liveTitle.setText(liveLectureBean.getCourse_name());

                // At most the first two labels are shown, each as a TextView built here, so a list
                // with three or more still yields two tags. size() is called directly, so the
                // label list must not be null.
                if (liveLectureBean.getCourse_liveCourseLabel().size() > 0){
                    liveTagLayout.setVisibility(View.VISIBLE);
                    // Clearing first is required because the row may be recycled; without it, tag
                    // views from an earlier course would pile up in the layout.
                    liveTagLayout.removeAllViews();

                    TextView v = new TextView(liveTagLayout.getContext());
                    v.setText(liveLectureBean.getCourse_liveCourseLabel().get(0));
                    v.setTextSize(10);
                    v.setTextColor(Color.parseColor("#FFFFFF"));
                    v.setBackgroundResource(R.drawable.bg_rectangle_307bfe_43d1ff_50);
                    // Padding and margins are given in dp and converted to pixels with the
                    // adapter's context, so tags keep the same physical size across screen
                    // densities.
                    v.setPadding(DensityUtils.dpToPx(mContext,5),DensityUtils.dpToPx(mContext,2),DensityUtils.dpToPx(mContext,5),DensityUtils.dpToPx(mContext,2));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(DensityUtils.dpToPx(mContext,4),DensityUtils.dpToPx(mContext,10),DensityUtils.dpToPx(mContext,2),0);
                    v.setLayoutParams(params);
                    liveTagLayout.addView(v);

                    // The second tag repeats the first tag's styling and is only built when a
                    // second label exists.
                    if (liveLectureBean.getCourse_liveCourseLabel().size() > 1){
                        TextView v2 = new TextView(liveTagLayout.getContext());
                        v2.setText(liveLectureBean.getCourse_liveCourseLabel().get(1));
                        v2.setTextSize(10);
                        v2.setTextColor(Color.parseColor("#FFFFFF"));
                        v2.setBackgroundResource(R.drawable.bg_rectangle_307bfe_43d1ff_50);
                        v2.setPadding(DensityUtils.dpToPx(mContext,5),DensityUtils.dpToPx(mContext,2),DensityUtils.dpToPx(mContext,5),DensityUtils.dpToPx(mContext,2));
                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        params2.setMargins(DensityUtils.dpToPx(mContext,4),DensityUtils.dpToPx(mContext,10),DensityUtils.dpToPx(mContext,2),0);
                        v2.setLayoutParams(params2);
                        liveTagLayout.addView(v2);

                    }
                }else {
                    // GONE rather than INVISIBLE, so a course with no labels takes no space for
                    // the tag row.
                    liveTagLayout.setVisibility(View.GONE);
                }

                Glide.with(liveAvatar).load(liveLectureBean.getCourse_avatar()).into(liveAvatar);

                // The start time is reformatted with the pattern "MM月dd日 HH:mm", which shows
                // month, day, hour and minute.
                liveTime.setText(DateUtils2.reformatDate(liveLectureBean.getCourse_fromTime(),"MM月dd日 HH:mm"));
                // Status 5 is handled alone: the row offers replay, hides the animation and the
                // live label, and skips the purchase and in-room checks below.
                if (liveLectureBean.getCourse_status() == 5){//课程结束

                    liveLayout.setBackgroundResource(R.drawable.bg_stroke100_b3b3b3);
                    liveAnim.setVisibility(View.GONE);
                    liveStatusImage.setVisibility(View.GONE);
                    liveStatusText.setText("观看回放");
                    liveStatusText.setTextColor(Color.parseColor("#B3B3B3"));
                    liveStatusText.setVisibility(View.VISIBLE);

                }else {
                    // purchaseStatus 为 0 时可预约
                    if (liveLectureBean.getCourse_purchaseStatus() == 0){

                        // Any nonzero purchase status falls to the booked look in the next branch.
                        liveLayout.setBackgroundResource(R.drawable.bg_stroke100_ff666c);
                        liveAnim.setVisibility(View.GONE);
                        liveStatusImage.setVisibility(View.GONE);
                        liveStatusText.setText("立即预约");
                        liveStatusText.setTextColor(Color.parseColor("#ff666c"));
                    }else {
                        liveLayout.setBackgroundResource(R.drawable.bg_stroke100_b3b3b3);
                        liveAnim.setVisibility(View.GONE);
                        liveStatusImage.setVisibility(View.GONE);
                        liveStatusText.setText("已预约");
                        liveStatusText.setTextColor(Color.parseColor("#B3B3B3"));
                    }

                    // The status text is made visible again because a recycled row may come from a
                    // live course, where it was hidden.
                    liveStatusText.setVisibility(View.VISIBLE);

                    // When the student can enter the room now, this block overrides the booking
                    // look set above. The outline changes, the animation and the live label
                    // appear, and the status text is hidden, whatever the purchase status is.
                    if (liveLectureBean.isCourse_studentCanInRoomNow()){

                        liveLayout.setBackgroundResource(R.drawable.bg_stroke100_0cccbd);
                        liveAnim.setVisibility(View.VISIBLE);

                        liveStatusImage.setText("直播中");
                        liveStatusText.setTextColor(Color.parseColor("#0CCCBD"));
                        liveStatusImage.setVisibility(View.VISIBLE);


                        liveStatusText.setVisibility(View.GONE);
                        // setAnimation takes this path from the app's assets; the animation is
                        // loaded and started each time a live row binds.
                        liveAnim.setAnimation("images/ico_green_living.json");
                        liveAnim.playAnimation();
                    }
                }

                break;
            // Title rows take nothing from the bean, and their layout stays as inflated.
            case 2:

                break;
        }
        // The same five ids are registered for every item type, so one child-click listener serves
        // all four layouts and distinguishes rows by view id.
        holder.addOnClickListener(R.id.rl_live_ppt_item);
        holder.addOnClickListener(R.id.item_course_more);
        holder.addOnClickListener(R.id.rl_live_ad_item);
        holder.addOnClickListener(R.id.rl_live_course_item);
        holder.addOnClickListener(R.id.rl_live_lecture_item);
    }

}
