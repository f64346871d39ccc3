/*
 * Shows a full-screen word-test result: stars for the correct rate, a summary naming the user, the
 * book and the word count, the rate as a percentage, and the total study days. All views are built
 * in onCreate from the IeltsShareBean given to the constructor, so they exist only once the dialog
 * is first shown. The share button opens an IeltsWordShareDialog whose callbacks are forwarded to
 * this dialog's TestShareListener. The calendar button opens IeltsCalendarActivity, and the close
 * button and the back key both report onDismiss.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jess.arms.utils.ArmsUtils;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.CommonUtils;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsShareBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsCalendarActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class IeltsWordTestShareDialog extends Dialog {

    LinearLayout starContainer;
    TextView starDescText;
    TextView scoreText;
    TextView correctText;
    TextView dayText;
    ImageView closeButton;
    TextView sharedButton;
    TextView calendarButton;

    IeltsShareBean shareBean;
    Context context;

    /**
     * When true, the calendar button is hidden in onCreate, though its click handler is still
     * attached.
     */
    boolean hideCalendar;
    IeltsWordShareDialog shareDialog;

    public TestShareListener listener;

    public IeltsWordTestShareDialog(@NonNull Context context, IeltsShareBean shareBean,boolean hideCalendar) {
        super(context,R.style.Dialog_CloseFragment);
        this.context = context;
        this.shareBean = shareBean;
        this.hideCalendar = hideCalendar;
    }

    /**
     * onDismiss is reported before cancel, so the listener runs while the dialog is still up.
     */
    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        if (listener != null) {
            listener.onDismiss();
        }
        cancel();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSharedClick(View view) {
        // A new share dialog is built on every tap. Its callbacks forward to whichever listener
        // this dialog holds when they fire.
        shareDialog = new IeltsWordShareDialog(context);
        shareDialog.setListener(new IeltsWordShareDialog.ShareListener() {
            @Override
            public void onQqShare() {
                if(listener != null){
                    listener.onQqShare();
                }
            }

            @Override
            public void onWechatShare() {
                if(listener != null){
                    listener.onWechatShare();
                }
            }

            @Override
            public void onPyqShare() {
                if(listener != null){
                    listener.onPyqShare();
                }
            }
        });
        if (shareDialog != null) {
            shareDialog.show();
            // Window changes are applied after show. The width copies this dialog's width, which
            // onCreate set to MATCH_PARENT, and the window is pinned to the bottom. Any exception
            // is swallowed, so onShareOpen still runs.
            try {
                Window window = shareDialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = getWindow().getAttributes().width;
                window.setGravity(Gravity.BOTTOM);
                window.setAttributes(lp);
                window.setWindowAnimations(R.style.ielts_pact);
            } catch (Exception e) {

            }
        }

        if(listener != null){
            listener.onShareOpen();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCalendarClick(View view) {
        // The day count goes in as a String extra under "dayCount", and this dialog stays open
        // behind the activity.
        Intent intent = new Intent(context, IeltsCalendarActivity.class);
        intent.putExtra("dayCount", "" + shareBean.getDayCount());
        context.startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void bindCalendarClick(){
        calendarButton.setOnClickListener(this::onCalendarClick);
    }

    public void bindSharedClick() {
        sharedButton.setOnClickListener(this::onSharedClick);
    }

    public void bindCloseClick(){
        closeButton.setOnClickListener(this::onCloseClick);
    }

    /**
     * super.onBackPressed cancels the dialog because it is cancelable, and then onDismiss is
     * reported. Touches outside do not close it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(listener != null){
            listener.onDismiss();
        }
    }

    /**
     * Runs once, on the first show. Every view field and click binding is set here, so the public
     * bind methods rely on it having run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_ielts_word_test_share);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        calendarButton = findViewById(R.id.text_calendar);
        SensorsDataAPI.sharedInstance().setViewID(calendarButton,"测试完成页面—点击日历");

        starContainer = findViewById(R.id.ll_star);
        scoreText = findViewById(R.id.flag_message);
        correctText = findViewById(R.id.text_correct);
        dayText = findViewById(R.id.text_day);
        sharedButton = findViewById(R.id.button_shared);
        closeButton = findViewById(R.id.image_close);

        starDescText = findViewById(R.id.text_star_desc_desc);

        if (hideCalendar) {
            calendarButton.setVisibility(View.GONE);
        }

        bindCalendarClick();

        // The star count comes from the correct rate, and the remainder of three is drawn empty.
        // For example, 2 stars give two filled and one empty. A count above 3 makes unStar
        // negative, so no empty stars are added.
        int star = CommonUtils.getStarCount(shareBean.getCorrectRate());
        int unStar = 3 - star;

        if (star <= 1) {
            starDescText.setText("不要灰心，坚持就是胜利！");
        } else if (star <= 2) {
            starDescText.setText("相信你，继续努力！");
        } else {
            starDescText.setText("你是最棒的！");
        }

        // Each star is 50 by 50 dp with a 7 dp margin on every side, converted to pixels.
        int margin = ArmsUtils.dip2px(context, 7);

        for (int i = 0; i < star; i++) {
            ImageView ev = new ImageView(context);
            ev.setImageResource(R.mipmap.ico_ielts_word_test_star);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ArmsUtils.dip2px(context, 50), ArmsUtils.dip2px(context, 50));
            layoutParams.setMargins(margin, margin, margin, margin);

            ev.setLayoutParams(layoutParams);
            starContainer.addView(ev);
        }

        for (int i = 0; i < unStar; i++) {
            ImageView ev = new ImageView(context);
            ev.setImageResource(R.mipmap.ico_ielts_word_test_unstar);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ArmsUtils.dip2px(context, 50), ArmsUtils.dip2px(context, 50));
            layoutParams.setMargins(margin, margin, margin, margin);


            ev.setLayoutParams(layoutParams);
            starContainer.addView(ev);
        }

        // The nickname defaults to an empty string, in which case the first bold span covers
        // nothing.
        String nickname = SharedPrefsKt.getString3(context, "nickname", "");

        String scoreString = "";
        // With no first-level choice, only the book is named. Otherwise the first- and
        // second-level choices follow the book name.
        if (shareBean.getFirstLevelChoice().isEmpty()) {
            scoreString = nickname + " 同学\n本次在《" + shareBean.getBookName() + "》中学习了 " + shareBean.getWordCount() + " 个单词";

        } else {
            scoreString = nickname + " 同学\n本次在《" + shareBean.getBookName() + "》的" + shareBean.getFirstLevelChoice() + shareBean.getSecondLevelChoice() + "中学习了 " + shareBean.getWordCount() + " 个单词";
        }

        SpannableString spannableString = new SpannableString(scoreString);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Bolds the word count. The text ends with a space and three characters, 4 in all. With 25
        // words and a text length of 40, the span runs from 34 to 36, covering "25".
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), scoreString.length() - 4 - String.valueOf(shareBean.getWordCount()).length(), scoreString.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        scoreText.setText(spannableString);
        correctText.setText(shareBean.getCorrectRate() + "%");

        String dayText_res = "累计学习了 " + shareBean.getDayCount() + " 天";

        SpannableString spannableString2 = new SpannableString(dayText_res);
        // Bolds the day count in the same way. The text ends with a space and one character, so
        // for 12 days the text has length 10 and the span runs from 6 to 8, covering "12".
        spannableString2.setSpan(new StyleSpan(Typeface.BOLD), dayText_res.length() - 2 - String.valueOf(shareBean.getDayCount()).length(), dayText_res.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        dayText.setText(spannableString2);

        bindSharedClick();
        bindCloseClick();
    }

    public void setListener(TestShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * onShareOpen fires after the share dialog is shown. The three share methods mirror
     * IeltsWordShareDialog.ShareListener.
     */
    public interface TestShareListener{
        void onShareOpen();
        void onDismiss();

        void onQqShare();
        void onWechatShare();
        void onPyqShare();
    }
}
