/*
 * Shows word lists grouped by type as tabs over a pager whose swiping is disabled, with a loading
 * or failure placeholder in a separate container while data arrives. initData builds the
 * placeholders, the adapter and the click handlers. It then either replays a list restored from
 * saved state or shows the loading placeholder and asks the presenter to load types. The presenter
 * answers through showWordsList, which removes the current placeholder, feeds the list to the
 * adapter, attaches the tab strip and selects the tab matching showType. If nothing comes back, it
 * calls onWordsListEmpty instead, which shows the failure placeholder; its retry button leads back
 * into onRetry.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.iwords;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.app.utils.Font;
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper;
import com.brarelio.ai.xjenglish.di.component.iwords.WordsListComponent;
import com.brarelio.ai.xjenglish.di.module.WordsListFragmentModule;
import com.brarelio.ai.xjenglish.mvp.contract3.WordsListContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsListTypeBean;
import com.brarelio.ai.xjenglish.mvp.presenter.iwords.WordsListPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.WordsListAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.dataloading.DataLoadFailFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.dataloading.DataLoadingFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.dataloading.RetryListener;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.iwords.WordsListItemFragment;
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.FontSmartTabLayout;
import com.brarelio.ai.xjenglish.mvp.ui.widget.NoScrollViewPager;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing ScreenAutoTracker makes the analytics SDK take this screen's identifier and title
 * properties from getScreenUrl and getTrackProperties for automatic page events.
 */
public class WordsListActivity extends BaseActivity<WordsListPresenter> implements WordsListContract.View2, RetryListener, ScreenAutoTracker {

    @BindView(R.id.words_list_back)
    ImageView mImageViewBack;
    @BindView(R.id.words_list_viewPagerTab)
    FontSmartTabLayout mTabLayout;
    @BindView(R.id.words_list_viewPager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.tv_words_note)
    TextView mTextViewNote;
    @BindView(R.id.tv_words_list_title)
    TextView mTextViewTitle;


    //加载控件
    private DataLoadingFragment dataLoadingFragment;
    /**
     * Both placeholder fragments are created once in initData and swapped into the same container,
     * so the container holds at most one of them at a time.
     */
    private DataLoadFailFragment dataLoadFailFragment;
    private FragmentManager fragmentManager;

    /**
     * Starts empty in initData and is then replaced by the restored list or by the list passed to
     * showWordsList. This is the list onSaveInstanceState writes, and it can be null if the saved
     * bundle lacked the key.
     */
    ArrayList<WordsListTypeBean.IWordsListBean> listTypeBeans;
    ArrayList<WordsListItemFragment> fragments;
    WordsListAdapter adapter;

    /**
     * Index of the tab to open. It stays at its previous value unless a type in the list matches
     * showType, and nothing resets it between calls.
     */
    int selectedIndex = 0;
    /**
     * Read from the launching intent's showType extra. When it is null or empty, no tab is
     * preselected.
     */
    String showType = "0";
    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_words_list;
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    /**
     * 加载等待页
     */
    private void showLoadingFragment() {
        // replace lets the loading page take over whichever placeholder was there.
        // commitAllowingStateLoss lets the swap run even after state has been saved, at the cost
        // of the swap being lost if the activity is then recreated.
        fragmentManager.beginTransaction().replace(R.id.fl_words_load, dataLoadingFragment)
                .commitAllowingStateLoss();
    }

    /**
     * 展示加载失败页
     */
    private void showLoadFailFragment() {
        fragmentManager.beginTransaction().replace(R.id.fl_words_load, dataLoadFailFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds the injection component with this activity passed to the module and injects this
        // activity's fields. initData depends on this having set mPresenter.
        WordsListComponent
                .builder()
                .appComponent(appComponent)
                .wordsListFragmentModule(
                        new WordsListFragmentModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void showWordsList(ArrayList<WordsListTypeBean.IWordsListBean> listTypeBeans) {

        // The null check on the bound pager skips the whole update when the views are not bound.
        if (mViewPager != null) {
            //加载结束,界面准备完毕展示数据
            Fragment fragment = fragmentManager.findFragmentById(R.id.fl_words_load);
            if (fragment instanceof DataLoadingFragment) {
                fragmentManager.beginTransaction().remove(fragment)
                        .commitAllowingStateLoss();
            } else if (fragment instanceof DataLoadFailFragment) {
                fragmentManager.beginTransaction().remove(fragment)
                        .commitAllowingStateLoss();
            }
            this.listTypeBeans = listTypeBeans;
            // The adapter receives this same list instance. setViewPager comes after
            // notifyDataSetChanged so the tab strip is built from the updated adapter.
            adapter.setListTypeBeans(listTypeBeans);
            adapter.notifyDataSetChanged();
            mTabLayout.setViewPager(mViewPager);
        }

        // Picks the tab whose type equals showType, ignoring case. For example, types "0", "1",
        // "2" with showType "1" give selectedIndex 1. The loop does not break, so when a type
        // appears twice the later position wins.
        if(mViewPager != null && showType != null && !"".equalsIgnoreCase(showType)){
            for (int i = 0; i < listTypeBeans.size(); i++) {
                if(showType.equalsIgnoreCase(listTypeBeans.get(i).getType())){
                    selectedIndex = i;
                }
            }
            // With no match, selectedIndex keeps its earlier value, which is 0 on a first load, so
            // the first tab is shown.
            if(selectedIndex >= 0){
                mViewPager.setCurrentItem(selectedIndex);
            }
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Disables swiping, so pages change only through the tab strip.
        mViewPager.setSlidingEnable(false);
        listTypeBeans = new ArrayList<>();
        //加载UI初始化
        dataLoadingFragment = new DataLoadingFragment();
        dataLoadFailFragment = new DataLoadFailFragment();
        //加载失败页加载刷新监听
        dataLoadFailFragment.setRetryListener(this);
        fragmentManager = getSupportFragmentManager();

        // Null when the launching intent has no showType extra; showWordsList then skips
        // preselection.
        showType = getIntent().getStringExtra("showType");

        TypefaceHelper.INSTANCE.applyFont(mTextViewTitle, Font.poppins_medium);

        mImageViewBack.setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                killMyself();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTextViewNote.setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WordsListActivity.this, WordsNoteActivity.class));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Pages are fragments supplied by the adapter. An offscreen limit of 3 keeps up to three
        // pages on each side of the current one alive instead of recreating them when tabs change.
        adapter = new WordsListAdapter(getSupportFragmentManager());
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(adapter);

        // Restored values override the intent's showType and the empty list. A restored non-empty
        // list is shown directly, without calling the presenter.
        if (savedInstanceState != null) {
            //恢复数据
            listTypeBeans = savedInstanceState.getParcelableArrayList("mListTypeBeans");
            showType = savedInstanceState.getString("showType");
        }
        if (listTypeBeans != null && !listTypeBeans.isEmpty()) {
            showWordsList(listTypeBeans);
        } else {
            //展示加载界面
            showLoadingFragment();
            //加载数据
            mPresenter.loadTypes();
        }
    }

    @Override
    public void killMyself() {
        // Sends RESULT_OK with an empty intent back to the caller before finishing. Both the back
        // icon and the back key come through here.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onWordsListEmpty() {
        showLoadFailFragment();
    }

    @Override
    public String getScreenUrl() {
        // Screen identifier that the analytics SDK records for automatic page views.
        return "lexue://page/iwords";
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        properties.put("$title", "乐学单词");
        return properties;
    }

    /**
     * 加载失败的时候点击加载
     */
    @Override
    public void onRetry() {
        // Puts the loading page back, asks the presenter to reload the types, then asks the
        // adapter to refresh its page fragments.
        showLoadingFragment();
        mPresenter.loadTypes();
        adapter.refreshItemFragments();
    }


    @Override
    public void showLoading() {

    }
    @Override
    public void hideLoading() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 8193 && resultCode == 8194) {
            String type = data.getStringExtra("type");
            String wordsId = data.getStringExtra("wordsId");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled here, and it goes through killMyself so the
        // result is set. Repeat events from holding the key fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            killMyself();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, which begins page timing under TAG; this ends it.
        AnalyticsTracker.endPageTrack(this, TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.beginPageTrack(this, TAG);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the loaded list and showType lets initData on recreation show the list again
        // without calling loadTypes.
        outState.putParcelableArrayList("mListTypeBeans", listTypeBeans);
        outState.putString("showType",showType);
    }
}
