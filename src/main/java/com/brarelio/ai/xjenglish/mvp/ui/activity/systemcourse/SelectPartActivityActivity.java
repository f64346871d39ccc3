/*
 * Shows the four parts of one course (speaking, listening, vocabulary, expression) in a scaling
 * carousel, unlocks each part by the progress value passed in the launch intent, and opens the
 * chosen part's activity. The adapter's part-click callback asks the presenter for an md5.
 * saveFileInfo then requests storage and recording permissions and starts the matching part
 * activity with request code 256. Results from those activities raise courseProgress in steps of
 * 25 and post a delayed message to SelectPartHandler, which scrolls the carousel to the next part.
 * exitCourse hands the course number and progress back to MainActivity2 or to the caller.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jess.arms.base.BaseActivity;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper;
import com.brarelio.ai.xjenglish.component.systemcourse.SelectPartActivityComponentImpl;
import com.brarelio.ai.xjenglish.di.course.SelectPartModule;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.Md5Contract;
import com.brarelio.ai.xjenglish.mvp.model.entity.SelectPartBean;
import com.brarelio.ai.xjenglish.mvp.presenter.systemcourse.SelectPartActivityPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.SelectPartDataAadpter;
import com.brarelio.ai.xjenglish.mvp.ui.widget.scalerecycleview.CenterSnapHelper;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.mvp.ui.widget.scalerecycleview.ScaleLayoutManager;
import com.brarelio.ai.xjenglish.mvp.ui.widget.scalerecycleview.ViewPagerLayoutManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class SelectPartActivityActivity extends BaseActivity<SelectPartActivityPresenter> implements Md5Contract.Md5View {

    /**
     * Turns a message's what into a carousel position. It holds the activity only weakly, so a
     * pending message does not keep a destroyed activity alive, and once the activity is collected
     * the scroll is skipped.
     */
    private static class SelectPartHandler extends Handler {
        private final WeakReference<SelectPartActivityActivity> activityRef;
        public SelectPartHandler(SelectPartActivityActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            final SelectPartActivityActivity activity = (SelectPartActivityActivity) this.activityRef.get();
            super.handleMessage(msg);
            if (activity != null) {
                activity.scrollToPart(msg.what);
            }
        }
    }

    @Inject
    List<SelectPartBean> parts;
    @Inject
    SelectPartBean currentPart;
    @Inject
    RxPermissions rxPermissions;
    @Inject
    RxErrorHandler errorHandler;
    String courseNum;
    String courseName;

    @BindView(R.id.selectpart_select_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.selectpart_select_close)
    ImageView mImageViewClose;
    @BindView(R.id.tv_selectpart_name)
    TextView mTextViewName;
    @BindView(R.id.iv_selectpart_pic)
    ImageView mImageViewPic;

    private ScaleLayoutManager layoutManager;
    private CenterSnapHelper snapHelper;
    private SelectPartDataAadpter adapter;
    private SelectPartHandler handler;
    /**
     * Progress in steps of 25: values of at least 0, 25, 50 and 75 unlock parts one to four. It is
     * read from the launch intent and raised in onActivityResult.
     */
    int courseProgress=0;
    /**
     * Only "SOURCE_MAINACTIVITY" sends exitCourse back to MainActivity2. If the extra is missing,
     * this becomes null and exitCourse takes the setResult path.
     */
    String source="";
    /**
     * Starts at -1 so the first onPageSelected call, even for position 0, counts as a change and
     * loads a background.
     */
    int currentPage=-1;

    /**
     * Positions 0 to 3 map to bg_p1 to bg_p4. Any other position keeps the current image but still
     * replays the 300 ms fade from transparent to opaque.
     */
    private void showBackgroundImage(int position) {
        if(position == 0) {
            mImageViewPic.setImageResource(R.mipmap.bg_p1);
        } else if(position == 1) {
            mImageViewPic.setImageResource(R.mipmap.bg_p2);
        } else if(position == 2) {
            mImageViewPic.setImageResource(R.mipmap.bg_p3);
        } else if(position == 3) {
            mImageViewPic.setImageResource(R.mipmap.bg_p4);
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(mImageViewPic,"alpha",0,1);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);
        animator.start();
    }

    /**
     * From the main screen, this reopens MainActivity2 with CLEAR_TOP and passes the course number
     * and progress as strings. Otherwise it returns result 4098 with an empty intent. The activity
     * finishes in both cases.
     */
    private void exitCourse() {
        if("SOURCE_MAINACTIVITY".equals(source)) {
            Intent i = new Intent(this, MainActivity2.class);
            i.putExtra("FROM", "system_course");
            i.putExtra("CoursePartNum", courseNum);
            i.putExtra("CourseProgress", "" + courseProgress);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else {
            setResult(4098, new Intent());
        }
        killMyself();
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_select_part;
    }

    /**
     * what is a zero-based adapter index, so what=1 scrolls to the second item, part two.
     */
    public void scrollToPart(int what) {
        mRecyclerView.smoothScrollToPosition(what);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        com.jess.arms.utils.Preconditions.checkNotNull(intent);
        com.jess.arms.utils.ArmsUtils.startActivity(intent);
    }

    @Override
    public void setupActivityComponent( @NonNull com.jess.arms.di.component.AppComponent appComponent) {
        SelectPartActivityComponentImpl.newBuilder().setAppComponent(appComponent).setSelectPartActivityModule(new SelectPartModule(this)).build().inject(this);
    }

    /**
     * Nothing is started until both WRITE_EXTERNAL_STORAGE and RECORD_AUDIO are granted. After
     * that, the part id together with courseProgress picks the activity, and the course name,
     * course id, part id and md5 travel as extras.
     */
    @Override
    public void saveFileInfo(String courseId, String partId, String md5) {
        com.jess.arms.utils.PermissionUtil.requestPermission(new com.jess.arms.utils.PermissionUtil.RequestPermission(){

            @Override
            public void onRequestPermissionSuccess() {
                Intent intent;
                // Example: with courseProgress 50, parts "1" to "3" open, while "4" falls through
                // to the toast. A part id outside "1" to "4" also reaches the toast.
                if("1".equals(partId) && (courseProgress >= 0)) {
                    intent = new Intent(SelectPartActivityActivity.this, CoursePartOneActivity.class);
                } else if("2".equals(partId) && (courseProgress >= 25)) {
                    intent = new Intent(SelectPartActivityActivity.this, CoursePartTwoActivity.class);
                } else if ("3".equals(partId) && (courseProgress >= 50)) {
                    intent = new Intent(SelectPartActivityActivity.this, CoursePartThreeActivity.class);
                } else if ("4".equals(partId) && (courseProgress >= 75)) {
                    intent = new Intent(SelectPartActivityActivity.this, CoursePartFourActivity.class);
                } else {
                    // The toast asks the user to study the previous part first; returning here
                    // means no activity is started.
                    com.jess.arms.utils.ArmsUtils.makeText(provideActivity(), "请先学习前一部分内容");
                    return;
                }

                intent.putExtra("courseName",courseName);
                intent.putExtra("courseId", courseId);
                intent.putExtra("partId", partId);
                intent.putExtra("md5", md5);
                // Request code 256 is the only one onActivityResult reacts to.
                startActivityForResult(intent, 256);
            }

            @Override
            public void onRequestPermissionFailure(List<String> permissions) {

            }

            @Override
            public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {

            }
        }, rxPermissions, errorHandler, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The handler is created first because the end of this method may post a scroll message to
        // it.
        handler=new SelectPartHandler(this);
        Intent i = getIntent();
        courseNum=i.getStringExtra("CoursePartNum");
        courseName=i.getStringExtra("CourseName");
        this.source=i.getStringExtra("SOURCE");
        // The CourseProgress extra must be a decimal integer string; a missing or non-numeric
        // value makes parsing throw here.
        this.courseProgress=Integer.valueOf(i.getStringExtra("CourseProgress"));
        timber.log.Timber.tag(TAG).d("======现在需要学习的课程ID======="+courseNum);

        mTextViewName.setText(courseName);
        mTextViewName.setTypeface(TypefaceHelper.INSTANCE.getDefaultTypeface(mTextViewName.getContext()));

        mImageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                exitCourse();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // The carousel layout manager receives -8 dp converted to pixels, with items fading
        // between alpha 0.5 and 1.
        layoutManager = new ScaleLayoutManager(SelectPartActivityActivity.this, DensityUtils.dp2px(SelectPartActivityActivity.this, -8));
        layoutManager.setMaxAlpha(1f);
        layoutManager.setMinAlpha(0.5f);
        layoutManager.setMoveSpeed(1.5f);

        // Only a real change of page swaps and fades the background, so repeated selection of the
        // same page does nothing.
        layoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                timber.log.Timber.tag(TAG).d("====="+position);
                if(currentPage != position) {
                    currentPage = position;
                    showBackgroundImage(currentPage);
                }
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }
        });
        // The four parts are built here with partNum "1" to "4". The click listener passes these
        // values on to fetchMd5.
        parts = new ArrayList<SelectPartBean>();
        currentPart = new SelectPartBean();
        currentPart.setCourseNum(courseNum);
        currentPart.setPartNum("1");
        currentPart.setName("SPEAKING");
        currentPart.setDes("发音训练");
        currentPart.setProgress("1/4");
        parts.add(currentPart);
        currentPart = new SelectPartBean();
        currentPart.setCourseNum(courseNum);
        currentPart.setPartNum("2");
        currentPart.setName("LISTENING");
        currentPart.setDes("听力训练");
        currentPart.setProgress("2/4");
        parts.add(currentPart);
        currentPart = new SelectPartBean();
        currentPart.setCourseNum(courseNum);
        currentPart.setPartNum("3");
        currentPart.setName("VOCABULARY");
        currentPart.setDes("词汇训练");
        currentPart.setProgress("3/4");
        parts.add(currentPart);
        currentPart = new SelectPartBean();
        currentPart.setCourseNum(courseNum);
        currentPart.setPartNum("4");
        currentPart.setName("EXPRESSION");
        currentPart.setDes("表达训练");
        currentPart.setProgress("4/4");
        parts.add(currentPart);

        snapHelper = new CenterSnapHelper();
        adapter = new SelectPartDataAadpter(parts);

        // The carousel click does not open a part directly; it starts the md5 fetch, and the part
        // is opened later in saveFileInfo.
        adapter.setListener(new SelectPartDataAadpter.PartClickListener() {
            @Override
            public void onPartClick(String CourseNum, String PartNum) {
                System.out.println("====课程分类："+CourseNum+"====Part分类:"+PartNum);
                mPresenter.fetchMd5(CourseNum, PartNum);
            }
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(layoutManager);

        // The snap helper centres the nearest item after a fling, which works together with the
        // scaling layout.
        snapHelper.attachToRecyclerView(mRecyclerView);

        // Scroll to the next part after the ones already finished
        Message message=new Message();
        // Only the exact values 25, 50 and 75 scroll, to parts two, three and four. For example, 0
        // or 100 return early and the carousel stays at part one.
        switch (courseProgress){
            case 25:
                System.out.println("====学习完第一部分====");
                message.what=1;
                break;
            case 50:
                System.out.println("====学习完第二部分====");
                message.what=2;
                break;
            case 75:
                System.out.println("====学习完第三部分====");
                message.what=3;
                break;
            default:
                return;
        }
        // The scroll is posted 300 ms later through the handler rather than run at once, and
        // onDestroy drops it if the activity ends first.
        handler.sendMessageDelayed(message,300);
    }



    @Override
    public void killMyself() {
        finish();
    }

    @Override
    public Activity provideActivity() {
        return this;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Results 257, 258 and 259 mean parts one, two and three were finished. The list scrolls to
     * the next part, and progress is raised to that part's step unless it is already there or past it. Any other
     * result code does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 256) {
            Message message=new Message();
            switch (resultCode){
                case 257:
                    System.out.println("====学习完第一部分====");
                    message.what=1;
                    // Example: progress 0 with result 257 becomes 25, while progress 50 with
                    // result 257 stays 50. The raised value is what later gating and exitCourse
                    // use.
                    if(courseProgress>=25){

                    } else {
                        courseProgress=25;
                    }

                    break;
                case 258:
                    System.out.println("====学习完第二部分====");
                    message.what=2;
                    if(courseProgress>=50){

                    } else {
                        courseProgress=50;
                    }
                    break;
                case 259:
                    System.out.println("====学习完第三部分====");
                    message.what=3;
                    if(courseProgress>=75){

                    } else {
                        courseProgress=75;
                    }
                    break;

                default:
                    return;
            }
            // This reuses the same delayed handler scroll as initData, moving to the part after
            // the one just finished.
            handler.sendMessageDelayed(message,300);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending message keeps a queued scroll from running after destruction.
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event goes through exitCourse so the progress is handed back;
        // repeats from a held key fall through to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exitCourse();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 统计
    @Override
    protected void onPause() {
        super.onPause();
        // Page tracking under the fixed name "SelectPartActivity" ends on pause and begins again
        // on resume, so each visible stretch is counted separately.
        AnalyticsTracker.endPageTrack(this, "SelectPartActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.beginPageTrack(this, "SelectPartActivity");
    }
    // 统计
}
