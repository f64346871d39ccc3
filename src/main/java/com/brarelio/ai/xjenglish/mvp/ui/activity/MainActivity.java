/*
 * Hosts the app's three-page ViewPager and routes incoming intents, tab requests, status
 * broadcasts and activity results to its pages. onCreate builds the pager on page 1, keeps that
 * page's fragment as homeFragment, registers the evaluation status receiver, shows a one-time
 * guide and starts an update check. An update that arrives while the guide is visible is parked in
 * pendingUpdate and handled through the guide's welcome-animation callback. Tab requests from
 * showHomeTab pass through a Handler with a 500 ms delay before selectTab applies them.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity;

import android.app.Activity;
import com.jess.arms.utils.ArmsUtils;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.app.utils.AppUpdateHelper;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.contract2.HomeContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.UpdateBean;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.AnotherFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.ExploreFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.HomeNewFragment;
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper;
import com.brarelio.ai.xjenglish.receiver.EvaluationStatusUpdateReceiver;

import java.util.ArrayList;

import kotlin.Unit;

public class MainActivity extends FragmentActivity implements HomeContract.View2, TabSwitcher {
    ViewPager viewPager;
    /**
     * Message.what carries the page index, and returning true marks every message as handled here.
     */
    Handler handler = new Handler(msg -> {
        selectTab(msg.what);
        return true;
    });
    CUIGuideView guideView;
    Message message;
    /**
     * Holds an update found while the guide is showing, and stays null when nothing is waiting.
     */
    UpdateBean pendingUpdate = null;
    public HomeNewFragment homeFragment;
    public ExploreFragment exploreFragment;
    
    /**
     * Registered in onCreate and unregistered in onDestroy, and each broadcast it gets goes to
     * onStatusReceived.
     */
    EvaluationStatusUpdateReceiver evaluationReceiver = new EvaluationStatusUpdateReceiver(this::onStatusReceived);
    
    /**
     * Marks the guide as shown, and the Unit return type lets this be passed as the Kotlin editor
     * lambda.
     */
    private static Unit setCuiGuideShown(SharedPreferences.Editor editor) {
        editor.putBoolean("showedCUIGuide", true);
        return null;
    }
    
    /**
     * Resets pendingUpdate by posting clearPendingUpdate through runOnUiThread, which runs it at
     * once when already on the UI thread.
     */
    private void showUpdate(UpdateBean bean) {
        runOnUiThread(this::clearPendingUpdate);
    }
    
    /**
     * Forwards status broadcasts to the home fragment, which acts only when the intent has a
     * non-empty FROM extra.
     */
    private Unit onStatusReceived(Intent intent) {
        dispatchToHomeFragment(intent);
        return null;
    }
    
    private void clearPendingUpdate() {
        this.pendingUpdate = null;
    }
    
    /**
     * Passed to the guide's welcome animation as its callback, and does nothing when no update was
     * parked.
     */
    private Unit showPendingUpdate() {
        UpdateBean update = this.pendingUpdate;
        if (update != null) {
            showUpdate(update);
        }
        return null;
    }

    @Override
    public void showHomeTab(int tab) {
        // A new Message is built on each call, because a Message still queued in the handler
        // cannot be sent again. For example, tab 2 selects the ExploreFragment 500 ms later.
        message = new Message();
        message.what = tab;
        handler.sendMessageDelayed(message, 500);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        com.jess.arms.utils.Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void onHomeTabSelected(int i) {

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

    /**
     * Page 1 is the HomeNewFragment in MyAdapter.
     */
    @Override
    public void switchToHomeTab() {
        selectTab(1);
    }
    
    public void selectTab(int position) {
        // Guards against a call before onCreate has set viewPager, and against a delayed handler
        // message arriving after finish() has begun.
        if (viewPager != null && !isFinishing()) {
            viewPager.setCurrentItem(position);
        }
    }
    
    @Override
    public Activity provideActivity() {
        return this;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4100 is the result code that recommend2evluationActivity sets from its find button. For
        // request 4096 it moves the pager to page 2, the ExploreFragment.
        if (requestCode == 4096) {
            if (resultCode == 4100) {
                viewPager.setCurrentItem(2);
            }
        }
    }
    
    public void dispatchToHomeFragment(Intent intent) {
        // Uses the same FROM check as dispatchIntent but reaches only the home fragment, and an
        // intent without that extra is ignored.
        if (homeFragment != null && !TextUtils.isEmpty(intent.getStringExtra("FROM"))) {
            homeFragment.handleSourceIntent(intent);
        }
    }
    
    public void onRefreshRequested() {
    }
    
    @Override
    public void onBackPressed() {
        // Each fragment gets the first chance to consume Back. When neither does, the task moves
        // to the background rather than the activity finishing.
        if (homeFragment != null && homeFragment.isConversationReady()) {
            return;
        }
        if (exploreFragment != null && exploreFragment.shouldInterceptBack()) {
            return;
        }
        moveTaskToBack(false);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = findViewById(R.id.viewPager);
        MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
        // Taken through instantiateItem, so homeFragment is the instance the fragment manager
        // holds for page 1, including one restored after recreation.
        adapter.startUpdate(viewPager);
        homeFragment = (HomeNewFragment) adapter.instantiateItem(viewPager, 1);
        adapter.finishUpdate(viewPager);
        // When the pager later asks for page 1, FragmentPagerAdapter finds the fragment already
        // added under the pager's tag, so homeFragment stays the instance that is shown.
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(1);
        // With three pages, a limit of 2 keeps every page alive from any position, so the
        // fragments are not torn down while switching.
        viewPager.setOffscreenPageLimit(2);
        // Handles the launching intent only after homeFragment exists.
        dispatchIntent(getIntent());
        EvaluationStatusUpdateReceiver.Companion.register(this, evaluationReceiver);
        // The flag is written before the guide is shown, so the guide appears at most once even if
        // the user leaves during the animation.
        if (!SharedPrefsKt.getBoolean2(this, "showedCUIGuide")) {
            SharedPrefsKt.editPrefs(this, MainActivity::setCuiGuideShown);
            guideView = findViewById(R.id.guideView);
            // Setting even a null listener marks the view clickable, so touches on the guide are
            // not passed to the views beneath it.
            guideView.setOnClickListener(null);
            guideView.showWelcomeAnimation(this::showPendingUpdate);
        }
        AppUpdateHelper.INSTANCE.checkNewestVersion(this, new AppUpdateHelper.UpdateCheckCallback() {
            // Kept across retries, since the same callback is passed to each new check
            int retryCount = 10;
            // Doubled before each wait. Failures 1 to 9 wait 4, 8, 16 and so on up to 1024 seconds
            // before checking again, and the tenth failure stops and prints the error.
            int retryDelay = 2;

            @Override
            public void onUpdateAvailable(UpdateBean updateBean) {
                // Any progress dialog is dismissed first, before the activity's state is checked.
                ProgressDialogHelper.INSTANCE.dismissProgressDialog();
                // The result may arrive after the activity is gone, and in that case nothing is
                // shown.
                if (DensityUtils.isActivityAlive(MainActivity.this)) {
                    CUIGuideView guideView = MainActivity.this.guideView;
                    // While the guide is visible, the update waits in pendingUpdate until
                    // showPendingUpdate runs.
                    if (guideView != null && guideView.isShowing()) {
                        pendingUpdate = updateBean;
                    } else {
                        showUpdate(updateBean);
                    }
                }
            }

            @Override
            public void onNoUpdate(UpdateBean updateBean) {

            }

            @Override
            public void onCheckFailed(Throwable throwable) {
                retryCount--;
                if (retryCount > 0) {
                    retryDelay *= 2;
                    try {
                        // retryDelay is in seconds: the first failure sleeps 4 × 1000 = 4000 ms,
                        // then passes this same callback to a new check.
                        Thread.sleep(retryDelay * 1000);
                        AppUpdateHelper.INSTANCE.checkNewestVersion(MainActivity.this, this, true);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }else{
                    throwable.printStackTrace();
                }
            }
        }, true);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate.
        EvaluationStatusUpdateReceiver.Companion.unregister(this, evaluationReceiver);
        super.onDestroy();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent.
        setIntent(intent);
        dispatchIntent(intent);
    }
    
    private void dispatchIntent(Intent intent) {
        // Each fragment is reached only by intents with a non-empty FROM extra. A null fragment is
        // skipped, and the intent is not kept for later.
        if (homeFragment != null && !TextUtils.isEmpty(intent.getStringExtra("FROM"))) {
            homeFragment.handleSourceIntent(intent);
        }
        if (exploreFragment != null && !TextUtils.isEmpty(intent.getStringExtra("FROM"))) {
            exploreFragment.refreshByFrom(intent);
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page-tracking span that onResume began under the same page name.
        AnalyticsTracker.endPageTrack(this, "MainActivity");
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.beginPageTrack(this, "MainActivity");
    }
    
    public static class MyAdapter extends FragmentPagerAdapter {
        /**
         * Built once per adapter. FragmentPagerAdapter calls getItem only when the fragment
         * manager holds no fragment for a page, so after recreation the restored fragments are
         * used instead of these.
         */
        ArrayList<Fragment> fragments = new ArrayList();

        public MyAdapter(FragmentManager fm) {
            super(fm);
            this.fragments.add(AnotherFragment.newInstance());
            this.fragments.add(new HomeNewFragment());
            this.fragments.add(new ExploreFragment());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public int getCount() {
            // Matches the three fragments added in the constructor, at positions 0 to 2.
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return fragments.get(0);
                case 1:
                    return fragments.get(1);
                case 2:
                    return fragments.get(2);
                default:
                    return null;
            }
        }
    }
}
