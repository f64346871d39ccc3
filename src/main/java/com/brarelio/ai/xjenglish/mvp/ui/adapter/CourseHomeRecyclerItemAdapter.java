/*
 * Renders a list of courses as cards, each with a cover image, a title, and either a progress bar
 * or a lock overlay, and routes taps on the cover. Each holder sets its click listener once at
 * creation and keeps the course last bound to it in a field, so a tap acts on whatever course the
 * recycled holder shows now. A locked course opens the course list at that course when the access
 * check passes. An open course starts the detail screen for a result, with a request code chosen
 * by the type of host activity.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.http.imageloader.glide.ImageConfigImpl;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationPartOneActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CourseDetailActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CourseListActivity2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CourseHomeRecyclerItemAdapter extends RecyclerView.Adapter<CourseHomeRecyclerItemAdapter.ViewHolder> {

    List<CourseBean> courses;
    Activity activity;
    ImageLoader imageLoader;
    public CourseHomeRecyclerItemAdapter(Activity activity, List<CourseBean> courses) {
        this.courses = courses;
        this.activity = activity;
        // The image loader comes from the app component reached through the activity, and all
        // holders of this adapter share it.
        imageLoader = ArmsUtils.obtainAppComponentFromContext(activity).imageLoader();
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Each holder gets the constructor's activity rather than the parent's context, because
        // navigation tests the activity's concrete type.
        return new ViewHolder(activity,
                LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_system_course_home_recycler_item,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        viewHolder.bindCourse(courses.get(position));

    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    /**
     * Inner class, so bindCourse can use the adapter's image loader.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        Activity activity;
        ImageView imageView;
        TextView titleText;
        /**
         * Set by bindCourse and read by the click listener, so a tap uses the course this holder
         * currently shows.
         */
        CourseBean course;
        LinearLayout lockedLayout;
        RelativeLayout progressLayout;
        ProgressBar progressBar;
        TextView progressText;
        public ViewHolder(Activity activity, @NonNull View itemView) {
            super(itemView);
            this.activity = activity;
            imageView = (ImageView) itemView.findViewById(R.id.systemcourse_home_item_image);
            titleText = (TextView) itemView.findViewById(R.id.systemcourse_home_item_text);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // A locked course never reaches the detail screen. When
                    // DensityUtils.checkAccess passes, it opens CourseListActivity2 flagged as
                    // coming from a locked course, with this course's id as the destination.
                    if(!course.isAllowVisited()) {
                        if(DensityUtils.checkAccess(itemView.getContext()))
                            itemView.getContext().startActivity(new Intent(itemView.getContext(), CourseListActivity2.class)
                                    .putExtra(CourseListActivity2.ExtraKeys.getExtraFromLocked(),true)
                                    .putExtra(CourseListActivity2.ExtraKeys.getDestinyCourseIdKey(),course.getCourseId()));
                        // The click is reported to the analytics helper on this early return as
                        // well, so taps on locked and open courses are both recorded.
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    // The detail screen receives the topic, course id and progress as separate
                    // extras and the whole course as a Parcelable. CourseBean must implement
                    // Parcelable for that cast to succeed.
                    Intent intent =new Intent(activity, CourseDetailActivity.class);
                    intent.putExtra("CourseName",course.getTopic());
                    intent.putExtra("CoursePartNum",course.getCourseId());
                    intent.putExtra("CourseProgress",course.getStudyProgress());
                    intent.putExtra("courseBean",(Parcelable) course);
                    // Only a MainActivity host adds the SOURCE extra.
                    if(ViewHolder.this.activity instanceof MainActivity){
                        intent.putExtra("SOURCE","SOURCE_MAINACTIVITY");
                    }
                    // request code depends on the hosting screen
                    if(ViewHolder.this.activity instanceof CourseListActivity2) {
                        // The result comes back to the host's onActivityResult under this request
                        // code.
                        ViewHolder.this.activity.startActivityForResult(intent, 4097);
                    }
                    else if (ViewHolder.this.activity instanceof MainActivity){
                        ViewHolder.this.activity.startActivityForResult(intent,4096);
                    }else if(ViewHolder.this.activity instanceof EvluationPartOneActivity){
                        // Only these three host types start the detail screen. The evaluation host
                        // also calls killMyself right after launching it.
                        ViewHolder.this.activity.startActivityForResult(intent,4099);
                        ((EvluationPartOneActivity) ViewHolder.this.activity).killMyself();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            lockedLayout = (LinearLayout) itemView.findViewById(R.id.course_locked);
            progressLayout = (RelativeLayout) itemView.findViewById(R.id.course_progress);
            progressBar= (ProgressBar) itemView.findViewById(R.id.progress);
            progressText = (TextView) itemView.findViewById(R.id.text_progress);
        }
        /**
         * Stores the course for the click listener, then sets the title and starts the cover load.
         * The lock overlay and the progress area are both set on every bind because they swap with
         * the access flag and holders are recycled.
         */
        public void bindCourse(CourseBean course) {
            this.course = course;
            titleText.setText(course.getTopic());
            imageLoader.loadImage(activity, ImageConfigImpl.builder().url(course.getImage()).imageView(imageView).build());
            if(course.isAllowVisited()){
                lockedLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                // Falls back to 0 when the progress string is null or not an integer. The text
                // below still shows the raw string, so "45" gives bar 45 and "45%", and null "0%".
                int progressi = 0;
                try{
                    progressi = Integer.valueOf(course.getStudyProgress());

                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
                progressBar.setProgress(progressi);
                progressText.setText((course.getStudyProgress() == null ? "0" : course.getStudyProgress())+"%");
            }else {
                lockedLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
            }

        }
    }
}
