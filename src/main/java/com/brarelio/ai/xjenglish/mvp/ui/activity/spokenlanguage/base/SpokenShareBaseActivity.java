/*
 * Builds the bottom share dialog for the spoken-language ranking screens, fills it with the user's
 * weekly rank data, and shares to WeChat, Moments or QQ. onCreate sets up the share utilities,
 * inflates the dialog views once and requests rank data over Retrofit; the callback then binds the
 * response into those views. A tap on a share icon goes through onClick to shareTo, which chooses
 * a path by the concrete subclass: ShareMyRankingActivity shares a web link, and
 * SpokenRankingActivity screenshots the dialog layout and shares the image. A QQ image share
 * writes a JPEG on a pool thread and passes the path back through handler.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.spokenlanguage.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jess.arms.utils.DeviceUtils;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.api.ApiServices;
import com.brarelio.ai.xjenglish.api.HttpCallback;
import com.brarelio.ai.xjenglish.app.utils.ShareUtilsITalk;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.app.utils.TextTruncateUtils;
import com.brarelio.ai.xjenglish.app.utils.ThreadPoolManager;
import com.brarelio.ai.xjenglish.mvp.model.entity.RankPageInfoBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.spokenlanguage.ShareMyRankingActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.spokenlanguage.SpokenRankingActivity;
import com.brarelio.ai.xjenglish.mvp.ui.view.CondensedTextView;
import com.brarelio.ai.xjenglish.mvp.ui.view.MyCircleImageView;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.FromBottomCommonDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public abstract class SpokenShareBaseActivity extends BaseStatueBarActivity implements View.OnClickListener {

    /**
     * Dialog views that bindRankInfo writes into; initDialog looks them all up, so they stay null
     * until it has run.
     */
    protected MyCircleImageView avatarView;
    protected TextView  labelFirst;
    protected CondensedTextView talkNumView;
    protected TextView  rankView;
    protected TextView  countView;
    protected TextView  timeView;
    protected TextView  nicknameView;
    protected View lineColorView;

    /**
     * Created in initShare; receives the outcome of every QQ share call and of the results
     * forwarded in onActivityResult.
     */
    protected QQShareListener qqListener;
    protected ShareUtilsITalk shareUtils;
    /**
     * Built lazily by initDialog and then reused; showDialog and dismissDialog act only on this
     * one instance.
     */
    protected FromBottomCommonDialog shareDialog;

    protected ImageView stoneImage;
    protected RelativeLayout spokenItemListTitle;
    private RelativeLayout shareMyInfoLayout;
    private LinearLayout newShareLayout;
    private LinearLayout shareOldLayout;

    protected RelativeLayout shareLayoutRoot;
    private ImageView newShareIv;


    protected TextView  cancelTv;
    protected ImageView wechatIcon;
    protected ImageView circleIcon;
    protected ImageView qqIcon;

    protected View shareView;


    /**
     * Folder on external storage where the QQ image share writes its JPEG; shareTo creates it when
     * it is missing.
     */
    protected final String shareDirectory = Environment.getExternalStorageDirectory()
            .getAbsoluteFile() + File.separator + "com.brarelio.ai.xjenglish" + File.separator + "spoken" + File.separator
            + "share" + File.separator;

    /**
     * Last rank response body, set by loadRankData; stays null until a non-null body arrives.
     */
    protected RankPageInfoBean rankInfo;

    String appTitle = "";

    String appSummary = "\u9cb8\u5c0f\u7231\u82f1\u8bed/iTalk\u914d\u97f3\u5b66\u82f1\u8bed";

    String appUrl = "https://www.share.example/italk.html";

    String newYearTitle = "\u8036\uff01\u51ed\u6211\u7684\u82f1\u8bed\u53e3\u8bed\u7adf\u7136\u9886\u4e862019\u5143\uff01\u4f60\u4e5f\u6765\u8bd5\u8bd5\u5427\uff01";
    String newYearSummary = "\u9cb8\u5c0f\u7231\u82f1\u8bed\u65b0\u5e74\u7ea2\u5305\u6d3b\u52a8\u6b63\u5728\u8fdb\u884c\u4e2d...";
    String newYearUrl = "https://www.share.example/iTalkNewYear.html";

    /**
     * Must run after initDialog because it writes into the dialog views. The avatar URL and
     * nickname come from shared preferences, not from the response. The week range, rank and
     * counts come from the response data, and nothing is set when that data is null.
     */
    private void bindRankInfo() {

      RankPageInfoBean.DataBean data = rankInfo.getData();
      if (data != null){
        //头像
        String pic = SharedPrefsKt.getString3(this,"profilePicUrl", "");
        // Shows the ico_my placeholder until the stored avatar loads, center-cropped into the
        // circle view.
        Glide.with(this)
                .load(pic)
                .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ico_my)).into(avatarView);

        //英语名字
        String nickname = SharedPrefsKt.getString3(this,"nickname", "");
        nicknameView.setText("" + TextTruncateUtils.truncateDefault("" + nickname));

        // Each date loses its prefix up to the first '-' before joining, so a start of "ab-cd" and
        // an end of "ef-gh" display as "cd/gh)".
        timeView.setText(formatWeekDate(data.getWeekStartDate()) + "/" +formatWeekDate(data.getWeekEndDate()) + ")");
        rankView.setText(data.getRank() +"");
        countView.setText(data.getWeekStageCount() +"");
        talkNumView.setText(data.getTotalStageCount() + "");
      }
    }


    /**
     * Drops everything up to and including the first '-'.
     * */
    private String formatWeekDate(String value) {
        // With no '-', indexOf returns -1, so substring starts at 0 and the value comes back
        // whole; a null or empty value is returned unchanged.
        if (!TextUtils.isEmpty(value)){
            value = value.substring(value.indexOf('-') + 1, value.length());
        }
        return value;
    }

    /**
     * Creates the dialog on first use. For SpokenRankingActivity it shows the old share layout and
     * hides the new one on every call; other subclasses keep the layout's default visibility.
     */
    protected void showDialog() {

        if (shareDialog == null) {
            initDialog();
        }
        if (this instanceof SpokenRankingActivity ){
            shareOldLayout.setVisibility(View.VISIBLE);
            newShareLayout.setVisibility(View.GONE);
        }
        shareDialog.show();
    }


    /**
     * Can be called repeatedly: the views are inflated once and the dialog is created once, but
     * the dismiss listener is set again on each call. Which subclass is running decides whether
     * the score scroll view shows and whether its back button is wired.
     */
    protected void initDialog() {

        if (shareView == null) {
      shareView = View.inflate(this, R.layout.dialog_speck_share_view, null);
      ScrollView scoreViewScrollView = shareView.findViewById(R.id.score_view_scroll_view);
      shareLayoutRoot = shareView.findViewById(R.id.share_layout_root);
      nicknameView = shareView.findViewById(R.id.share_nickname);
      timeView = shareView.findViewById(com.jess.arms.R.id.time);
      stoneImage = shareView.findViewById(R.id.image_stone);
      stoneImage.setVisibility(View.GONE);
      labelFirst = shareView.findViewById(R.id.lebal_first);
      rankView = shareView.findViewById(R.id.my_sort);
      countView = shareView.findViewById(R.id.my_count);
      talkNumView = shareView.findViewById(R.id.talk_num);
      avatarView = shareView.findViewById(R.id.who_iv);
      lineColorView = shareView.findViewById(R.id.line_color);
      spokenItemListTitle = shareView.findViewById(R.id.spokenitem_list_title);
      shareMyInfoLayout = shareView.findViewById(R.id.share_my_info_layout);
      newShareLayout = shareView.findViewById(R.id.new_share_layout);
      shareOldLayout = shareView.findViewById(R.id.share_old_layout);
      newShareIv = shareView.findViewById(R.id.share_new_iv);

      if (this instanceof ShareMyRankingActivity ){
        scoreViewScrollView.setVisibility(View.GONE);
      }

      if (this instanceof SpokenRankingActivity ){
        scoreViewScrollView.setVisibility(View.VISIBLE);
        // This second back button inside the scroll view only closes the dialog.
        shareView.findViewById(R.id.spokenitem_list_back2).setOnClickListener(this::onBackClicked);
      }

      cancelTv = shareView.findViewById(R.id.cancle_tv);


      wechatIcon = shareView.findViewById(R.id.wechat);
      circleIcon = shareView.findViewById(R.id.circle);
      qqIcon = shareView.findViewById(R.id.qq);

      // The three share icons and the cancel text all route to onClick.
      wechatIcon.setOnClickListener(this);
      circleIcon.setOnClickListener(this);
      qqIcon.setOnClickListener(this);

      cancelTv.setOnClickListener(this);

        }

        if (shareDialog == null) {
            shareDialog = new FromBottomCommonDialog(this, shareView);
            shareDialog.setCanceledOnTouchOutside(true);
        }
        // Dismissal from any source (cancel, outside touch, back) reaches onShareDialogDismiss.
        shareDialog.setOnDismissListener(this::onShareDialogDismiss);
    }

    /**
     * For ShareMyRankingActivity, closing the dialog in any way also finishes the activity; other
     * subclasses stay open.
     */
    private void onShareDialogDismiss(DialogInterface dialog) {
    if (this instanceof ShareMyRankingActivity){
      finish();
    }

    }



    /**
     * Full display width in pixels from the default display's metrics; createViewBitmap uses this
     * and getScreenHeight as the size of its fallback bitmap.
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        return dm.widthPixels;
    }

    /**
     * 获取屏幕的高度
     */
    public int getScreenHeight() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        return dm.heightPixels;
    }

    /**
     * Must run before onStart, which calls shareUtils.register. The listener reacts only to
     * success and only for ShareMyRankingActivity, where it requests a revive card and marks the
     * activity as sharing; failures are ignored.
     */
    protected void initShare() {
        qqListener = new QQShareListener();
        shareUtils = new ShareUtilsITalk(this);
        shareUtils.setListener(new ShareUtilsITalk.ShareListener() {

            @Override
            public void onSuccess() {
                if (SpokenShareBaseActivity.this instanceof ShareMyRankingActivity){
                    ((ShareMyRankingActivity)SpokenShareBaseActivity.this).requestReviveCard();
                    ((ShareMyRankingActivity)SpokenShareBaseActivity.this).setSharing(true);
                }
            }

            @Override
            public void onFailure(String errMsg) {

            }
        });
    }

    /**
     * Requests the rank sharing info asynchronously, and only a non-null body is stored and bound.
     * Error responses and failures leave the views as they were, and any exception while binding
     * is printed and swallowed.
     */
    protected void loadRankData() {

        ApiServices.rankSharingService().rankSharingInfo()
                .enqueue(new HttpCallback<RankPageInfoBean>() {

                    @Override
                    protected void handleSuccess(Call<RankPageInfoBean> call, Response<RankPageInfoBean> response) {
                        rankInfo = response.body();
                        if (rankInfo != null){

                            try {
                                bindRankInfo();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    protected void handleErrorResponse(Call<RankPageInfoBean> call, Response<RankPageInfoBean> response) {

                    }

                    @Override
                    protected void handleFailure(Call<RankPageInfoBean> call, Throwable t) {

                    }
                });
    }

    /**
     * Created along with the activity on the main thread, so its messages run there. Code 220
     * carries the saved JPEG path from the background save in shareTo to shareImageToQQ.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 220:
                    shareImageToQQ((String) msg.obj);
                    break;
            }
        }
    };


    /**
     * Writes the bitmap as a JPEG at quality 90, deleting any existing file at that path first. A
     * null bitmap returns the File without touching disk, and write errors are only printed, so
     * callers check exists() on the result.
     */
    public static File saveBitmapToFile(Bitmap bitmap, String filePath) {
        File file = new File(filePath);
        if (bitmap == null) {
            return file;
        }
        FileOutputStream fileOutputStream = null;
        try {
            if (file.exists()) {
                file.delete();
            }
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: shareUtils must exist before onStart registers it, and the dialog views
        // must exist before the rank callback binds into them.
        initShare();
        initDialog();
        loadRankData();
    }

    @Override
    protected void onDestroy() {
        shareUtils.unregister();
        super.onDestroy();
        // Removing pending messages drops a QQ share whose file save finishes after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        shareUtils.register();
    }



    /**
     * Subclass hook that onClick calls after the share handling for every click, including the
     * share icons and cancel.
     */
    protected abstract void onBaseClick(View v);

    /**
     * Shares a link card to QQ after checking that the QQ package is installed; otherwise it shows
     * a toast and returns. The outcome arrives in qqListener.
     */
    private void shareWebToQQ(String shareTitle, String shareDesc, String shareUrl) {
        if (!DeviceUtils.isPackageInstalled(this,"com.tencent.mobileqq")){
            com.jess.arms.utils.ArmsUtils.makeText(this, "");
            return;
        }
        Bundle params = new Bundle();
        params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString("title", shareTitle);
        params.putString("summary", shareDesc);
        params.putString("targetUrl", shareUrl);
        params.putString("appName", "");
        params.putString("cflag", "");
        shareUtils.getTencent().shareToQQ(this, params, qqListener);
    }

    /**
     * Encodes src to JPEG bytes, decodes them back with a sample size that fits the longer side
     * near 880 wide or 1200 tall, then hands the result to compressBitmapForShare for a size
     * limit.
     */
    public Bitmap scaleBitmapForShare(Bitmap src) {
        ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();
        src.compress(Bitmap.CompressFormat.JPEG, 100, jpegStream);
        // Above 1024 KB at full quality, the JPEG is encoded again at quality 50 before decoding.
        if (jpegStream.toByteArray().length / 1024 > 1024) {
            jpegStream.reset();
            src.compress(Bitmap.CompressFormat.JPEG, 50, jpegStream);
        }

        ByteArrayInputStream boundsStream = new ByteArrayInputStream(jpegStream.toByteArray());

        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode reads only the image bounds and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(boundsStream, null, options);
        int width = options.outWidth;
        int height = options.outHeight;
        int fitWidth = 880;
        int fitHeight = 1200;
        int scale = 1;

        // A 2000x1000 landscape gives 2000/880 = 2, so the decode halves each side. A 1080x1920
        // portrait gives 1920/1200 = 1, so there is no subsampling. A square image matches neither
        // branch and keeps scale 1.
        if (width > height && width > fitWidth) {
            scale = options.outWidth / fitWidth;
        } else if (width < height && height > fitHeight) {
            scale = options.outHeight / fitHeight;
        }
        if (scale <= 0) {
            scale = 1;
        }
        options.inSampleSize = scale;

        options.inJustDecodeBounds = false;

        // Second decode from the same bytes, this time with the sample size applied.
        Bitmap result = BitmapFactory.decodeStream(new ByteArrayInputStream(jpegStream.toByteArray()), null, options);

        return compressBitmapForShare(result);

    }


    /**
     * 二次压缩
     */
    private Bitmap compressBitmapForShare(Bitmap src) {
        int option = 100;
        int maxSize = 100;
        ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();
        src.compress(Bitmap.CompressFormat.JPEG, option, jpegStream);
        // Quality 0 is the lowest: its result is kept even when still above maxSize.
        while (jpegStream.toByteArray().length / 1024 > maxSize && option > 0) {
            jpegStream.reset();
            if (option >= 10) {
                option = option - 10;
            } else {
                option = 50;
            }
            src.compress(Bitmap.CompressFormat.JPEG, option, jpegStream);
        }

        return BitmapFactory.decodeStream(new ByteArrayInputStream(jpegStream.toByteArray()), null, null);
    }

    /**
     * Draws v into a screen-sized RGB_565 bitmap, which has no alpha channel. Translating by the
     * negative scroll offsets puts the scrolled-to content at the top left; anything beyond the
     * screen size is clipped.
     */
    public Bitmap createViewBitmap(View v) {

        if (v == null)
            return null;
        Bitmap bitmap = Bitmap.createBitmap(getScreenWidth(), getScreenHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-v.getScrollX(), -v.getScrollY());
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Copies the view's drawing cache so the pixels survive turning the cache off, then scales and
     * compresses the copy. Any exception falls back to drawing the view directly with
     * createViewBitmap and scaling that copy.
     */
    private Bitmap captureView(View root) {

        Bitmap bitmap = null;
        try {
            root.setDrawingCacheEnabled(true);
            root.buildDrawingCache();
            Bitmap drawingCache = root.getDrawingCache();
            bitmap = drawingCache.copy(drawingCache.getConfig(), true);

            bitmap = scaleBitmapForShare(bitmap);
            root.setDrawingCacheEnabled(false);
            if (drawingCache == null) { // 当截屏为空时，转换view的成功件
                drawingCache = createViewBitmap(root);
                bitmap = scaleBitmapForShare(drawingCache.copy(drawingCache.getConfig(), true));

            }


        } catch (Exception e) {
            e.printStackTrace();

            Bitmap drawingCache = createViewBitmap(root);
            bitmap = scaleBitmapForShare(drawingCache.copy(drawingCache.getConfig(), true));

        }

        return bitmap;
    }

    /**
     * Three paths. ShareMyRankingActivity shares a web link, using the newYear fields when
     * applyStatusBar is true and the app fields otherwise. SpokenRankingActivity shares a
     * screenshot of shareLayoutRoot. Any other subclass shares nothing. WeChat and Moments need
     * the WeChat app, and a toast is shown when it is missing.
     */
    protected void shareTo(ShareType shareType) {
        if (this instanceof ShareMyRankingActivity) {
            if (((ShareMyRankingActivity) this).applyStatusBar()){

                if (shareType == ShareType.WeChat) {
                    if (shareUtils.getApi().isWXAppInstalled()) {
                        // The first argument is 0 on every WeChat call and 1 on every Moments
                        // call; the last flag is true only on the newYear path.
                        shareUtils.shareWebpage(0,
                                SpokenShareBaseActivity.this, newYearUrl,
                                newYearTitle, newYearSummary, true);
                    } else {
                        Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                    }

                } else if (shareType == ShareType.Moments) {
                    if (shareUtils.getApi().isWXAppInstalled()) {
                        shareUtils.shareWebpage(1, SpokenShareBaseActivity.this, newYearUrl, newYearTitle, newYearSummary, true);
                    } else {
                        Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                    }

                } else if (shareType == ShareType.QQ) {
                    shareWebToQQ(newYearTitle, newYearSummary, newYearUrl);
                }

                // Returns before any screenshot is taken, so the link paths never touch
                // shareLayoutRoot.
                return;
            }

            if (shareType == ShareType.WeChat) {
                if (shareUtils.getApi().isWXAppInstalled()) {
                    shareUtils.shareWebpage(0,
                            SpokenShareBaseActivity.this, appUrl, appTitle, appSummary, false);
                } else {
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                }

            } else if (shareType == ShareType.Moments) {
                if (shareUtils.getApi().isWXAppInstalled()) {
                    shareUtils.shareWebpage(1, SpokenShareBaseActivity.this, appUrl, appTitle, appSummary, false);
                } else {
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                }

            } else if (shareType == ShareType.QQ) {
                shareWebToQQ(appTitle, appSummary, appUrl);

            }

            return;
        }
        if (!(this instanceof SpokenRankingActivity)){
            return;
        }

        // The screenshot is taken before the target is checked, so it is made even when the target
        // app is missing.
        Bitmap bitmap = captureView(shareLayoutRoot);

        if (shareType == ShareType.WeChat) {
            if (shareUtils.getApi().isWXAppInstalled()) {
                // shareImage gets true for WeChat and false for Moments.
                shareUtils.shareImage(bitmap, true);
            } else {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            }

        } else if (shareType == ShareType.Moments) {
            if (shareUtils.getApi().isWXAppInstalled()) {
                shareUtils.shareImage(bitmap, false);
            } else {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            }

        } else if (shareType == ShareType.QQ) {
            // The directory is created on the calling thread, the JPEG write runs on the common
            // pool, and the path comes back to the main thread through handler code 220.
            final File dir = new File(shareDirectory);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            ThreadPoolManager.getCommonPool().execute(() -> {

                // The file name is fixed, so each QQ image share replaces the previous image.
                File file = saveBitmapToFile(bitmap, shareDirectory + "share" + ".jpg");
                if (file.exists()) {
                    Message msg = handler.obtainMessage();
                    msg.obj = file.getAbsolutePath();
                    msg.what = 220;
                    handler.sendMessage(msg);
                }
            });
        }

    }

    /**
     * Creates a Tencent instance from the qq_app_id string on each call and shares the local image
     * file; when QQ is not installed it only shows a toast.
     */
    protected void shareImageToQQ(String path) {
        Tencent mTencent = Tencent.createInstance(getString(R.string.qq_app_id),this);
        if (mTencent.isQQInstalled(this)){
            final Bundle params = new Bundle();
            params.putString("imageLocalUrl", path);
            params.putString("appName", "");
            params.putString("title",appTitle);
            params.putString("summary", appSummary);
            params.putString("targetUrl", path);
            params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_IMAGE);
            // This flag hides the QZone entry in the QQ share panel.
            params.putInt("cflag", QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
            mTencent.shareToQQ(this, params, qqListener);
        }else{
            com.jess.arms.utils.ArmsUtils.makeText(this, "");
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
      // The share icons and cancel are handled here; onBaseClick then runs for every id, including
      // ids that match no case.
      switch (v.getId()) {
        case R.id.cancle_tv:
          dismissDialog();
          break;
        case R.id.wechat:
          shareTo(ShareType.WeChat);
          break;
        case R.id.circle:
          shareTo(ShareType.Moments);
          break;
        case R.id.qq:
          shareTo(ShareType.QQ);
          break;
        default:
          break;
      }
      onBaseClick(v);
      // Reports the click to Sensors Data analytics after all other handling.
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the Tencent SDK so that qqListener receives the QQ share
        // outcome.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        if (requestCode == 10100) {
            // Only for request code 10100 with one of these three result codes is the data also
            // passed to handleResultData.
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(data, qqListener);
            }
        }
    }

    @SensorsDataInstrumented
    private void onBackClicked(View view) {
        dismissDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }



    /**
     * Receives the QQ share outcomes from shareWebToQQ, shareImageToQQ and onActivityResult.
     * Completion mirrors the shareUtils success path: for ShareMyRankingActivity it requests a
     * revive card and marks the activity as sharing. Every callback also shows a toast.
     */
    class QQShareListener implements IUiListener {


        @Override
        public void onCancel() {
            Toast.makeText(SpokenShareBaseActivity.this, "", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object response) {

            if (SpokenShareBaseActivity.this instanceof ShareMyRankingActivity){
                ((ShareMyRankingActivity)SpokenShareBaseActivity.this).requestReviveCard();
                ((ShareMyRankingActivity)SpokenShareBaseActivity.this).setSharing(true);
            }
            Toast.makeText(SpokenShareBaseActivity.this, "", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(SpokenShareBaseActivity.this, "", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing when the dialog was never built or is already hidden. A dismissal fires
     * onShareDialogDismiss, which may finish the activity.
     */
    protected void dismissDialog() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

}
