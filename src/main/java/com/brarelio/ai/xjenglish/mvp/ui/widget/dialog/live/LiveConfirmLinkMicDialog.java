/*
 * Bottom sheet that asks a student to accept a mic link, either voice only (type 1) or audio plus
 * video (type 2). The caller sets a listener and calls setParams before show, because show reads
 * the avatar, name, mode and type to fill the views. The camera toggle flips type and reports each
 * change through onModeChanged, and confirm reports the final type. show also starts a 30-second
 * countdown that calls onCancel and closes the dialog if the student does nothing. dismiss stops
 * that countdown.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.live;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.image.BlurTransformation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.rtmp.ui.TXCloudVideoView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 直播-确认连麦弹框
 */
public class LiveConfirmLinkMicDialog extends Dialog {
    //连麦模式 type  1为纯语音模式  2为音视频模式
    private int type=2;
    /**
     * These start as empty strings and are replaced by setParams; show reads them each time it
     * runs.
     */
    private String avatarUrl="";
    private String studentName="";
    /**
     * Looked up once in initView; show loads a blurred copy of the avatar into it.
     */
    private ImageView backgroundImage;
    private View backgroundView;
    //连麦模式   0 默认  1为学生申请连麦(老师已同意)  2为老师邀请连麦
    private int mode=0;
    //30s 倒计时取消
    private Disposable countdownDisposable;
    /**
     * Local preview view from the layout. It is shown for type 2 and made INVISIBLE for type 1, so
     * it keeps its layout space, and it is handed out by getCloudVideoView.
     */
    TXCloudVideoView cloudVideoView;
    //回调
    private ConfirmLinkMicListener listener;

    /**
     * Delegates with theme 0; the two-argument constructor always applies
     * R.style.dialog_bottom_full whatever theme is passed.
     */
    public LiveConfirmLinkMicDialog(@NonNull Context context) {
        this(context,0);
    }
    private Context context;
    public LiveConfirmLinkMicDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.dialog_bottom_full);
        this.context = context;
        // initView runs inside the constructor, so the content view and click handlers exist
        // before setParams or show is called.
        initView();
    }

    /**
     * Reports the current type, including any toggle made while the dialog was open, then cancels
     * the dialog; cancel also dismisses it, which stops the countdown.
     */
    @SensorsDataInstrumented
    private void onConfirmClick(View view){
        if(listener!= null){
            listener.onConfirm(type);
        }
        this.cancel();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Swaps type 2 to 1 or 1 to 2 and updates the icon, label and preview visibility to match. Any
     * other type is left as it is but still reported. The method does nothing at all when no
     * listener is set, so set the listener before the user can tap.
     */
    private void toggleCameraMode(ImageView ivCamera,TextView tvCamera, View view){
        if(listener!= null){
            if(type==2){
                type = 1;
                ivCamera.setImageResource(R.mipmap.ico_live_camera_1);
                tvCamera.setText("切换到视频");
                if(cloudVideoView!=null){
                    cloudVideoView.setVisibility(View.INVISIBLE);
                }
            }else if(type==1){
                type = 2;
                ivCamera.setImageResource(R.mipmap.ico_live_camera_2);
                tvCamera.setText("切换到语音");
                if(cloudVideoView!=null){
                    cloudVideoView.setVisibility(View.VISIBLE);
                }
            }
            // Fired after every toggle, so the listener sees the new type; for example, 2 becomes
            // 1 and onModeChanged(1) is called.
            listener.onModeChanged(type);
        }
    }

    /**
     * Tells the listener the student declined, then closes the dialog; the countdown is stopped
     * through dismiss.
     */
    @SensorsDataInstrumented
    private void onCancelClick(View view){
        if(listener!= null){
            listener.onCancel();
        }
        this.cancel();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void initView() {
        getWindow().setBackgroundDrawableResource(R.color.transparent40);
        setContentView(R.layout.dialog_live_linkmic_confirm);
        // The back key and outside taps cannot close the dialog, so only the two buttons or the
        // countdown end it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        backgroundImage = findViewById(R.id.image_bg);
        backgroundView = findViewById(R.id.View_bg);

        findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClick);
        findViewById(R.id.tv_send).setOnClickListener(this::onConfirmClick);

        cloudVideoView = findViewById(R.id.cloud_video_view);
        ImageView iv_camera = findViewById(R.id.iv_camera);
        TextView tv_camera = findViewById(R.id.tv_camera);
        // The lambda captures the camera views found here; show looks up the same ids again to
        // reset them.
        iv_camera.setOnClickListener((View v)-> toggleCameraMode(iv_camera,tv_camera,v));
    }

    // 设置回调
    public void setListener(ConfirmLinkMicListener listener) {
        this.listener = listener;
    }

    // 连麦参数 type  1为纯语音模式  2为音视频模式，
    // mode=1为学生申请连麦(老师已同意)  2为老师邀请连麦
    public void setParams(String avatarUrl,String studentName,int mode,int type){
        // Only stores the values; they take effect on the next show, so call this before show.
        this.avatarUrl = avatarUrl;
        this.studentName = studentName;
        this.mode = mode ;
        this.type = type;
        Log.d("TAG", "onNewMessages,setParmas=mode="+mode+"==type=="+type);
    }

    // 本地视频视图
    public TXCloudVideoView getCloudVideoView(){
        // Returns the view found in initView, or null if the layout has no R.id.cloud_video_view.
        return this.cloudVideoView;
    }
    @Override
    public void dismiss() {
        super.dismiss();
        // Disposing here stops the interval, so a closed dialog never fires onCancel later; cancel
        // also reaches this method.
        if(countdownDisposable!=null) countdownDisposable.dispose();
    }

    @Override
    public void show() {
        super.show();

        CircleImageView studentIcon = (CircleImageView)findViewById(R.id.iv_student_avatar);
        // The same avatar URL is loaded twice: plainly into the circular icon here, and blurred
        // into the background below.
        Glide.with(context).load(avatarUrl)
                .into(studentIcon);

        // BlurTransformation is applied as a bitmap transform, and the result cross-fades into the
        // background image.
        Glide.with(context).load(avatarUrl)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(50,3)))
                .transition(new DrawableTransitionOptions().crossFade())
                .into(backgroundImage);

        TextView studentName_ = (TextView) findViewById(R.id.tv_student_name);

        TextView statusText = (TextView) findViewById(R.id.tv_operatetip);

        studentName_.setText(this.studentName);
        ImageView iv_camera = findViewById(R.id.iv_camera);
        TextView tv_camera = findViewById(R.id.tv_camera);

        // Mode 1 means the student's request was accepted, so the camera toggle is hidden. Any
        // other mode shows the toggle with the invitation text.
        if(mode==1){//老师同意学生的申请
            iv_camera.setVisibility(View.GONE);
            tv_camera.setVisibility(View.GONE);
            statusText.setText("老师同意了你的连麦申请，30秒后自动忽略");
        }else{//老师邀请学生
            iv_camera.setVisibility(View.VISIBLE);
            tv_camera.setVisibility(View.VISIBLE);
            statusText.setText("老师邀请你连麦，30秒后自动忽略");
        }

        // Resets the icon, label and preview from the stored type, since a toggle during an
        // earlier show may have changed these views.
        if(type==1){
            iv_camera.setImageResource(R.mipmap.ico_live_camera_2);
            tv_camera.setText("切换到视频");
            if(cloudVideoView!=null){
                cloudVideoView.setVisibility(View.INVISIBLE);
            }
        }else if(type==2){
            iv_camera.setImageResource(R.mipmap.ico_live_camera_1);
            tv_camera.setText("切换到语音");
            if(cloudVideoView!=null){
                cloudVideoView.setVisibility(View.VISIBLE);
            }
        }
        //通知
        if(listener!= null){
            // Reports the starting type once per show, before the user has toggled anything.
            listener.onModeChanged(type);
        }
        //连麦自动忽略
        countdownDisposable = Flowable.intervalRange(0, 31, 0 , 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(countdown -> {
                    Log.d("xxxxxx","连麦弹框倒计时: "+countdown);
                    String rst = "" ;
                    // intervalRange emits 0 to 30, the first value at once and then one per
                    // second, so time counts down from 30 to 0; for example, countdown 5 gives 25.
                    int time = (int) (30 - countdown);
                    if(mode==1){
                        rst = "老师同意了你的连麦申请，"+time+" 秒后自动忽略";
                    }else if(mode==2){
                        rst = "老师邀请你连麦，"+time+"秒后自动忽略";
                    }
                    statusText.setText(rst);
                })
                .doOnComplete(() -> {
                    Log.d("xxxxxx","连麦弹框倒计时完成");
                    // Runs after the value 30, about 30 seconds after show, and treats silence as
                    // a decline.
                    if(listener!= null){
                        listener.onCancel();
                    }
                    // Here this is the dialog, because a lambda does not rebind this.
                    this.cancel();
                })
                .subscribe();
    }

    // 状态切换通知
    public interface ConfirmLinkMicListener{
        /**
         * onConfirm receives the chosen type. onCancel covers both the cancel button and the
         * timeout, and onModeChanged fires on show and on each toggle.
         */
        void onConfirm(int type);
        void onCancel();
        void onModeChanged(int type);
    }
}
