/*
 * Full-screen overlay for a live class. It inflates top and bottom control bars, a chat list, a
 * placard, a tip line and the panels for choosing, stopping and confirming a mic or video link,
 * and passes user actions to the LiveActionListener given through setCallback. Single taps go
 * through a GestureDetector to toggleMask. toggleMask switches between showMask and hideMask,
 * which change the bars and the chat list's bottom margin 80 ms later. The chat list shows the
 * shared messages list, and the owner signals changes through updateMessages or refreshMessages.
 * Link actions branch on the static TICClassMainActivity.linkMode, and most actions also send an
 * analytics event with a "source" property.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.live.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jess.arms.utils.PermissionUtil;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.app.ErrorMessageHandler;
import com.brarelio.ai.xjenglish.app.utils.ToastUtils;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.TICClassMainActivity;
import com.brarelio.ai.xjenglish.mvp.ui.widget.PopupBuilder;
import com.brarelio.ai.xjenglish.mvp.ui.widget.popWindow.CommentHotPopWindow;
import com.brarelio.cardstackview.internal.DensityUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.liteav.demo.im.adapter.ChatMessAdapter;
import com.tencent.liteav.demo.im.adapter.UserMessage;
import com.tencent.liteav.demo.play.view.TCShareView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveControllerFullScreen extends RelativeLayout implements View.OnClickListener, TCShareView.Callback {
    /**
     * Set to true by hideMask, which makes the top and bottom bars visible. Set to false by
     * showMask, which hides them. toggleMask reads it to choose the opposite call.
     */
    private boolean         maskHidden;
    private Context         context;
    /**
     * Same list object the adapter renders. setMessList swaps the reference, and updateMessages
     * points the adapter at the new one.
     */
    private ArrayList<UserMessage> messages = new ArrayList<>();
    private GestureDetector gestureDetector;

    //全屏View
    private RelativeLayout topMaskLayout;
    private RelativeLayout bottomMaskLayout;
    private RelativeLayout placardLayout;
    private RelativeLayout rootLayout;
    private TextView       placardText;
    private TextView       teacherNameText;
    private TextView       peopleCountText;
    private ImageView      refreshImage;
    private CircleImageView     avatarView;
    private ImageView      linkApplyImage;
    private RecyclerView   messageList;
    private TextView       commentEdit;
    private ImageView      danmuImage;
    private ImageView      addTeacherImage;
    private ImageView      evaluateImage;
    private LiveActionListener actionListener;
    private ImageView          hotCommentImage;
    private SwipeRefreshLayout refreshLayout;
    private ImageView          shareImage;
    private ImageView          placardCloseImage;
    private TextView           newMessageHint;
    private ImageView          linkImage;
    private TextView           linkText;
    private TextView           tipText;
    private RelativeLayout     linkLayout;
    private TextView           queueCountText;
    private TCLinkMicChooseView linkMicChooseView;
    private TCLinkStopView linkStopView;
    private TCLinkConfirmView linkConfirmView;
    //分享视图
    private TCShareView       shareView;

    private ChatMessAdapter messageAdapter;

    /**
     * True while the chat list (the whole refresh layout) is visible. While false, updateMessages
     * never shows the new-message hint.
     */
    private boolean       danmuOpen      = true;
    /**
     * How long showTip keeps the tip visible before hideTipTask hides it.
     */
    private int           tipDurationMs  = 2000;
    private LiveEditTextDialog editDialog;
    /**
     * A single shared instance, so removeCallbacks in showTip can cancel a hide that is still
     * pending.
     */
    private HideTipRunnable hideTipTask;
    /**
     * Own copy filled by setHotWords and handed to the hot-word popup on each tap.
     */
    private ArrayList<String> hotWords = new ArrayList<>();

    public LiveControllerFullScreen(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here. The views are inflated before the gesture detector is built,
     * because its tap handler touches view fields.
     */
    public LiveControllerFullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGesture(context);
    }

    /**
     * initViews runs first, so every view field is bound before any gesture can call toggleMask.
     */
    private void initGesture(Context context) {
        initViews(context);
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Double taps and scrolls are consumed with no action. onSingleTapConfirmed fires
                // only once the double-tap timeout passes, so a double tap never toggles the bars.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                toggleMask();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return true;
            }
        });
        // Long-press detection is switched off for this detector.
        gestureDetector.setIsLongpressEnabled(false);
        hideTipTask = new HideTipRunnable();
    }

    /**
     * Applies one of two fixed system UI flag values to the root layout. Almost every path that
     * opens a panel passes true before calling showMask, and hideMask passes false.
     */
    private void setSystemUiHidden(boolean isHidden){
        if (isHidden){
            rootLayout.setSystemUiVisibility(4870);
        }else{
            rootLayout.setSystemUiVisibility(1536);
        }
    }

    /**
     * Sends the "connectionApply" event with the given source. A JSONException is only printed, so
     * tracking cannot interrupt the UI.
     */
    private void reportApply(int apply){
        try{
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("source",apply);
            AnalyticsTracker.trackWithProperties("connectionApply",jsonObject);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Binds every view by id, routes their clicks to onClick, and attaches the listeners for the
     * edit dialog, the chat list, pull-to-refresh and the three link panels.
     */
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context)
                .inflate(R.layout.live_controller_fullscreen, this);
        rootLayout = findViewById(R.id.layout_fullscreen_root);
        topMaskLayout = findViewById(R.id.rl_live_mask_top);
        bottomMaskLayout = findViewById(R.id.rl_live_mask_bottom);
        placardLayout = findViewById(R.id.rl_live_placard);
        teacherNameText = findViewById(R.id.text_teacher_name);
        refreshImage = findViewById(R.id.img_refresh);
         avatarView = findViewById(R.id.image_live_avatar);
        linkApplyImage = findViewById(R.id.link_apply_view);
        // This id comes from another module's R class. onClick compares against that same id, so
        // both places must change together.
        placardCloseImage = findViewById(com.tencent.liteav.demo.play.R.id.image_live_placard_close);
        placardText = findViewById(R.id.tv_placard);
        messageList = findViewById(R.id.recycler_live);
        refreshLayout = findViewById(R.id.srl_message);
        tipText = findViewById(R.id.text_live_tip);
        commentEdit = findViewById(R.id.edit_live_comment);
        shareImage = findViewById(R.id.image_live_share);
        addTeacherImage = findViewById(R.id.img_add_teacher);
        evaluateImage = findViewById(R.id.img_evaluate);
        danmuImage = findViewById(R.id.image_live_danmu);
        shareView = findViewById(R.id.vodShareView);
        hotCommentImage = findViewById(R.id.image_comment_hot);
        newMessageHint = findViewById(R.id.tv_new_message_hint);
        linkLayout = findViewById(R.id.layout_live_link);
        linkImage = findViewById(R.id.image_live_link);
        linkText = findViewById(R.id.tv_live_link);
        queueCountText = findViewById(R.id.tv_live_queue);
        linkMicChooseView = findViewById(R.id.link_choose_view);
        linkStopView = findViewById(R.id.link_stop_view);
        linkConfirmView = findViewById(R.id.link_confirm_view);

        peopleCountText = findViewById(R.id.tv_live_people);

        commentEdit.setOnClickListener(this);
        linkApplyImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        addTeacherImage.setOnClickListener(this);
        evaluateImage.setOnClickListener(this);
        danmuImage.setOnClickListener(this);
        placardCloseImage.setOnClickListener(this);
        hotCommentImage.setOnClickListener(this);
        linkLayout.setOnClickListener(this);
        refreshImage.setOnClickListener(this);

        shareView.setCallBack(this);

        //LinearLayoutManager 线性布局
        messageAdapter = new ChatMessAdapter(messages);
        // The adapter keeps the messages reference it got at construction. A later setMessList is
        // reconciled in updateMessages.
        messageList.setLayoutManager(new LinearLayoutManager(this.context));
        messageList.setAdapter(messageAdapter);

        newMessageHint.setOnClickListener(this);
        // Both callbacks reapply the hidden system UI flags after the dialog. onTextSet copies the
        // draft into commentEdit so the next tap restores it. onTextSend passes the text to the
        // listener and leaves commentEdit unchanged.
        editDialog = new LiveEditTextDialog(context);
        editDialog.setListener(new LiveEditListener() {
            @Override
            public void onTextSet(String text) {
                commentEdit.setText(text);
                LiveControllerFullScreen.this.setSystemUiHidden(true);
            }

            @Override
            public void onTextSend(String text) {
                LiveControllerFullScreen.this.setSystemUiHidden(true);
                if (actionListener != null) {
                    actionListener.sendMessage(text);
                }
            }
        });

        //列表滚动监听器
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list cannot move further down, so
                // scrolling to the bottom clears the new-message hint.
                if (!messageList.canScrollVertically(1)) {
                    //列表已在底部
                    newMessageHint.setVisibility(GONE);
                }
            }
        });

        // Pull-to-refresh asks the listener for older messages. The spinner stays until
        // setRefreshStatus(false) is called.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (actionListener != null) {
                    actionListener.loadMoreMessages();
                }
            }
        });
        // The mic choice reports connection type 2 and requests RECORD_AUDIO. The video choice
        // reports type 3 and requests RECORD_AUDIO plus CAMERA. Both casts require this view to
        // sit in an Activity context, or the cast throws when a choice is made.
        linkMicChooseView.setCallBack(new TCLinkMicChooseView.ChooseListener() {
            @Override
            public void onMicSelected() {
                reportConnectionType(2);
                PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
                    @Override
                    public void onRequestPermissionSuccess() {
                        // The chooser is closed only once permission is granted. On refusal it
                        // stays open and a toast is shown.
                        if (linkMicChooseView.getVisibility()==VISIBLE){
                            linkMicChooseView.setVisibility(GONE);
                        }
                        if (actionListener != null) {
                            actionListener.startAudioLink();
                        }
                    }

                    @Override
                    public void onRequestPermissionFailure(List<String> permissions) {
                        ToastUtils.showCenterToast(context,"需要麦克风权限");
                    }

                    @Override
                    public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
                        ToastUtils.showCenterToast(context,"需要麦克风权限");
                    }
                }, new RxPermissions((Activity) context), RxErrorHandler.builder().with(context).responseErrorListener(new ErrorMessageHandler()).build(), Manifest.permission.RECORD_AUDIO);

            }

            @Override
            public void onVideoSelected() {
                reportConnectionType(3);
                PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
                    @Override
                    public void onRequestPermissionSuccess() {
                        if (linkMicChooseView.getVisibility()==VISIBLE){
                            linkMicChooseView.setVisibility(GONE);
                        }
                        if (actionListener != null) {
                            // startVideoLink is called before openCamera, and only after both
                            // permissions are granted.
                            actionListener.startVideoLink();
                            actionListener.openCamera();

                        }
                    }

                    @Override
                    public void onRequestPermissionFailure(List<String> permissions) {
                        ToastUtils.showCenterToast(context,"需要麦克风和摄像头权限");
                    }

                    @Override
                    public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
                        ToastUtils.showCenterToast(context,"需要麦克风和摄像头权限");
                    }
                }, new RxPermissions((Activity) context), RxErrorHandler.builder().with(context).responseErrorListener(new ErrorMessageHandler()).build(),
                        Manifest.permission.RECORD_AUDIO,Manifest.permission.CAMERA);
            }
        });

        // onDismiss only hides the panel. onConfirm hides it and then acts according to linkMode.
        linkStopView.setCallBack(new TCLinkStopView.StopListener() {
            @Override
            public void onDismiss() {
                if (linkStopView.getVisibility()==VISIBLE){
                    linkStopView.setVisibility(GONE);
                }
            }

            @Override
            public void onConfirm() {
                if (linkStopView.getVisibility()==VISIBLE){
                    linkStopView.setVisibility(GONE);
                }
                // 3：申请中；1、2：连麦中
                if (TICClassMainActivity.linkMode==3){
                    /*停止申请*/
                    if (actionListener != null) {
                        // Cancels a pending request (mode 3) and reports cancelConfirm. Modes 1
                        // and 2 end the link and report endConfirm. Any other mode only hides the
                        // panel.
                        actionListener.cancelLinkRequest();
                    }
                    reportCancelConfirm(1);
                }else if (TICClassMainActivity.linkMode==1||TICClassMainActivity.linkMode==2){
                    /*停止连麦*/
                    if (actionListener != null) {
                        actionListener.endLink();
                    }
                    reportEndConfirm(1);
                }
            }
        });

        // onClose refuses the incoming link and onSend accepts it with the given messageType.
        // onCameraSwitch only reports: messageType 1 maps to connection type 2 and 2 maps to 3,
        // the same codes the chooser uses. Other values report nothing.
        linkConfirmView.setCallBack(new TCLinkConfirmView.ConfirmListener() {
            @Override
            public void onClose() {
                if (actionListener != null) {
                    actionListener.refuseLink();
                }
                reportRefuse(1);
            }

            @Override
            public void onSend(int messageType) {
                if (actionListener != null) {
                    actionListener.agreeLink(messageType);
                }

                reportAgree(1);
            }

            @Override
            public void onCameraSwitch(int messageType) {
                if (messageType==1){
                    reportConnectionType(2);
                }else if (messageType==2){
                    reportConnectionType(3);
                }
            }
        });
    }

    /**
     * This helper and the report methods below all build a one-key object {"source": n} and send
     * it under a fixed event name. A JSONException is only printed.
     */
    private void reportConnectionType(int type){
        try{
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("source",type);
            AnalyticsTracker.trackWithProperties("connectionType",jsonObject);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    private void reportCancel(int source){
        try{
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("source",source);
            AnalyticsTracker.trackWithProperties("connectionCancel",jsonObject);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    private void reportCancelConfirm(int source){
        try{
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("source",source);
            AnalyticsTracker.trackWithProperties("cancelConfirm",jsonObject);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    private void reportConnectionEnd(int source){
        try{
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("source",source);
            AnalyticsTracker.trackWithProperties("connectionEnd",jsonObject);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    private void reportEndConfirm(int source){
        try{
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("source",source);
            AnalyticsTracker.trackWithProperties("endConfirm",jsonObject);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    private void reportRefuse(int source){
        try{
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("source",source);
            AnalyticsTracker.trackWithProperties("connectionRefuse",jsonObject);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    private void reportAgree(int source){
        try{
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("source",source);
            AnalyticsTracker.trackWithProperties("connectionAgree",jsonObject);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Redraws every row and jumps, without animation, to the last message in the list.
     */
    public void refreshMessages() {
        messageAdapter.notifyDataSetChanged();
        messageList.scrollToPosition(messages.size() - 1);
    }

    /**
     * Redraws and jumps four rows past position when that row exists, otherwise to position
     * itself. Example: position 10 in 20 messages scrolls to 14; position 18 in 20 gives 22, which
     * is not below 20, so it scrolls to 18.
     */
    public void refreshMessagesAt(int position) {
        messageAdapter.notifyDataSetChanged();
        int i = position + 4;
        if (i < messages.size()) {
            messageList.scrollToPosition(i);
        } else {
            messageList.scrollToPosition(position);
        }
    }

    /**
     * Closing hides the hint and the whole chat list and swaps the icon. Opening shows the list
     * again. If refreshLayout is null it returns before danmuOpen changes, so the flag and the
     * icon stay in step.
     */
    private void toggleDanmu() {
        if (danmuOpen) {
            if (refreshLayout==null){
                return;
            }
            newMessageHint.setVisibility(GONE);
            refreshLayout.setVisibility(GONE);
            danmuOpen = false;
            danmuImage.setImageResource(R.drawable.ic_live_danmu_close);
        } else {
            if (refreshLayout==null){
                return;
            }
            refreshLayout.setVisibility(VISIBLE);
            danmuOpen = true;
            danmuImage.setImageResource(R.drawable.ic_live_danmu_opne);
        }
    }

    /**
     * Closes the bars through showMask, opens the share panel and reports "liveShare" with source
     * "1". The panel closes in onClickShare, toggleMask, hideMask, showConfirmLayout or
     * hideAllLinkViews.
     */
    private void showShare() {
        setSystemUiHidden(true);
        showMask();
        shareView.setVisibility(VISIBLE);

        try{
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("source","1");
            AnalyticsTracker.trackWithProperties("liveShare",jsonObject);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Mode 0 opens the mic/video chooser. Any other mode opens the stop panel and only reports the
     * intent: cancel for mode 3, end for modes 1 and 2. The actual cancel or end happens in the
     * stop panel's onConfirm.
     */
    private void onLinkClicked() {
        // 0：未连麦；3：申请中；1、2：连麦中
        if (TICClassMainActivity.linkMode==0){
            /*发起连麦*/
            setSystemUiHidden(true);
            showMask();
            linkMicChooseView.setVisibility(VISIBLE);
            reportApply(1);
        }else {
            /*取消申请或者结束连麦*/
            setSystemUiHidden(true);
            showMask();
            if (linkStopView.getVisibility()==GONE){
                linkStopView.setVisibility(VISIBLE);
            }
            if (TICClassMainActivity.linkMode==3){
                reportCancel(1);
            }

            if (TICClassMainActivity.linkMode==1||TICClassMainActivity.linkMode==2){
                reportConnectionEnd(1);
            }
        }
    }

    /**
     * Whichever way the bars switch, the share and chooser panels are closed. The stop and confirm
     * panels are left as they are.
     */
    private void toggleMask() {
        if (maskHidden) {
            setSystemUiHidden(true);
            showMask();
        } else {
            setSystemUiHidden(false);
            hideMask();
        }

        if (shareView.getVisibility()==VISIBLE){
            shareView.setVisibility(GONE);
        }
        if (linkMicChooseView.getVisibility()==VISIBLE){
            linkMicChooseView.setVisibility(GONE);
        }
    }

    /**
     * Passes the status and message type straight to the confirm panel.
     */
    public void setLinkStatus(int status,int messageType){
        linkConfirmView.setLinkMode(status, messageType);
    }

    /**
     * A null or empty placard is ignored, so the placard keeps its current state.
     */
    public void showPlacard(String placard) {
        if (placard == null || "".equals(placard)) {
            return;
        }
        if (placardLayout == null) {
            return;
        }
        placardLayout.setVisibility(VISIBLE);
        if (placardText != null) {
            placardText.setText(placard);
        }
    }

    /**
     * Copies the words into hotWords, so later changes to the caller's list do not reach the
     * popup. The argument must not be null, or addAll throws.
     */
    public void setHotWords(List<String> words) {
        hotWords.clear();
        hotWords.addAll(words);
    }

    /**
     * Sets the same 70 dp bottom margin hideMask applies, by editing the existing layout params in
     * place.
     */
    public void adjustRefreshMargin() {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) refreshLayout.getLayoutParams();
        layoutParams.bottomMargin = DensityUtils.dp2px(context, 70.0F);
    }

    /**
     * Cancels any pending hide before posting a new one, so each tip gets the full duration.
     * Example: tips at 0 ms and 1500 ms are hidden at 3500 ms, not 2000 ms.
     */
    public void showTip(String msg) {
        if (tipText != null) {
            tipText.setText(msg);
            tipText.setVisibility(VISIBLE);
        }
        removeCallbacks(hideTipTask);
        postDelayed(hideTipTask, tipDurationMs);
    }

    /**
     * 隐藏公告栏目
     */
    public void hidePlacard() {
        if (placardLayout != null) {
            placardLayout.setVisibility(GONE);
        }
    }

    /**
     * 隐藏弹幕编辑
     */
    public void hideComment() {
        if (commentEdit != null) {
            commentEdit.setVisibility(GONE);
        }
        if (hotCommentImage != null) {
            hotCommentImage.setVisibility(GONE);
        }
    }

    /**
     * 显示弹幕编辑
     */
    public void showComment() {
        if (commentEdit != null) {
            commentEdit.setVisibility(VISIBLE);
        }
        if (hotCommentImage != null) {
            hotCommentImage.setVisibility(VISIBLE);
        }
    }

    /**
     * 显示评价按钮
     */
    public void showEvaluate() {
        if (evaluateImage != null) {
            evaluateImage.setVisibility(VISIBLE);
        }
    }

    /**
     * Counterpart of showEvaluate. It does nothing if the view is unbound.
     */
    public void hideEvaluate() {
        if (evaluateImage != null) {
            evaluateImage.setVisibility(GONE);
        }
    }

    /**
     * This method and the next two change only the link button's icon and label. linkMode is not
     * touched, so the caller keeps them in step.
     */
    public void showCancelRequest() {
        linkImage.setImageResource(R.mipmap.ico_live_unvideo);
        linkText.setText("取消申请");
    }

    public void showRequestLink() {
        linkImage.setImageResource(R.mipmap.ico_live_video);
        linkText.setText("申请连麦");
    }

    public void showEndLink() {
        linkImage.setImageResource(R.mipmap.ico_live_unvideo);
        linkText.setText("结束连麦");
    }

    /**
     * Closes the share, stop and chooser panels so that only the confirm panel stays open, with
     * the bars closed through showMask.
     */
    public void showConfirmLayout() {
        setSystemUiHidden(true);
        showMask();
        if (shareView.getVisibility()==VISIBLE){
            shareView.setVisibility(GONE);
        }
        if (linkStopView.getVisibility()==VISIBLE){
            linkStopView.setVisibility(GONE);
        }
        if (linkMicChooseView.getVisibility()==VISIBLE){
            linkMicChooseView.setVisibility(GONE);
        }

        if (linkConfirmView.getVisibility()==GONE){
            linkConfirmView.setVisibility(VISIBLE);
        }
    }

    /**
     * Closes only the confirm panel. Bars and system UI are unchanged.
     */
    public void hideConfirmLayout(){
        if (linkConfirmView.getVisibility()==VISIBLE){
            linkConfirmView.setVisibility(GONE);
        }
    }

    /**
     * Closes all four panels without changing the bars or the system UI flags.
     */
    public void hideAllLinkViews(){
        if (shareView.getVisibility()==VISIBLE){
            shareView.setVisibility(GONE);
        }
        if (linkStopView.getVisibility()==VISIBLE){
            linkStopView.setVisibility(GONE);
        }
        if (linkMicChooseView.getVisibility()==VISIBLE){
            linkMicChooseView.setVisibility(GONE);
        }
        if (linkConfirmView.getVisibility()==VISIBLE){
            linkConfirmView.setVisibility(GONE);
        }
    }

    /**
     * Does nothing while the list is empty. If setMessList replaced the list, the adapter is
     * pointed at it first. Away from the bottom, rows redraw and the hint appears only while the
     * chat is open. At the bottom, rows redraw and the list scrolls to the newest message.
     */
    public void updateMessages() {
        if (messageAdapter != null && messages != null && messages.size()>0) {
            if (messageAdapter.getMessList() != messages) {
                messageAdapter.setList(messages);
                // Logged whenever the adapter was found rendering a list other than messages.
                Timber.tag("LiveFullScreen").i("===Adapter的数据不对===");
            }
            if (messageList.canScrollVertically(1)) {
                //列表没在底部，显示新消息提示
                if (danmuOpen) {
                    newMessageHint.setVisibility(VISIBLE);
                    messageAdapter.notifyDataSetChanged();
                }
            } else {
                //列表在底部，更新消息并滚动到最后
                newMessageHint.setVisibility(GONE);
                messageAdapter.notifyDataSetChanged();
                if (messageAdapter.getItemCount() > 0 && messageList != null) {
                    messageList.smoothScrollToPosition(messageAdapter.getItemCount()-1);
                }

            }
        }
    }

    /**
     * Closes the share and chooser panels at once, then shows the bars 80 ms later and raises the
     * chat list by 70 dp. Scrolling to the newest message waits one more frame and is skipped
     * while the hint is showing, which keeps the reading position when there are unread messages.
     */
    public void hideMask() {
        if (shareView.getVisibility()==VISIBLE){
            shareView.setVisibility(GONE);
        }
        if (linkMicChooseView.getVisibility()==VISIBLE){
            linkMicChooseView.setVisibility(GONE);
        }

        setSystemUiHidden(false);
        maskHidden = true;

        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                topMaskLayout.setVisibility(View.VISIBLE);
                bottomMaskLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) refreshLayout.getLayoutParams();
                layoutParams.bottomMargin = DensityUtils.dp2px(context, 70.0F);

                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (newMessageHint.getVisibility() != VISIBLE) {
                            if (messageAdapter.getItemCount() > 0 && messageList != null) {
                                messageList.smoothScrollToPosition(messageAdapter.getItemCount()-1);
                            }
                        }
                    }
                });
            }
        }, 80);
    }

    /**
     * Dispatches on view id. The auto-tracking call at the end runs for every click, whichever
     * branch handled it.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.link_apply_view) {
            if (actionListener != null) {
                // Uses source code 2 for this button.
                actionListener.applyLink(2);
            }
        } else if (v.getId() == R.id.image_live_share) {
            showShare();
        } else if (v.getId() == R.id.img_evaluate) {
            actionListener.evaluate();
        } else if (v.getId() == R.id.img_add_teacher) {
            actionListener.addTeacher();
        } else if (v.getId() == R.id.img_refresh) {
            actionListener.refresh();
        } else if (v.getId() == R.id.image_live_danmu) {
            toggleDanmu();
        } else if (v.getId() == com.tencent.liteav.demo.play.R.id.image_live_placard_close) {
            hidePlacard();
        } else if (v.getId() == R.id.image_comment_hot) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("source", "1");
                AnalyticsTracker.trackWithProperties("liveHotWords", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A new popup is built on each tap with the current hotWords. Picking a word sends it
            // as a chat message and closes the popup. ensureCreated runs before showAt and
            // getPopupWindow, which both use the created window. The popup is placed 10 dp up from
            // the anchor.
            CommentHotPopWindow popup = new CommentHotPopWindow();
            popup.setCommentHotList(hotWords);
            popup.setContext(context);
            popup.setLayoutId(R.layout.rcy_comment_hot);
            popup.setSelectListener(new PopupBuilder.OnSelectListener() {
                @Override
                public void onSelect(String value) {
                    actionListener.sendMessage(value);
                    popup.dismiss();
                }
            });
            popup.ensureCreated();

            popup.showAt(hotCommentImage, 0, 0, 0 - DensityUtil.dp2px(context, 10.0F));
            popup.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        } else if (v.getId() == R.id.tv_new_message_hint) {
            // Tapping the hint clears it and animates to the newest message.
            newMessageHint.setVisibility(GONE);
            messageAdapter.notifyDataSetChanged();
            if (messageAdapter.getItemCount() > 0 && messageList != null) {
                messageList.smoothScrollToPosition(messageAdapter.getItemCount()-1);
            }
        } else if (v.getId() == R.id.edit_live_comment) {
            // Opens the input dialog only if it is not already showing. The placeholder text
            // counts as empty input, so the dialog starts blank instead of prefilled with it.
            showMask();
            if (editDialog != null && !editDialog.isShowing()) {
                editDialog.show();
                String text =
                        commentEdit.getText().toString()
                                .trim();
                if ("说点什么…".equals(text)) {
                    editDialog.setInputText("");
                } else {
                    editDialog.setInputText(text);
                }
            }
        } else if (v.getId() == R.id.layout_live_link) {
            onLinkClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Passes the chosen share type to the listener, then closes the share panel.
     */
    @Override
    public void onClickShare(int type) {
        if (actionListener != null) {
            actionListener.share(type);
        }

        if (shareView.getVisibility()==VISIBLE){
            shareView.setVisibility(GONE);
        }
    }

    /**
     * Always returns true, so this view takes every touch sequence that reaches it, whatever the
     * detector reports.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Hides the bars and drops the chat list's bottom margin to 0 after 80 ms. It leaves the
     * system UI flags and the open panels alone; callers set those.
     */
    public void showMask() {
        maskHidden = false;

        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                topMaskLayout.setVisibility(View.GONE);
                bottomMaskLayout.setVisibility(View.GONE);

                LayoutParams layoutParams = (LayoutParams) refreshLayout.getLayoutParams();
                layoutParams.bottomMargin = 0;
            }
        }, 80);
    }

    /**
     * Glide ties the request to avatarView and loads the image asynchronously into it.
     */
    public void setAvatar(String url) {
        if (avatarView != null) {
            Glide.with(avatarView).load(url).into(avatarView);
        }
    }

    public void setCallback(LiveActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Shows the count with a fixed "online" suffix. The text is not checked.
     */
    public void setLivePeople(String count) {
        peopleCountText.setText(count + "人在线");
    }

    public void setLoadNumber(String loadNumber) {
    }


    public void setLoadingPeople(String count){
        // Only the exact string "0" hides the queue count. Any other value, empty included, is
        // shown with the waiting suffix.
        if ("0".equals(count)){
            queueCountText.setVisibility(GONE);
        }else {
            queueCountText.setText(count+"人在等");
            queueCountText.setVisibility(VISIBLE);
        }
    }

    public void setMessList(ArrayList<UserMessage> messList) {
        // Swaps the reference only. The adapter keeps the old list until updateMessages runs.
        messages = messList;
    }

    public void setName(String name) {
        if (teacherNameText != null) {
            teacherNameText.setText(name);
        }
    }

    /**
     * Turns the pull-to-refresh spinner on or off, and does nothing if the layout is unbound.
     */
    public void setRefreshStatus(boolean isRefreshing) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(isRefreshing);
            }
    }

    /**
     * 隐藏提示
     */
    private class HideTipRunnable implements Runnable {
        @Override
        public void run() {
            // Runs on the UI thread through postDelayed, posted and cancelled only by showTip.
            if (tipText != null) {
                tipText.setVisibility(GONE);
            }
        }
    }

    /**
     * Implemented anonymously in initViews for the input dialog: onTextSet keeps a draft,
     * onTextSend sends it.
     */
    public interface LiveEditListener {
        void onTextSet(String text);
        void onTextSend(String text);
    }
}
