/*
 * Runs a paged English test screen. initData() reads the quiz extras and sets up the media player
 * and a pager that cannot be swiped. It then either restores the questions from saved state or
 * copies the "hot" assets and parses a built-in question list. loadQuestions() turns the first
 * part's questions into pages: a start page, one exercise page per question chosen by its type,
 * and an end page. These pages go into the fragments list that pagerAdapter shows. Pages move only
 * forward, through messages that delayNextPage() or scheduleNextPage() post to pageHandler, and
 * each message advances pageIndex by one and updates the 0 to 100 progress bar.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.evluation;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.animation.DecelerateInterpolator;

import butterknife.BindView;

import com.google.gson.Gson;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.BaseFragment;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.app.PathConfig;
import com.brarelio.ai.xjenglish.app.utils.AssetCopier;
import com.brarelio.ai.xjenglish.di.component.EvluationHotComponent;
import com.brarelio.ai.xjenglish.di.evaluation2.EvluationHotModule;
import com.brarelio.ai.xjenglish.mvp.contract.evaluation.ReviveContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationBean;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.activity.EvluationHotPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment.EvluationExerciseOneFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment.EvluationExerciseThreeFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment.EvluationExerciseTwoFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment.EvluationHotEndFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment.EvluationHotStartFragment;
import com.brarelio.ai.xjenglish.mvp.ui.widget.CustomizedProgressBar;
import com.brarelio.ai.xjenglish.mvp.ui.widget.DurationScroller;
import com.brarelio.ai.xjenglish.mvp.ui.widget.NoScrollViewPager;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.EvluationCloseFragmentDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import timber.log.Timber;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

/**
 * 测评
 *
 */
public class EvluationHotActivity extends BaseActivity<EvluationHotPresenter> implements MediaPlayer.OnCompletionListener, ReviveContract.ReviveView {

    @BindView(R.id.evluation_hot_progress)
    CustomizedProgressBar mCustomizedProgressBar;
    /**
     * Swiping is turned off in initData(), so only setCurrentItem() calls change the page.
     */
    @BindView(R.id.evluation_hot_viewpager)
    NoScrollViewPager mNoScrollViewPager;
    RxPermissions permissions;
    EvluationHotPagerAdapter pagerAdapter;
    /**
     * quizStatus, partIndex, md5Value and fromSource are read from the launch intent and only
     * passed on by restartActivity() and goToPartOne().
     */
    int quizStatus;
    int partIndex;
    int fromSource;//来源哪里
    /**
     * Index of the page shown. It is set by onPageSelected and by the page handler, and saved in
     * onSaveInstanceState().
     */
    int pageIndex = 0;

    /**
     * One Message is reused as the setData() argument for every exercise page: arg1 is 1, arg2 is
     * the 1-based question number and obj is the question.
     */
    Message fragmentMessage;
    List<Fragment> fragments;
    BaseFragment currentFragment;

    /**
     * Created at the end of initData(). Each message it receives advances the pager one page.
     */
    Handler pageHandler;
    MediaPlayer mediaPlayer;
    AssetManager assetManager;

    EvluationBean evluationBean;
    EvluationCloseFragmentDialog closeDialog;

    String md5Value;
    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        // Layout resource for this screen.
        return R.layout.activity_evluation_hot;
    }

    /**
     * Relaunches this screen with the same four extras that initData() reads, so the new instance starts
     * with the same quiz state.
     */
    public void restartActivity(){
        Intent intent = new Intent(this,EvluationHotActivity.class);
        intent.putExtra("quizStatus",quizStatus);
        intent.putExtra("partIndex",partIndex);
        intent.putExtra("md5Value",md5Value);
        intent.putExtra("from",fromSource);
        startActivity(intent);
        finish();
    }

    /**
     * Passes the same extras as restartActivity(); the keys must stay in step with the ones read
     * in initData().
     */
    public void goToPartOne(){
        Intent intent = new Intent(this,EvluationPartOneActivity.class);
        intent.putExtra("quizStatus",quizStatus);
        intent.putExtra("partIndex",partIndex);
        intent.putExtra("md5Value",md5Value);
        intent.putExtra("from",fromSource);
        startActivity(intent);
        finish();
    }

    /**
     * Falls back to the resources' asset manager while the field is still null; initData() stores the
     * result in the field.
     */
    public AssetManager getAssetManager() {
        if (assetManager == null){
            return getResources().getAssets();
        }
        return assetManager;
    }

    /**
     * stop() followed by reset() returns the player to its idle state, so playNextPageSound() can
     * give it a new source.
     */
    public void stopAudio(){
        if (mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }
    /**
     * 进入下一页音效
     */
    public void playNextPageSound(){
        try {
            // Relies on assetManager and mediaPlayer set in initData(), so it must not run before
            // initData() or after onDestroy() clears the player.
            AssetFileDescriptor afd = assetManager.openFd("video_next_pager.mp3");
            // reset() comes before setDataSource() because the player may still hold the previous
            // sound. prepare() is synchronous here, so start() can follow directly.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
            afd.close();
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void launchActivity(@NonNull Intent intent) {
        // Rejects a null intent before handing it to ArmsUtils.
        Preconditions.checkNotNull(intent);
        com.jess.arms.utils.ArmsUtils.startActivity(intent);
    }
    public void delayNextPage(){
        // Sends what 1 after 500 ms. The handler ignores what, so any message advances one page.
        // pageHandler exists only once initData() has finished.
        pageHandler.sendEmptyMessageDelayed(1,500);
    }

    public void scheduleNextPage(int countdown) {
        // The same advance as delayNextPage() but with zero delay, so it runs on the next pass of
        // the main looper.
        pageHandler.sendEmptyMessageDelayed(1, 0);
    }


    @Override
    public void setupActivityComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {
        // Builds the Dagger component with a module created from this activity as the view, then
        // injects this activity.
        EvluationHotComponent.builder().appComponent(appComponent)
                .evluationHotModule( new EvluationHotModule(this))
                .build().inject(this);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Defaults when an extra is absent: quizStatus 1, partIndex -1, from 0. md5Value stays
        // null.
        quizStatus = intent.getIntExtra("quizStatus", 1);
        partIndex = intent.getIntExtra("partIndex", -1);
        md5Value = intent.getStringExtra("md5Value");
        fromSource = intent.getIntExtra("from",0);
        mPresenter.loadHotList();
        mCustomizedProgressBar.setMaxCount(100);
        // The completion listener stops and resets the player after each sound.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        // Stores the resources' asset manager, because the field is still null here.
        assetManager = getAssetManager();
        mNoScrollViewPager.setSlidingEnable(false);
        mNoScrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Timber.tag(TAG).d("---onPageSelected---"+position);
                // Keeps pageIndex in step with the pager, so the handler advances from the page
                // actually shown.
                pageIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mNoScrollViewPager.setAdapter(pagerAdapter);
        // ViewPager treats limits below 1 as 1, so neighbouring pages are still kept.
        mNoScrollViewPager.setOffscreenPageLimit(0);
        try {
            Field mScroller;
            // Swaps ViewPager's private scroller for a DurationScroller that runs a 300 ms
            // decelerating animation on programmatic page changes. If reflection fails, the
            // exception is logged and the default scroller stays.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            DurationScroller scroller = new DurationScroller(mNoScrollViewPager.getContext(),new DecelerateInterpolator());
            mScroller.set(mNoScrollViewPager, scroller);
            scroller.setDuration(300);
        }catch (Exception e){
            Timber.tag(TAG).e(e, "");
        }
        fragmentMessage = new Message();
        fragmentMessage.what = 0;
        // After recreation the questions come from the saved bean, not the asset copy (copied again
        // when the state was saved before the copy gave them). Pages are rebuilt before the saved
        // index is selected.
        if (savedInstanceState != null && savedInstanceState.getParcelable("mEvluationBean") != null) {
            evluationBean = savedInstanceState.getParcelable("mEvluationBean");
            loadQuestions(evluationBean);
            pageIndex = savedInstanceState.getInt("indexPager");
            mNoScrollViewPager.setCurrentItem(pageIndex);
            // Progress is the page's share of the last index. With six questions there are 8
            // pages, so page 3 gives 3/7*100 = 42 after truncation and page 7 gives 100.
            int progress = (int) (((double) pageIndex / (double) (fragments.size() - 1)) * 100);
            mCustomizedProgressBar.setCurrentCount(progress);
        }else {
            mNoScrollViewPager.setCurrentItem(0);
            // Questions arrive later through the copy listener, so the pager starts with no
            // question pages.
            loadEvaluationData();
        }
        closeDialog = new EvluationCloseFragmentDialog(this);
        closeDialog.setCloseListener(new EvluationCloseFragmentDialog.EvluationCloseListener() {
            @Override
            public void onPrimaryAction() {
                // The primary action only dismisses the dialog; the secondary one finishes the
                // activity.
                if (closeDialog.isShowing()){
                    closeDialog.cancel();
                }
            }
            @Override
            public void onSecondaryAction() {
                EvluationHotActivity.this.killMyself();
            }
        });
        //向前翻页
        pageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Pre-increment: pageIndex moves first, then the pager shows that page.
                mNoScrollViewPager.setCurrentItem(++pageIndex);
                // Same formula as the restore path, so the bar reads 0 on the start page and 100
                // on the last.
                int progress = (int) (((double) pageIndex / (double) (fragments.size() - 1)) * 100);
                mCustomizedProgressBar.setCurrentCount(progress);
            }
        };
    }

    private void loadEvaluationData() {
        System.out.println("=======开始解压========");
        // Copies the "hot" asset folder to PathConfig.evaluationHotDir before building the
        // question list. If the copy fails, only a message is printed and no questions are loaded.
        AssetCopier
                .with(this)
                .copyAssets("hot", PathConfig.evaluationHotDir)
                .setCopyListener(new AssetCopier.CopyListener() {
                    @Override
                    public void onSuccess() {
                        System.out.println("=======复制解压成功=========");
                        Gson gson = com.jess.arms.utils.ArmsUtils.obtainAppComponentFromContext(EvluationHotActivity.this.getHostActivity()).gson();
                        // Built-in question list: one part with six questions, two each of type 2,
                        // 0 and 1, naming the image and audio files they use.
                        String json = "{\"data\":[{\"partTitle\":\"Part1\",\"questions\":[{\"questionId\":\"1\",\"time\":\"30\",\"type\":\"2\",\"image\":\"part1_welcome.jpg\",\"text\":\"Welcome\"},{\"questionId\":\"2\",\"time\":\"30\",\"type\":\"2\",\"image\":\"part1_nice.jpg\",\"text\":\"Nice\"},{\"questionId\":\"3\",\"time\":\"30\",\"image\":\"part2_running.jpg\",\"type\":\"0\",\"options\":[{\"answerTitle\":\"A\",\"answerAudio\":\"w_2_1_a.mp3\"},{\"answerTitle\":\"B\",\"answerAudio\":\"w_2_1_b.mp3\"},{\"answerTitle\":\"C\",\"answerAudio\":\"w_2_1_c.mp3\"}]},{\"questionId\":\"4\",\"time\":\"30\",\"image\":\"part2_happy.jpg\",\"type\":\"0\",\"options\":[{\"answerTitle\":\"A\",\"answerAudio\":\"w_2_2_a.mp3\"},{\"answerTitle\":\"B\",\"answerAudio\":\"w_2_2_b.mp3\"},{\"answerTitle\":\"C\",\"answerAudio\":\"w_2_2_c.mp3\"}]},{\"questionId\":\"5\",\"time\":\"30\",\"audio\":\"w_3_1.mp3\",\"type\":\"1\",\"options\":[{\"answerTitle\":\"A\",\"answerImage\":\"part3_walking.jpg\"},{\"answerTitle\":\"B\",\"answerImage\":\"part3_watching_movie.jpg\"},{\"answerTitle\":\"C\",\"answerImage\":\"part3_huaban.jpg\"}]},{\"questionId\":\"6\",\"time\":\"30\",\"audio\":\"w_3_2.mp3\",\"type\":\"1\",\"options\":[{\"answerTitle\":\"A\",\"answerImage\":\"part3_play_gitar.jpg\"},{\"answerTitle\":\"B\",\"answerImage\":\"part3_cooking.jpg\"},{\"answerTitle\":\"C\",\"answerImage\":\"part3_listen_music.jpg\"}]}]}]}";
                        evluationBean = gson.fromJson(json, EvluationBean.class);
                        loadQuestions(evluationBean);
                    }
                    @Override
                    public void onError(String error) {
                        System.out.println("=======复制解压失败=========");
                    }
                });
    }

    public void showCloseDialog(Message message){
        if (closeDialog != null && !closeDialog.isShowing()){
            closeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes the first back key event (repeat count 0), so a single tap of back
                    // does not close the dialog. Other keys get default handling.
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
                }
            });
            closeDialog.show();
        }
    }

    /**
     * 加载问题列表
     * @param bean
     */
    private void loadQuestions(EvluationBean bean) {
        System.out.println("====="+bean.getData().size());
        // Only the first part of the bean is used.
        EvluationBean.DataBean dataBean = bean.getData().get(0);
        List<EvluationBean.DataBean.QuestionsBean> questions = dataBean.getQuestions();
        fragmentMessage.arg1 = 1;
        // Page order is a start page, then one exercise page per question, then an end page, so
        // the list gains the number of questions plus 2 pages.
        currentFragment = new EvluationHotStartFragment();
        fragments.add(currentFragment);
        for (int i = 0; i < questions.size(); i++) {
            EvluationBean.DataBean.QuestionsBean question = questions.get(i);
            String type = question.getType();
            // Type "0" maps to the One fragment, "1" to Two and "2" to Three.
            switch (type){
                case "0":
                    currentFragment = new EvluationExerciseOneFragment();
                    break;
                case "1":
                    currentFragment = new EvluationExerciseTwoFragment();
                    break;
                case "2":
                    currentFragment = new EvluationExerciseThreeFragment();
                    break;
            }
            fragmentMessage.arg2 = i + 1;
            fragmentMessage.obj = question;
            currentFragment.setData(fragmentMessage);
            fragments.add(currentFragment);
        }
        currentFragment = new EvluationHotEndFragment();
        fragments.add(currentFragment);
        // Tells the adapter the page list changed so the new pages appear.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
    }
    @Override
    public void hideLoading() {
    }
    @Override
    public void killMyself() {
        finish();
    }

    @Override
    public AppCompatActivity getHostActivity() {
        return this;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Resets the player after each sound so the next playNextPageSound() starts from the idle
        // state.
        stopAudio();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        permissions = null;
        if (pageHandler != null) {
            // Drops pending page-advance messages so none reach the pager after destruction.
            pageHandler.removeCallbacksAndMessages(null);
        }
        if (mediaPlayer != null) {
            // release() frees the native player. The field is nulled so that stopAudio() skips it
            // afterwards.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page analytics end on pause and begin again on resume, both keyed by TAG.
        AnalyticsTracker.endPageTrack(this,TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.beginPageTrack(this,TAG);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in initData().
        outState.putParcelable("mEvluationBean", evluationBean);
        outState.putInt("indexPager",pageIndex);
    }

}
