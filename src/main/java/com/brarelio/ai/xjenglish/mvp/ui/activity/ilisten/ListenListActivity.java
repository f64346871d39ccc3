/*
 * Shows the listening collections fetched from the server as pages, one IListenerFragment per
 * type, under a tab indicator, with play/pause, lyrics, subscribe and playback-speed controls.
 * onCreate binds views and listeners, queues the type request, reads the launching intent and
 * registers three local broadcast receivers. When the request succeeds, setupTypeTabs builds the
 * tab strip and then setupFragments creates the pages, picks the start page and may start
 * playback. The page index is shared between the fragments list and listeneType's types list, so
 * every lookup by position assumes both were built in the same order. The play icon is kept in
 * step with the AudioPlayer singleton, and playback commands go through static
 * IListenerPlayerService calls.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.api.ApiServices;
import com.brarelio.ai.xjenglish.api.HttpCallback;
import com.brarelio.ai.xjenglish.app.Application;
import com.brarelio.ai.xjenglish.app.utils.LocalBroadcastUtils;
import com.brarelio.ai.xjenglish.app.utils.TextTruncateUtils;
import com.brarelio.ai.xjenglish.mvp.model.entity.IListeneTypesBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenerDetailBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.adapter.IListenerPageAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.mediaplayer.AudioPlayer;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.mediaplayer.NotificationReceiver;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.network.NetUtils;
import com.brarelio.ai.xjenglish.mvp.ui.activity.services.IListenerPlayerService;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.ilistener.IListenerFragment;
import com.brarelio.ai.xjenglish.mvp.ui.view.ScaleTransitionPagerTitleView;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConnFailDialog;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements ScreenAutoTracker so the analytics SDK can read this screen's identifier and title
 * from getScreenUrl and getTrackProperties.
 */
public class ListenListActivity extends BaseIListenerActivity implements View.OnClickListener, ScreenAutoTracker {

    //播放按钮状态
    PlayStateReceiver playStateReceiver;

    /**
     * Replaced with a new adapter each time setupFragments runs.
     */
    private IListenerPageAdapter pagerAdapter;

    /**
     * A tap here runs the same lyrics toggle as the lyrics button, through onListClick.
     */
    RelativeLayout clickLayout;
    /**
     * Its visibility decides the lyrics button style when updateLyricsButton runs in non-instant
     * mode; other classes reach it through getLircLayout.
     */
    private RelativeLayout lircLayout;
    RelativeLayout mohuLayout, contentLayout;
    TextView toastText;
    /**
     * Filled or hidden by showDetail depending on whether the detail has content.
     */
    private TextView chnTitleView, engTitleView,

            contentView, noDataView;
    /**
     * Shown by unregisterHeadsetReceiver and hidden again two seconds later.
     */
    RelativeLayout showLayout;
    /**
     * Read from the intent extras by handleIntent. When true, setupFragments skips jumping to the
     * page of the collection already playing and schedules a delayed playCurrentFragment, then
     * clears the flag so that happens once.
     */
    private boolean isNew;

    /**
     * Fixed screen identifier reported to the analytics SDK.
     */
    @Override
    public String getScreenUrl() {
        return "exampleapp://page/ilisten";
    }

    /**
     * Adds the page title under the "$title" key for analytics events of this screen.
     */
    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        properties.put("$title", "示例听力");
        return properties;
    }

    /**
     * Index of the start page in both the fragments list and the types list; setupTypeTabs sets it
     * from the "iListenBean" extra and setupFragments from detailBean, and setupFragments applies
     * it once the adapter exists.
     */
    int currentTypeIndex = 0;//代表是第几个合集，0,1其中一个这样。整个list的position

    /**
     * Reads only intents carrying the player action; a "start_listener" type stores the serialized
     * bean in detailBean for setupFragments to match by typeId. isNew is read whenever the bundle
     * is non-null, whatever the type, and getBoolean yields false when the key is missing.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("com.mvp.ui.activity.services.music.action")) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String type = bundle.getString("type");
                isNew = bundle.getBoolean("isNew");
                if (!TextUtils.isEmpty(type)) {
                    if (type.equalsIgnoreCase("start_listener")) {
                        detailBean = (ListenerDetailBean.DataBean) bundle.getSerializable("bean");
                    }
                }
            }
        }
    }

    /**
     * Opens the connection-failure dialog with fail type 1, and the isShowing check keeps it from
     * being shown twice. connFailDialog is created in onCreate by initConnFailDialog.
     */
    @Override
    protected void applyStatusBar() {
        if (!connFailDialog.isShowing()) {
            connFailDialog.setFailType(1);
            connFailDialog.show();
        }
    }

    /**
     * Shows showLayout, and the postDelayed on the same view hides it through hideShowLayout after
     * 2000 ms.
     */
    public void unregisterHeadsetReceiver() {
        showLayout.setVisibility(View.VISIBLE);
        showLayout.postDelayed(() -> hideShowLayout(), 2000);
    }

    /**
     * Marks the type at index as subscribed in the cached listeneType; an index outside the types
     * list throws.
     */
    public void markSubscribed(int index, boolean is) {
        listeneType.getData().getTypes().get(index).setIsSubscribed(true);
    }

    /**
     * Simulates a tap on the lyrics button, so the toggle runs through onClick's tv_mu branch.
     */
    public void registerHeadsetReceiver() {
        lyricsButton.performClick();
    }

    /**
     * Either null level returns without touching the views. Empty content shows only noDataView;
     * otherwise the titles and text are shown and noDataView is hidden.
     */
    public void showDetail(ListenerDetailBean beanData) {
        if (beanData == null) {
            return;
        }
        ListenerDetailBean.DataBean bean = beanData.getData();
        if (bean == null) {
            return;
        }
        String content = bean.getContent();
        String chnTitle = bean.getChnTitle();
        String engTitle = bean.getEngTitle();
        if (TextUtils.isEmpty(content)) {
            noDataView.setVisibility(View.VISIBLE);
            chnTitleView.setVisibility(View.GONE);
            engTitleView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            chnTitleView.setVisibility(View.VISIBLE);
            engTitleView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            chnTitleView.setText("" + chnTitle);
            engTitleView.setText("" + engTitle);
            // Turns each carriage return into a line break before display; for example "a\r\nb"
            // becomes "a\n\nb", which shows as two line breaks.
            content = content.replaceAll("\r", "\n");
            contentView.setText(content);
        }
    }

    /**
     * Keeps a single subscription: the type whose id matches case-insensitively becomes subscribed
     * and every other non-null type is cleared. Example: types with ids "A", "B", "C" and typeId
     * "b" leave only B subscribed. An exception, such as listeneType not loaded yet, is printed
     * and stops the loop, so entries before that point keep their new state.
     */
    public void updateSubscribedByTypeId(String typeId) {
        try {
            List<IListeneTypesBean.DataBean.TypesBean> types = listeneType.getData().getTypes();
            for (int i = 0; i < types.size(); i++) {
                IListeneTypesBean.DataBean.TypesBean bean = types.get(i);
                if (bean == null) {
                    continue;
                }
                if (bean.getTypeId().equalsIgnoreCase(typeId)) {
                    bean.setIsSubscribed(true);
                } else {
                    bean.setIsSubscribed(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private StopReceiver stopReceiver;
    private VoiceConnFailDialog connFailDialog;

    @Override
    protected void onNetTypeChanged(NetUtils.NetType netType) {

    }

    /**
     * Registered in onCreate for the stop action and unregistered in onDestroy; it only switches
     * the play button image.
     */
    class StopReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equalsIgnoreCase("com.mvp.ui.activity.services.music.stop.aco.st")) {
                // A missing "type" extra defaults to 0 and is handled as stopped, showing the play
                // icon; any other value shows the playing icon.
                int type = intent.getIntExtra("type", 0);
                if (type == 0) {
                    //就需要把playButton 设置成播放的了。
                    playButton.setImageResource(R.mipmap.ic_ilistener_player);
                } else {
                    playButton.setImageResource(R.mipmap.ic_ilistener_player_ing);
                }
            }
        }
    }

    /**
     * When a track finishes, resets the icon and moves to the next page, wrapping to the first.
     * Example: with 3 pages on page 2, next is 3, which is not below 3, so page 0 is selected. The
     * page change fires onPageSelected, which requests playback of the new page. With a single
     * page the target equals the current page, and ViewPager then reports no selection.
     */
    class CompletionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equalsIgnoreCase("com.mvp.ui.activity.services.music.completion.action.sq")) {
                playButton.setImageResource(R.mipmap.ic_ilistener_player);
                // 播放完成后切到下一个合集，最后一个之后回到第一个
                int currentPos = viewPager.getCurrentItem();
                int next = currentPos + 1;
                if (next < fragments.size()) {
                    viewPager.setCurrentItem(next);
                } else {
                    viewPager.setCurrentItem(0);
                }
                return;
            }
        }
    }

    /**
     * Must run after bindViews because it dereferences the bound views; onCreate calls the two in
     * that order.
     */
    private void bindListeners() {
        clickLayout.setOnClickListener(v -> onListClick(v));
        backButton.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        lyricsButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Runs on every page change, from a swipe, a tab tap, CompletionReceiver or
            // setupFragments, and requests playback of the newly selected collection.
            @Override
            public void onPageSelected(int position) {
                try {
                    // Publishes the selected index globally; loadListenTypes resets it to 0 when
                    // data arrives.
                    Application.launchMode = position;
                    IListenerFragment f = fragments.get(position);
                    ListenerDetailBean.DataBean d = f.getDetailData();
                    ListenerDetailBean.DataBean player = AudioPlayer.getInstance().getListenerDetailBean();
                    // The icon reflects the player's state only when the player's current item has
                    // the same IListenId as this page's detail; otherwise the play icon is shown.
                    if (player != null
                            && d != null
                            && player.getIListenId().equalsIgnoreCase(d.getIListenId())) {
                        if (AudioPlayer.getInstance().isPlayerMusicPlaying()) {
                            playButton.setImageResource(R.mipmap.ic_ilistener_player_ing);
                        } else {
                            playButton.setImageResource(R.mipmap.ic_ilistener_player);
                        }
                    } else {
                        playButton.setImageResource(R.mipmap.ic_ilistener_player);
                    }
                    // Instant mode applies the fragment's own lyrics visibility and content flag
                    // directly instead of toggling.
                    updateLyricsButton(true, f.isUserVisible(), f.hasContent());
                    ListenerDetailBean.DataBean detailBean = f.getDetailData();
                    // With no detail loaded yet this step is skipped, leaving the clickability set
                    // by updateLyricsButton.
                    if (detailBean != null) {
                        if (TextUtils.isEmpty(detailBean.getContent())) {
                            lyricsButton.setClickable(false);
                        } else {
                            lyricsButton.setClickable(true);
                        }
                    }
                    // Each newly selected collection starts from position 0.
                    playPosition = 0;
                    // With detail data present playback starts at once; otherwise the fragment is
                    // asked to load its detail.
                    if (f.getDetailData() != null) {
                        IListenerPlayerService.startPlay(ListenListActivity.this, f.getDetailData(), playPosition);

                    } else {
                        f.loadDetail(true);
                    }
                    // Uses the page position as an index into types, which matches because
                    // setupFragments creates one fragment per type in list order.
                    IListeneTypesBean.DataBean.TypesBean b = listeneType.getData().getTypes().get(position);
                    setSubscribeButton(b.isIsSubscribed());
                    // Ends with the playing icon regardless of the earlier branch, since playback
                    // or loading was just requested.
                    playButton.setImageResource(R.mipmap.ic_ilistener_player_ing);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A second tap closes the popup; see toggleSpeedPopup.
        speedText.setOnClickListener(v -> {
            toggleSpeedPopup(v);
        });
    }

    RelativeLayout titleLayout;
    private RelativeLayout bgLayout;

    /**
     * isHidden picks the gray background; otherwise the default play background is used.
     */
    public void setBackgroundStyle(boolean isHidden) {
        if (isHidden) {
            bgLayout.setBackgroundColor(getResources().getColor(R.color.white_gray));
        } else {
            bgLayout.setBackgroundColor(getResources().getColor(R.color.white_play_default));
        }
    }

    private void hideShowLayout() {
        showLayout.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_listen_list;
    }

    /**
     * Must run before bindListeners and before any method that touches these fields.
     */
    private void bindViews() {
        contentLayout = findViewById(com.huawei.hms.R.id.content_layout);
        lircLayout = findViewById(R.id.lirc_layout);
        mohuLayout = findViewById(R.id.mohu_bg);
        toastText = findViewById(R.id.toast_tv);
        showLayout = findViewById(R.id.show_layout);
        speedIcon = (ImageView) findViewById(R.id.speed_iv);
        bgLayout = findViewById(R.id.bg_layout);
        backButton = findViewById(R.id.italk_list_back);
        viewPager = findViewById(R.id.viewpager);
        indicator = findViewById(R.id.indicator);
        subscribeButton = findViewById(R.id.tv_ding);
        lyricsButton = findViewById(R.id.tv_mu);
        playButton = findViewById(R.id.player_iv);
        titleLayout = findViewById(R.id.italk_list_title);
        speedText = findViewById(R.id.speed_tv);
        // The speed control is shown only on Android 6.0 (API 23) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            speedText.setVisibility(View.VISIBLE);
        } else {
            speedText.setVisibility(View.GONE);
        }
        clickLayout = (RelativeLayout) findViewById(R.id.click_layout);
        chnTitleView = (TextView) findViewById(R.id.lirc_header_name);
        engTitleView = (TextView) findViewById(R.id.lirc_header_name_english);
        contentView = (TextView) findViewById(R.id.lirc_content);
        noDataView = (TextView) findViewById(R.id.no_data);
    }

    private ListenListActivity.CompletionReceiver completionReceiver;
    private PopupWindow popup;
    ImageView speedIcon;

    /**
     * Inflates a fresh content view on each call but creates the PopupWindow only once, then swaps
     * the new view in with setContentView. The five option listeners are bound to this view's
     * TextViews, so they act on the rows currently on screen.
     */
    private void showPopup() {
        View view = LayoutInflater.from(ListenListActivity.this).inflate(R.layout.popup_speed_layout, null);
        if (popup == null) {
            popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        TextView tv1 = view.findViewById(R.id.tv1);
        TextView tv2 = view.findViewById(R.id.tv2);
        TextView tv3 = view.findViewById(R.id.tv3);
        TextView tv4 = view.findViewById(R.id.tv4);
        TextView tv5 = view.findViewById(R.id.tv5);
        tv1.setOnClickListener(v -> {
            applySpeed05(tv1, tv2, tv3, tv4, tv5, v);
        });
        tv2.setOnClickListener(v -> {
            applySpeed075(tv1, tv2, tv3, tv4, tv5, v);
        });
        tv3.setOnClickListener(v -> {
            applySpeed10(tv1, tv2, tv3, tv4, tv5, v);
        });
        tv4.setOnClickListener(v -> {
            applySpeed125(tv1, tv2, tv3, tv4, tv5, v);
        });
        tv5.setOnClickListener(v -> {
            applySpeed15(tv1, tv2, tv3, tv4, tv5, v);
        });
        // The current label selects the highlighted row; "1.0倍速" and any unmatched label fall to
        // the 1.0 row. Example: "0.75倍速" does not contain "0.5", so the 0.75 row is highlighted.
        // An empty label leaves every row unhighlighted.
        String currentCheck = speedText.getText().toString().trim();
        { //evaluate
            tv1.setTextColor(getResources().getColor(R.color.speed_color_white));
            tv2.setTextColor(getResources().getColor(R.color.speed_color_white));
            tv3.setTextColor(getResources().getColor(R.color.speed_color_white));
            tv4.setTextColor(getResources().getColor(R.color.speed_color_white));
            tv5.setTextColor(getResources().getColor(R.color.speed_color_white));
            if (!TextUtils.isEmpty(currentCheck)) {
                if (currentCheck.contains("0.5")) {
                    tv1.setTextColor(getResources().getColor(R.color.speed_color));
                } else if (currentCheck.contains("0.75")) {
                    tv2.setTextColor(getResources().getColor(R.color.speed_color));
                } else if (currentCheck.contains("1.25")) {
                    tv4.setTextColor(getResources().getColor(R.color.speed_color));
                } else if (currentCheck.contains("1.5")) {
                    tv5.setTextColor(getResources().getColor(R.color.speed_color));
                } else {
                    tv3.setTextColor(getResources().getColor(R.color.speed_color));
                }
            }
        }

        // Dismissal, from an option or an outside touch, restores the down arrow set while the
        // popup is open.
        popup.setOnDismissListener(() -> {
            onPopupDismissed();
        });
        speedIcon.setImageResource(R.mipmap.ic_ilistener_up);
        // A background drawable together with setOutsideTouchable lets a touch outside the window
        // close it.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setContentView(view);
        // Anchored below speedText so the list appears under the label.
        popup.showAsDropDown(speedText);//默认是帮定Speedtext 弹出的。这样准确
    }

    /**
     * Highlights only its own row, writes the label that showPopup and restoreSpeedText read, sets
     * 1.25 on the player and closes the popup, which triggers onPopupDismissed.
     */
    private void applySpeed125(TextView tv1, TextView tv2, TextView tv3, TextView tv4, TextView tv5, View v) {
        tv1.setTextColor(getResources().getColor(R.color.speed_color_white));
        tv2.setTextColor(getResources().getColor(R.color.speed_color_white));
        tv3.setTextColor(getResources().getColor(R.color.speed_color_white));
        tv4.setTextColor(getResources().getColor(R.color.speed_color));
        tv5.setTextColor(getResources().getColor(R.color.speed_color_white));
        speedText.setText("1.25倍速");
        AudioPlayer.getInstance().setSpeedOptions(1.25f);
        popup.dismiss();
    }

    /**
     * Same steps as applySpeed125, for 1.5 and the fifth row.
     */
    private void applySpeed15(TextView tv1, TextView tv2, TextView tv3, TextView tv4, TextView tv5, View v) {
        tv1.setTextColor(getResources().getColor(R.color.speed_color_white));
        tv2.setTextColor(getResources().getColor(R.color.speed_color_white));
        tv3.setTextColor(getResources().getColor(R.color.speed_color_white));
        tv4.setTextColor(getResources().getColor(R.color.speed_color_white));
        tv5.setTextColor(getResources().getColor(R.color.speed_color));
        speedText.setText("1.5倍速");
        AudioPlayer.getInstance().setSpeedOptions(1.5f);
        popup.dismiss();
    }

    /**
     * Same steps as applySpeed125, for 0.5 and the first row.
     */
    private void applySpeed05(TextView tv1, TextView tv2, TextView tv3, TextView tv4, TextView tv5, View v) {
        tv1.setTextColor(getResources().getColor(R.color.speed_color));
        tv2.setTextColor(getResources().getColor(R.color.speed_color_white));
        tv3.setTextColor(getResources().getColor(R.color.speed_color_white));
        tv4.setTextColor(getResources().getColor(R.color.speed_color_white));
        tv5.setTextColor(getResources().getColor(R.color.speed_color_white));
        speedText.setText("0.5倍速");
        AudioPlayer.getInstance().setSpeedOptions(0.5f);
        popup.dismiss();
    }

    /**
     * Same steps as applySpeed125, for 1.0 and the middle row.
     */
    private void applySpeed10(TextView tv1, TextView tv2, TextView tv3, TextView tv4, TextView tv5, View v) {
        tv1.setTextColor(getResources().getColor(R.color.speed_color_white));
        tv2.setTextColor(getResources().getColor(R.color.speed_color_white));
        tv3.setTextColor(getResources().getColor(R.color.speed_color));
        tv4.setTextColor(getResources().getColor(R.color.speed_color_white));
        tv5.setTextColor(getResources().getColor(R.color.speed_color_white));
        speedText.setText("1.0倍速");
        AudioPlayer.getInstance().setSpeedOptions(1.0f);
        popup.dismiss();
    }

    /**
     * Same steps as applySpeed125, for 0.75 and the second row.
     */
    private void applySpeed075(TextView tv1, TextView tv2, TextView tv3, TextView tv4, TextView tv5, View v) {
        tv1.setTextColor(getResources().getColor(R.color.speed_color_white));
        tv2.setTextColor(getResources().getColor(R.color.speed_color));
        tv3.setTextColor(getResources().getColor(R.color.speed_color_white));
        tv4.setTextColor(getResources().getColor(R.color.speed_color_white));
        tv5.setTextColor(getResources().getColor(R.color.speed_color_white));
        speedText.setText("0.75倍速");
        AudioPlayer.getInstance().setSpeedOptions(0.75f);
        popup.dismiss();
    }

    /**
     * Rebuilds the label from the player's current speed so a new instance of this screen shows
     * the speed still in use. Example: 1.25f gives "1.25倍速"; zero or a negative value gives
     * "1.0倍速".
     */
    private void restoreSpeedText() {
        float f = AudioPlayer.getInstance().getSpeedFloat();
        if (f > 0) {
            speedText.setText(f + "倍速");
        } else {
            speedText.setText("1.0倍速");
        }
    }

    private void onPopupDismissed() {
        speedIcon.setImageResource(R.mipmap.ic_ilistener_down);
    }

    /**
     * Instant mode, used on page changes, styles the button from isVisible, records that on the
     * current fragment and sets clickability from hasContent. Non-instant mode, used on taps,
     * ignores isVisible and flips from lircLayout's present visibility: visible means the button
     * turns gray and the fragment is told false, hidden means it turns blue and the fragment is
     * told true. Non-instant mode leaves clickability unchanged. In both modes a missing content
     * flag applies the disabled style last, over the colors just set.
     */
    public void updateLyricsButton(boolean isInstant, boolean isVisible, boolean hasContent) {
        if (isInstant) {
            if (isVisible) {
                lyricsButton.setBackground(getDrawable(R.drawable.bg_blue_corner));
                lyricsButton.setTextColor(getResources().getColor(R.color.subric_blue));
                if (getCurrentFragment() != null) {
                    getCurrentFragment().setUserVisible(true);
                }
            } else {
                lyricsButton.setBackground(getDrawable(R.drawable.bg_grar_corner));
                lyricsButton.setTextColor(getResources().getColor(R.color.subric_gray));
                if (getCurrentFragment() != null) {
                    getCurrentFragment().setUserVisible(false);
                }
            }
            if (!hasContent) {
                setLyricsDisabledStyle();
            }
            lyricsButton.setClickable(hasContent);
        } else {
            if (lircLayout.getVisibility() == View.VISIBLE) {
                lyricsButton.setBackground(getDrawable(R.drawable.bg_grar_corner));
                lyricsButton.setTextColor(getResources().getColor(R.color.subric_gray));
                if (getCurrentFragment() != null) {
                    getCurrentFragment().setUserVisible(false);
                }
            } else {
                lyricsButton.setBackground(getDrawable(R.drawable.bg_blue_corner));
                lyricsButton.setTextColor(getResources().getColor(R.color.subric_blue));
                if (getCurrentFragment() != null) {
                    getCurrentFragment().setUserVisible(true);
                }
            }
            if (!hasContent) {
                setLyricsDisabledStyle();
            }

        }
    }

    public void setLyricsClickable(boolean hasContent) {
        lyricsButton.setClickable(hasContent);
    }

    /**
     * Overrides the colors set just before in updateLyricsButton.
     */
    public void setLyricsDisabledStyle() {
        lyricsButton.setTextColor(getResources().getColor(R.color.subric_gray2));
        lyricsButton.setBackground(getDrawable(R.drawable.bg_grar_corner2));
    }

    public RelativeLayout getLircLayout() {
        return lircLayout;
    }

    public RelativeLayout getMohuLayout() {
        return mohuLayout;
    }

    public RelativeLayout getContentLayout() {
        return contentLayout;
    }

    /**
     * The label text is also what onClick reads back to decide which way to toggle, so the label
     * must keep matching the subscription state.
     */
    public void setSubscribeButton(boolean isSubscribed) {
        if (isSubscribed) {
            subscribeButton.setText("已订阅");
            subscribeButton.setBackground(getDrawable(R.drawable.bg_blue_corner));
            subscribeButton.setTextColor(getResources().getColor(R.color.subric_blue));
        } else {
            subscribeButton.setText("+ 订阅");
            subscribeButton.setBackground(getDrawable(R.drawable.bg_grar_corner));
            subscribeButton.setTextColor(getResources().getColor(R.color.subric_gray));
        }
    }

    /**
     * Queues the types request; on success the body is cached in listeneType, its data is
     * published on Application.listenData, the global page index is reset to 0, and the tabs and
     * pages are built. A null body, an error response or a failure does nothing here, so no tabs
     * or pages are created and nothing retries.
     */
    private void loadListenTypes() {
        ApiServices.iListenTypesService()
                .getListenTypes()
                .enqueue(new HttpCallback<IListeneTypesBean>() {
                    @Override
                    protected void handleSuccess(Call<IListeneTypesBean> call, Response<IListeneTypesBean> response) {
                        listeneType = response.body();
                        if (listeneType != null) {
                            Application.listenData = listeneType.getData();
                            Application.launchMode = 0;
                            setupTypeTabs();
                        }
                    }

                    @Override
                    protected void handleErrorResponse(Call<IListeneTypesBean> call, Response<IListeneTypesBean> response) {

                    }

                    @Override
                    protected void handleFailure(Call<IListeneTypesBean> call, Throwable t) {

                    }
                });
    }

    /**
     * The negative button closes the dialog and finishes this screen; the positive button only
     * closes it. Both act only while the dialog is showing.
     */
    private void initConnFailDialog() {
        connFailDialog = new VoiceConnFailDialog(this);
        connFailDialog.setFailListener(new VoiceConnFailDialog.ConnFailListener() {
            @Override
            public void onNegativeClick() {
                if (connFailDialog.isShowing()) {
                    connFailDialog.cancel();
                    finish();
                }
            }

            @Override
            public void onPositiveClick() {
                if (connFailDialog.isShowing()) {
                    connFailDialog.cancel();
                }
            }
        });
    }

    /**
     * Returns null while the current index is past the fragments list, for example before
     * setupFragments has filled it.
     */
    public IListenerFragment getCurrentFragment() {
        int index = viewPager.getCurrentItem();
        if (index < fragments.size()) {
            return fragments.get(index);
        } else {
            return null;
        }
    }

    /**
     * Start offset passed to startPlay on a page change; it is assigned only in onPageSelected,
     * where it is set to 0.
     */
    int playPosition;

    /**
     * Same toggle as the lyrics button's click; the tracking call runs even when the toggle
     * throws.
     */
    @SensorsDataInstrumented
    private void onListClick(View v) {
        try {
            int pagePosition = viewPager.getCurrentItem();
            IListenerFragment f = fragments.get(pagePosition);
            boolean hasContent = f.hasContent();
            updateLyricsButton(false, false, hasContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns early when the data or types list is null, which also skips setupFragments, so the
     * screen stays without pages.
     */
    private void setupTypeTabs() {
        IListeneTypesBean.DataBean data = listeneType.getData();
        if (data == null) {
            return;
        }
        final List<IListeneTypesBean.DataBean.TypesBean>
                types = data.getTypes();
        if (types == null) {
            return;
        }
        indicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return types == null ? 0 : types.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {//插入标题
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                final String truncateString = TextTruncateUtils.truncateByWidth(types.get(index).getTypeName(), 16);
                simplePagerTitleView.setText(truncateString);
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.gray_888888));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.black));
                // Tapping a tab selects its page, which fires onPageSelected and so requests
                // playback of that collection.
                simplePagerTitleView.setOnClickListener(v -> selectPage(index, v));
                return simplePagerTitleView;
            }

            private void selectPage(int index, View v) {
                viewPager.setCurrentItem(index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(2);
                // Sizes are given in dp and converted to pixels for the current screen density.
                linePagerIndicator.setYOffset(UIUtil.dip2px(context, 3));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 30));
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 1));
                linePagerIndicator.setColors(getResources().getColor(R.color.black));
                return linePagerIndicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                if (index == 0) {
                    return 2.0f;
                } else if (index == 1) {
                    return 1.2f;
                }
                return 1.0f;
            }
        });
        // The "iListenBean" extra picks the start collection by exact, case-sensitive typeId.
        Intent intent = getIntent();
        ListenerDetailBean.DataBean
                listenerDetailBean = (ListenerDetailBean.DataBean) intent.getSerializableExtra("iListenBean");
        if (listenerDetailBean != null) {
            for (int i = 0; i < types.size(); i++) {
                if (listenerDetailBean.getTypeId() != null && listenerDetailBean.getTypeId().equals(types.get(i).getTypeId())) {
                    if (currentTypeIndex != i) {
                        currentTypeIndex = i;
                    }
                    // The requested item is sent to the service only when the player already holds
                    // an item with a different or null id; with no current item this step is
                    // skipped.
                    if (AudioPlayer.getInstance().getListenerDetailBean() != null) {
                        String currentPlayId = AudioPlayer.getInstance().getListenerDetailBean().getIListenId();
                        if (currentPlayId == null || !currentPlayId.equals(listenerDetailBean.getIListenId())) {
                            IListenerPlayerService.resumeOrPlay(this, listenerDetailBean, 0);
                        }
                    }
                    // currentTypeIndex carries the match into setupFragments, which selects it
                    // after the adapter is set.
                    viewPager.setCurrentItem(i);
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
        }
        // The indicator is bound before setupFragments fills the pager; setupFragments then
        // creates the pages and sets the adapter.
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
        setupFragments();
    }

    /**
     * loadListenTypes only queues the request, so by the time its result builds the pages,
     * handleIntent has normally already stored detailBean and isNew. All three receivers
     * registered here are unregistered in onDestroy.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        bindListeners();
        loadListenTypes();
        handleIntent(getIntent());
        completionReceiver = new CompletionReceiver();
        LocalBroadcastUtils.registerLocalReceiver(ListenListActivity.this, completionReceiver,
                new IntentFilter("com.mvp.ui.activity.services.music.completion.action.sq"));
        stopReceiver = new StopReceiver();
        LocalBroadcastUtils.registerLocalReceiver(ListenListActivity.this, stopReceiver
                , new IntentFilter("com.mvp.ui.activity.services.music.stop.aco.st"));
        initConnFailDialog();
        restoreSpeedText();
        playStateReceiver = new PlayStateReceiver();
        registerPlayReceiver();
    }

    private void registerPlayReceiver() {
        LocalBroadcastUtils.registerLocalReceiver(ListenListActivity.this, playStateReceiver
                , new IntentFilter(NotificationReceiver.ACTION_START_PLAYER));
    }

    private void unregisterPlayReceiver() {
        LocalBroadcastUtils.unregisterLocalReceiver(ListenListActivity.this, playStateReceiver);
    }

    /**
     * When the start-player broadcast arrives while the button shows the play icon, the current
     * page's item is paused through the service. The check compares ConstantState objects, because
     * drawables loaded from the same resource share one state, so equality tells which image is
     * showing.
     */
    class PlayStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equalsIgnoreCase(NotificationReceiver.ACTION_START_PLAYER)) {
                int currentPos = viewPager.getCurrentItem();
                // Guards the lookup when no pages exist yet.
                if (currentPos >= fragments.size()) {
                    return;
                }
                IListenerFragment fragment = fragments.get(currentPos);
                // 按钮显示为“播放”图标时才暂停当前合集
                if (playButton.getDrawable().getCurrent().getConstantState().equals(ContextCompat.getDrawable(ListenListActivity.this, R.mipmap.ic_ilistener_player).getConstantState())) {
                    Log.e("ListenListActivity", "onReceive: 开始播放 暂停按钮----------");
                    ListenerDetailBean.DataBean detail = fragment.getDetailData();
                    if (detail == null)
                        return;
                    IListenerPlayerService.pause(ListenListActivity.this, detail);
                }
            }

        }
    }

    /**
     * True shows the play icon, used while paused; false shows the playing icon.
     */
    public void setPlayIcon(boolean isPause) {
        if (isPause) {

            playButton.setImageResource(R.mipmap.ic_ilistener_player);
        } else {

            playButton.setImageResource(R.mipmap.ic_ilistener_player_ing);
        }
    }

    /**
     * Rebuilds one fragment per type, passing the type bean and its index as arguments, then
     * chooses the start page and may start playback. setupTypeTabs has already returned early for
     * a null data or types list.
     */
    private void setupFragments() {
        fragments.clear();
        final List<IListeneTypesBean.DataBean.TypesBean>
                types = listeneType.getData().getTypes();
        if (types != null) {
            for (int i = 0; i < types.size(); i++) {
                IListenerFragment fragment = new IListenerFragment();
                Bundle bundle = new Bundle();
                IListeneTypesBean.DataBean.TypesBean bean = types.get(i);
                Log.e("ListenListActivity", "initData: 栏目图片" + bean.getImageUrl());
                bundle.putSerializable("typesbean", bean);
                bundle.putInt("pos", i);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }
        pagerAdapter = new IListenerPageAdapter(getSupportFragmentManager(), fragments);
        // A limit equal to the page count keeps every page alive once created, so each fragment's
        // detail data is kept across swipes.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        // A bean from a "start_listener" intent overrides the start page with the case-insensitive
        // match of its typeId.
        if (detailBean != null) {
            String typeId = detailBean.getTypeId();
            if (!TextUtils.isEmpty(typeId)) {
                for (int i = 0; i < types.size(); i++) {
                    String t = types.get(i).getTypeId();
                    if (!TextUtils.isEmpty(t) && t.equalsIgnoreCase(typeId)) { //找到了
                        currentTypeIndex = i;
                        break;
                    }
                }
            }
        }
        if (currentTypeIndex < fragments.size()) {
            // Once the adapter is set, selecting a page other than the current one fires
            // onPageSelected, which itself requests playback of that page.
            viewPager.setCurrentItem(currentTypeIndex);
            // Unless the screen was opened as new, a playing collection wins: the pager moves to
            // the page whose typeId matches the player's item.
            if (!isNew) {
                if (AudioPlayer.getInstance().isPlayerMusicPlaying()) {
                    setPlayIcon(false);
                    try {
                        ListenerDetailBean.DataBean bean = AudioPlayer.getInstance().getListenerDetailBean();
                        if (bean != null) {
                            String id = bean.getTypeId();
                            for (int i = 0; i < types.size(); i++) {
                                String t = types.get(i).getTypeId();
                                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(t)) { //找到了
                                    if (id.equalsIgnoreCase(t)) {
                                        viewPager.setCurrentItem(i);
                                        break;
                                    }
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (fragments.isEmpty()) {
            return;
        }
        // Opened as new, the current page is played after 666 ms and the flag is cleared so later
        // rebuilds do not repeat it.
        if (isNew) {
            isNew = false;
            viewPager.postDelayed(() -> playCurrentFragment(), 666);
        }
        // When nothing is playing, the current page is played or its detail is loaded right away,
        // and the icon shows playing.
        if (!AudioPlayer.getInstance().isPlayerMusicPlaying()) {
            int index = viewPager.getCurrentItem();
            IListenerFragment f = fragments.get(index);
            if (f.getDetailData() != null) {
                IListenerPlayerService.startPlay(ListenListActivity.this, f.getDetailData(), 0);

            } else {
                f.loadDetail(true);
            }
            playButton.setImageResource(R.mipmap.ic_ilistener_player_ing);
        }
        int index = viewPager.getCurrentItem();
        boolean isSubscribed = listeneType.getData().getTypes().get(index).isIsSubscribed();
        setSubscribeButton(isSubscribed);
    }

    /**
     * Same play-or-load step as in onPageSelected for the page now selected; it is only scheduled
     * after setupFragments has checked that pages exist.
     */
    private void playCurrentFragment() {
        int index = viewPager.getCurrentItem();
        IListenerFragment f = fragments.get(index);
        if (f.getDetailData() != null) {
            IListenerPlayerService.startPlay(ListenListActivity.this, f.getDetailData(), 0);

        } else {
            f.loadDetail(true);
        }
    }

    /**
     * These views are bound in bindViews and are null until it runs.
     */
    ViewPager viewPager;
    MagicIndicator indicator;
    TextView subscribeButton, lyricsButton;
    ImageView playButton;
    TextView speedText;
    ImageView backButton;

    /**
     * The same speed label opens the popup or, if it is already showing, closes it.
     */
    @SensorsDataInstrumented
    private void toggleSpeedPopup(View v) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        } else {

            showPopup();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Removes the three receivers registered in onCreate, so no broadcast reaches this screen's
     * views after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastUtils.unregisterLocalReceiver(ListenListActivity.this, stopReceiver);
        LocalBroadcastUtils.unregisterLocalReceiver(ListenListActivity.this, completionReceiver);
        unregisterPlayReceiver();
    }

    /**
     * setIntent makes a later getIntent, as in setupTypeTabs, return this intent and not the one
     * that first started the screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.italk_list_back:
                finish();
                break;
            // Taps use non-instant mode, which flips the lyrics style from lircLayout's
            // visibility.
            case R.id.tv_mu:
                try {
                    int pagePosition = viewPager.getCurrentItem();
                    IListenerFragment f = fragments.get(pagePosition);
                    boolean hasContent = f.hasContent();
                    updateLyricsButton(false, false, hasContent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The subscribed label sends toggleSubscribe(true) to the current fragment and returns
            // after its own tracking call, so each click is tracked once; any other label sends
            // toggleSubscribe(false).
            case R.id.tv_ding:
                String text = subscribeButton.getText().toString().trim();
                if (!TextUtils.isEmpty(text) && text.equalsIgnoreCase("已订阅")) {
                    getCurrentFragment().toggleSubscribe(true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (getCurrentFragment() != null) {
                    getCurrentFragment().toggleSubscribe(false);
                }
                break;
            // The button's current image decides the action: the playing icon switches to play and
            // pauses the page's item; otherwise it switches to the playing icon and asks the
            // service to resume or play with -1 as the position.
            case R.id.player_iv:
                Drawable.ConstantState state = playButton.getDrawable().getCurrent().getConstantState();
                Drawable.ConstantState state1 = ContextCompat.getDrawable(ListenListActivity.this, R.mipmap.ic_ilistener_player_ing).getConstantState();
                if (state.equals(state1)) {
                    playButton.setImageResource(R.mipmap.ic_ilistener_player);
                    if (getCurrentFragment() != null) {
                        IListenerPlayerService.pause(ListenListActivity.this, getCurrentFragment().getDetailData());
                    }
                } else {
                    playButton.setImageResource(R.mipmap.ic_ilistener_player_ing);
                    if (getCurrentFragment() != null) {
                        IListenerPlayerService.resumeOrPlay(ListenListActivity.this, getCurrentFragment().getDetailData(), -1);
                    }
                }
                break;
            default:
                break;
        }
        // Records the click for analytics after the action for every branch except the subscribed
        // one, which recorded it before returning.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
