/*
 * Shows a word article in a WebView, with a comment list below it in the same ScrollView and a
 * bottom bar for commenting, collecting the article and sharing it. initData reads the intent
 * extras and the stored token, builds the authorization header, wires the adapter and listeners,
 * loads the page and asks the presenter for the article's comment data. The presenter reports back
 * through the view callbacks, which update the counters, the icons and the list. The WebView
 * client swaps a loading or failure fragment into one container, and the page reaches back through
 * a JavaScript bridge named "Toast" to take or release audio focus, show toasts or trigger a
 * reload. commentBean holds the loaded collect and comment state, and the comment-like callbacks
 * rely on the row views and item saved when that row was tapped.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.iwords;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.PermissionUtil;
import com.jess.arms.utils.Preconditions;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.di.component.iwords.ActivityComponentBuilder;
import com.brarelio.ai.xjenglish.di.module.WordsDetailModule;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.app.ErrorMessageHandler;
import com.brarelio.ai.xjenglish.app.PathConfig;
import com.brarelio.ai.xjenglish.app.utils.AssetCopier;
import com.brarelio.ai.xjenglish.app.utils.FileCacheUtil;
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper;
import com.brarelio.ai.xjenglish.app.utils.PictureUtil;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.app.utils.ToastHolder;
import com.brarelio.ai.xjenglish.mvp.contract3.WordsCommentContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.ArticleCollectBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CommentUserLikeBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsDetailCommentBean;
import com.brarelio.ai.xjenglish.mvp.presenter.iwords.WordsDetailPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.WordsDetailCommentAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.dataloading.DataLoadFailFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.dataloading.DataLoadingFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.dataloading.RetryListener;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Acts as the view for WordsDetailPresenter and as the retry target of the failure fragment, which
 * calls onRetry to reload the page.
 */
public class WordsDetailActivity extends BaseActivity<WordsDetailPresenter> implements WordsCommentContract.WordsDetailView, RetryListener {

    // --- UI Components ---
    @BindView(R.id.webView1) WebView mWebView;
    /**
     * Holds both the WebView and the comment list, so scrolling to the comments means scrolling
     * past the WebView's full height.
     */
    @BindView(R.id.sv_words_detail) ScrollView mScrollView;
    @BindView(R.id.iv_words_detail_back) ImageView mImageViewBack;
    @BindView(R.id.tv_words_detail_title) TextView mTextViewTitle;
    /**
     * Stays hidden until showWordsComments runs; onCommentRemoved also uses it as a check that the
     * views are still bound.
     */
    @BindView(R.id.rl_words_detial_comment) RelativeLayout mLayoutComment;
    /**
     * Plays the collect or uncollect animation, while mImageViewLike beside it shows the resting
     * state.
     */
    @BindView(R.id.lav_words_detail_like) LottieAnimationView mAnimationViewLike;
    @BindView(R.id.iv_words_detail_like) ImageView mImageViewLike;
    @BindView(R.id.rv_words_detail_recycler) RecyclerView mRecyclerView;
    @BindView(R.id.tv_words_comment_number) TextView mTextViewCommentNumber;

    // Bottom bar
    @BindView(R.id.rl_words_detail_bottom_comment) RelativeLayout mLayoutBottomComment;
    /**
     * Unlike the comment bar, this icon only scrolls down to the comments and does not open the
     * input.
     */
    @BindView(R.id.rl_words_detail_click_comment_ico) RelativeLayout mLayoutBottomCommentIco;
    @BindView(R.id.tv_words_comment_bottom_number) TextView mTextViewBottomNumber;
    @BindView(R.id.rl_words_detail_click_like) RelativeLayout mLayoutBottomLike;
    @BindView(R.id.rl_words_detail_click_share) RelativeLayout mLayoutBottomShare;

    // Comment input bar (bottom)
    @BindView(R.id.ll_words_detial_comment_bottom) LinearLayout mLayoutCommentBottom;
    @BindView(R.id.rl_words_detial_user_comment) RelativeLayout mLayoutUserComment;
    @BindView(R.id.edit_words_detail_user_comment) EditText mEditTextComment;
    @BindView(R.id.tv_words_detail_comment_enter) TextView mTextViewCommentEnter;

    // --- Intent Data ---
    String type;
    /**
     * Appended to detailUrl to form the page address and passed to every presenter request; an
     * empty or null id turns each share button into a plain dismiss.
     */
    String wordsId;
    String titleName;
    String imageUrl;
    /**
     * Base page address from the intent, replaced by a default in initData when absent; share
     * links use it plus wordsId but without the token.
     */
    String detailUrl;
    /**
     * Built as "Bearer " followed by the stored token and sent as the authorization header on the
     * page load.
     */
    String authorization;
    /**
     * Read from shared preferences key "token"; it is added to the page URL and is what maskToken
     * hides in log lines.
     */
    String token;
    Map<String, String> headers;

    // --- State ---
    WebSettings webSettings;
    WordsDetailCommentAdapter commentAdapter;
    /**
     * Null until the first showWordsComments; toggleCollect checks for that, and
     * showArticleCollect and showCommentReply write the new collect state and comment count back
     * into it.
     */
    WordsDetailCommentBean commentBean;
    /**
     * The initial empty list given to the adapter; showWordsComments replaces it with the loaded
     * list through setNewData.
     */
    List<WordsDetailCommentBean.CommentInfoBean> commentInfos;
    /**
     * Item of the most recently tapped comment row; showCommentLike writes the new like count and
     * flag into it so a recycled row redraws correctly.
     */
    WordsDetailCommentBean.CommentInfoBean selectedComment;

    // Like animation callback refs
    LottieAnimationView likeAnimationView;
    ImageView likeIcon;
    TextView likeNumberView;

    // Comment like tracking
    int clickedPosition;

    // Scroll management
    int scrollHeight = 0;
    /**
     * Last vertical scroll offset of mScrollView, kept by the scroll listener on API 23 and above
     * and nudged by the send button.
     */
    int scrollY = 0;

    // QQ share
    QqShareListener qqShareListener;

    // Data loading fragments
    private DataLoadingFragment dataLoadingFragment;
    /**
     * Both status fragments are created once in initData and swapped into the same container as
     * the page starts, fails or finishes loading.
     */
    private DataLoadFailFragment failFragment;
    private FragmentManager fragmentManager;

    // Audio focus
    private AudioManager audioManager;
    /**
     * One listener instance is kept so abandonAudioFocus releases exactly the request made with
     * it.
     */
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener =
            focusChange -> onAudioFocusChange(focusChange);

    /**
     * Shown with permission type 3 when storage permission has been permanently denied during a QQ
     * share.
     */
    RequestPermissionDialog permissionDialog;
    /**
     * Assigned at the end of initData; only the permission dialog's settings callback uses it, and
     * that runs later.
     */
    PermissionSettingsHelper permissionHelper;

    /**
     * Every focus change, including default, reaches the same break, so gaining or losing focus
     * changes nothing in this activity.
     */
    private static void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_LOSS:
            default:
                break;
        }
    }

    /**
     * Fetches the AudioManager on first use. With mixed true it asks for lasting AUDIOFOCUS_GAIN,
     * otherwise for AUDIOFOCUS_GAIN_TRANSIENT; any exception is printed and ignored, so the page's
     * audio call still returns normally.
     */
    private void requestAudioFocus(Context context, boolean mixed) {
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(AUDIO_SERVICE);
            }
            if (mixed) {
                audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
            } else {
                audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 1 plays the asset used when the article became uncollected, status 0 the one used
     * when it became collected; any other value keeps the current animation but still replays it
     * once.
     */
    public static void setLikeAnimation(LottieAnimationView animationView, int likeStatus) {
        if (likeStatus == 1) {
            animationView.setAnimation("likeword/article_loststar.json");
        } else if (likeStatus == 0) {
            animationView.setAnimation("likeword/article_collection.json");
        }
        animationView.loop(false);
        animationView.playAnimation();
    }

    /**
     * Used for comment likes: true plays the like asset, false the unlike asset, each once without
     * looping.
     */
    public static void setPlayLikeAnimation(LottieAnimationView animationView, boolean isLike) {
        if (isLike) {
            animationView.setAnimation("playvido/like.json");
        } else {
            animationView.setAnimation("playvido/unlike.json");
        }
        animationView.loop(false);
        animationView.playAnimation();
    }

    /**
     * The server's new comment arrives in showCommentReply, which clears the input and inserts the
     * comment at the top.
     */
    private void sendComment(String wordsId, String commentContext) {
        mPresenter.postComment(wordsId, commentContext);
    }

    /**
     * Status "1" collects and "0" uncollects; the presenter answers through showArticleCollect.
     */
    private void updateCollectStatus(String wordsId, String status) {
        mPresenter.collectArticle(wordsId, status);
    }

    /**
     * Builds detailUrl + wordsId + "&token=" + token, so wordsId 42 and token abc end the URL with
     * "42&token=abc"; onReceivedError rebuilds the same string to spot a failure of this main
     * page, so both must change together.
     */
    private void loadUrl() {
        mWebView.loadUrl(detailUrl + "" + wordsId + "&token=" + token, headers);
    }

    // Hides the user token in URLs before they are logged
    private String maskToken(String url) {
        if (url == null || token == null || token.isEmpty()) {
            return url;
        }
        return url.replace(token, "***");
    }

    private void initWebSettings() {
        webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportZoom(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWebView.addJavascriptInterface(this, "Toast");
    }

    /**
     * All callbacks log with the token masked, and only onPageStarted and onReceivedError change
     * what the user sees.
     */
    private void initWebViewClient() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                timber.log.Timber.tag(TAG).d("=====onLoadResource======");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                timber.log.Timber.tag(TAG).d("=====onPageFinished======" + maskToken(url));
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                timber.log.Timber.tag(TAG).d("=====onPageStarted======");
                // Every page start, including reloads from onRetry, puts the loading fragment in
                // the container; only showWordsComments or a main-page error replaces or removes
                // it.
                showDataLoadingFragment();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                timber.log.Timber.tag(TAG).d("=====onReceivedError======" + maskToken(request.getUrl().toString()) +
                        "==Error==" + error.toString());
                // Only a failure of the main page URL shows the failure fragment; errors for
                // images, scripts or other subresources are only logged. The comparison ignores
                // case.
                if (request.getUrl().toString().equalsIgnoreCase(detailUrl + "" + wordsId + "&token=" + token)) {
                    showDataLoadFailFragment();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the request instead of proceeding with the load.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                timber.log.Timber.tag(TAG).d("====WebView===" + maskToken(request.getUrl().toString()));
                // Returning the default lets the WebView handle every navigation itself; the
                // override exists only to log the masked URL.
                return super.shouldOverrideUrlLoading(view, request);
            }

            // Older overload taking a plain string, kept for platform versions that call this
            // form; it behaves the same as the one above.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                timber.log.Timber.tag(TAG).d("====WebView=URL==" + maskToken(url));
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    /**
     * Asks the presenter for the article's data; the comment list and collect state come back
     * through showWordsComments.
     */
    private void reportWordView() {
        mPresenter.loadArticle(wordsId);
    }

    /**
     * Focusability is turned back on first because disableCommentFocus clears it, and the view
     * must hold focus before showSoftInput will open the keyboard for it.
     */
    private void showCommentKeyboard() {
        mEditTextComment.setFocusable(true);
        mEditTextComment.setFocusableInTouchMode(true);
        mEditTextComment.requestFocus();
        InputMethodManager imm = (InputMethodManager) mEditTextComment.getContext()
                .getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditTextComment, 0);
    }

    /**
     * The dialog takes the activity window's width and sits at the bottom; each target button
     * dismisses it immediately, while the share work continues on its own thread or callbacks.
     */
    private void showShareDialog() {
        Dialog dialog = new AlertDialog.Builder(this, R.style.ShareDialog)
                .setView(R.layout.dialog_iwords_share)
                .create();
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getWindow().getAttributes().width;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
        window.setWindowAnimations(R.style.ShareDialog);

        ImageView wechatShare = dialog.findViewById(R.id.iv_words_card_share_wechat);
        ImageView friendsShare = dialog.findViewById(R.id.iv_words_card_share_friends);
        ImageView qqShare = dialog.findViewById(R.id.iv_words_card_share_qq);
        RelativeLayout cancelBtn = dialog.findViewById(R.id.rl_words_card_share_cancel);

        // Glide's submit().get() blocks until the image is ready, so the thumbnail is fetched on a
        // new thread rather than the main thread.
        wechatShare.setOnClickListener(v -> {
            if (wordsId != null && !"".equals(wordsId)) {
                reportShare();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap thumb = null;
                        try {
                            thumb = Glide.with(WordsDetailActivity.this).asBitmap()
                                    .load(imageUrl)
                                    .apply(new RequestOptions()
                                            .placeholder(R.mipmap.bg_iwords_list)
                                            .error(R.mipmap.bg_iwords_list))
                                    .submit().get();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                        // The thumbnail stays null when Glide throws or is interrupted, so the
                        // launcher icon is used instead.
                        if (thumb == null) {
                            thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                        }
                        byte[] bmpByte = PictureUtil.INSTANCE.compressToBytes(thumb, 30);
                        // The API object is created and registered with the app id on every tap
                        // before checking whether the WeChat app is installed.
                        IWXAPI wxapi = WXAPIFactory.createWXAPI(WordsDetailActivity.this,
                                getString(R.string.wechat_app_id), true);
                        wxapi.registerApp(getString(R.string.wechat_app_id));
                        if (wxapi.isWXAppInstalled()) {
                            // The shared link is detailUrl plus wordsId with no token, so
                            // recipients open the page without this user's credentials.
                            WXWebpageObject webpage = new WXWebpageObject(detailUrl + "" + wordsId);
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = titleName;
                            msg.description = "情景学单词 尽在晨光外语Lingo";
                            msg.thumbData = bmpByte;
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            // Each request gets a new unique transaction string built from the
                            // "webpage" prefix.
                            req.transaction = FileCacheUtil.INSTANCE.generateUniqueName("webpage");
                            req.message = msg;
                            // WXSceneSession sends the link to a chat; the friends button below is
                            // identical except that it uses WXSceneTimeline.
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            wxapi.sendReq(req);
                        } else {
                            // Toasts must be shown from the UI thread, and this branch runs on the
                            // background share thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ArmsUtils.makeText(WordsDetailActivity.this, "");
                                }
                            });
                        }
                    }
                }).start();
            }
            // The dialog is dismissed whether or not a share started, and the background thread
            // keeps running after it closes.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        // Same flow as the chat share, except that the title is converted to a string first and
        // the target is the timeline.
        friendsShare.setOnClickListener(v -> {
            if (wordsId != null && !"".equals(wordsId)) {
                reportShare();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap thumb = null;
                        try {
                            thumb = Glide.with(WordsDetailActivity.this).asBitmap()
                                    .load(imageUrl)
                                    .apply(new RequestOptions()
                                            .placeholder(R.mipmap.bg_iwords_list)
                                            .error(R.mipmap.bg_iwords_list))
                                    .submit().get();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                        if (thumb == null) {
                            thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                        }
                        byte[] bmpByte = PictureUtil.INSTANCE.compressToBytes(thumb, 30);
                        IWXAPI wxapi = WXAPIFactory.createWXAPI(WordsDetailActivity.this,
                                getString(R.string.wechat_app_id), true);
                        wxapi.registerApp(getString(R.string.wechat_app_id));
                        if (wxapi.isWXAppInstalled()) {
                            WXWebpageObject webpage = new WXWebpageObject(detailUrl + "" + wordsId);
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = "" + titleName;
                            msg.description = "情景学单词 尽在晨光外语Lingo";
                            msg.thumbData = bmpByte;
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = FileCacheUtil.INSTANCE.generateUniqueName("webpage");
                            req.message = msg;
                            // WXSceneTimeline posts the link to the user's timeline instead of a
                            // single chat.
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            wxapi.sendReq(req);
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ArmsUtils.makeText(WordsDetailActivity.this, "");
                                }
                            });
                        }
                    }
                }).start();
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        // Sharing to QQ sends a local image path, so write access to external storage is requested
        // before the asset is copied.
        qqShare.setOnClickListener(v -> {
            if (wordsId != null && !"".equals(wordsId)) {
                reportShare();
                final Tencent mTencent = Tencent.createInstance(getString(R.string.qq_app_id), this);
                PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
                    @Override
                    public void onRequestPermissionSuccess() {
                        if (!mTencent.isQQInstalled(WordsDetailActivity.this)) {
                            ArmsUtils.makeText(WordsDetailActivity.this, "");
                            return;
                        }
                        // Copies the asset folder "share" to PathConfig.APP_DIR on external
                        // storage and builds the share only after the copy succeeds; the
                        // imageLocalUrl below assumes that folder holds ic_launcher.png.
                        AssetCopier.getInstance(WordsDetailActivity.this)
                                .copyAssets("share", PathConfig.APP_DIR)
                                .setListener(new AssetCopier.CopyListener() {
                                    @Override
                                    public void onSuccess() {
                                        Bundle params = new Bundle();
                                        params.putString("title", titleName);
                                        params.putString("summary",
                                                "情景学单词 尽在晨光外语Lingo");
                                        params.putString("targetUrl",
                                                detailUrl + "" + wordsId);
                                        params.putString("imageLocalUrl",
                                                Environment.getExternalStorageDirectory() + PathConfig.APP_DIR + "ic_launcher.png");
                                        params.putString("appName", "");
                                        // This flag hides the Qzone option in QQ's share screen.
                                        params.putInt("cflag", QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
                                        // QQ's result comes back through onActivityResult, which
                                        // forwards it to qqShareListener.
                                        mTencent.shareToQQ(WordsDetailActivity.this, params, qqShareListener);
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        ArmsUtils.makeText(WordsDetailActivity.this, "");
                                    }
                                });
                    }

                    @Override
                    public void onRequestPermissionFailure(List<String> deniedPermissions) {
                        ArmsUtils.makeText(WordsDetailActivity.this, "");
                    }

                    @Override
                    public void onRequestPermissionFailureWithAskNeverAgain(List<String> deniedPermissions) {
                        // Only when storage is among the permanently denied permissions does the
                        // dialog appear to send the user to settings; for any other list nothing
                        // is shown.
                        for (String perm : deniedPermissions) {
                            if (perm.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                permissionDialog.setPermissionType(3);
                                permissionDialog.show();
                                return;
                            }
                        }
                    }
                }, new RxPermissions(this),
                        RxErrorHandler.builder().with(this)
                                .responseErrorListener(new ErrorMessageHandler()).build(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        cancelBtn.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Records the scroll view's height before the keyboard opens so scrollToBottom can place the
     * new comment once the reply arrives, and hides the bottom bar so the input bar is in view.
     */
    private void openCommentInput() {
        scrollHeight = mScrollView.getHeight();
        mLayoutCommentBottom.setVisibility(View.GONE);
        showCommentKeyboard();
    }

    /**
     * Making the edit text unfocusable drops its focus, which runs the focus listener from
     * initData to hide the keyboard and restore the bottom bar; the list is made unfocusable too.
     */
    private void disableCommentFocus() {
        mRecyclerView.setFocusable(false);
        mRecyclerView.setFocusableInTouchMode(false);
        mEditTextComment.setFocusable(false);
        mEditTextComment.setFocusableInTouchMode(false);
    }

    /**
     * Sends the opposite of the stored state, so a collected article sends "0" and an uncollected
     * one "1"; showArticleCollect then stores the server's answer.
     */
    private void toggleCollect() {
        // The collect state comes with the comments; until they have loaded there is nothing to toggle.
        if (commentBean == null) {
            return;
        }
        if (commentBean.isCollectStatus()) {
            updateCollectStatus(wordsId, "0");
        } else {
            updateCollectStatus(wordsId, "1");
        }
    }

    /**
     * Every share button calls this before sharing, so the record is made even if the share app is
     * missing.
     */
    private void reportShare() {
        mPresenter.recordArticleView(wordsId);
    }

    /**
     * commitAllowingStateLoss lets this run from WebView callbacks that may fire after the
     * activity's state has been saved, where a plain commit would throw.
     */
    private void showDataLoadingFragment() {
        fragmentManager.beginTransaction()
                .replace(R.id.fl_words_detail, dataLoadingFragment)
                .commitAllowingStateLoss();
    }

    private void showDataLoadFailFragment() {
        fragmentManager.beginTransaction()
                .replace(R.id.fl_words_detail, failFragment)
                .commitAllowingStateLoss();
    }

    /**
     * The returned layout supplies every view bound above.
     */
    @Override
    public int initView(@Nullable Bundle bundle) {
        return R.layout.activity_words_detail;
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    /**
     * Builds the injection component with a module bound to this view and injects the presenter
     * into mPresenter.
     */
    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        ActivityComponentBuilder.builder().appComponent(appComponent)
                .wordsDetailModule(new WordsDetailModule(this)).build().inject(this);
    }

    /**
     * Returns early once the views are unbound. An uncollected result swaps the icon at once; a
     * collected one waits 200 ms so the animation plays before the filled icon appears, then shows
     * a custom centred toast. commentBean takes the new state so the next toggle sends the
     * opposite value.
     */
    @Override
    public void showArticleCollect(ArticleCollectBean collectBean) {
        if (mImageViewLike == null) {
            return;
        }
        if (!collectBean.isArticleStatus()) {
            setLikeAnimation(mAnimationViewLike, 1);
            commentBean.setCollectStatus(false);
            mImageViewLike.setImageResource(R.mipmap.ico_words_article_unlike);
        } else {
            setLikeAnimation(mAnimationViewLike, 0);
            commentBean.setCollectStatus(true);
            mImageViewLike.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mImageViewLike.setImageResource(R.mipmap.ico_words_article_like);
                }
            }, 200);
            Toast toast = ToastHolder.getToast(mImageViewLike.getContext());
            toast.setView(LayoutInflater.from(this).inflate(R.layout.toast_article_collection, null));
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Ignores a response whose position differs from the last tapped row, since the saved views
     * then belong to another comment. The count is parsed from the number shown, so "12" becomes
     * 13 on a like or 11 on an unlike, and both the TextView and the bean receive it.
     */
    @Override
    public void showCommentLike(CommentUserLikeBean likeBean, int position) {
        if (mRecyclerView == null) {
            return;
        }
        if (clickedPosition != position) {
            return;
        }
        int likeCount = Integer.valueOf(likeNumberView.getText().toString());
        if (!likeBean.isLikeStatus()) {
            setPlayLikeAnimation(likeAnimationView, false);
            likeIcon.setImageResource(R.mipmap.ico_words_comment_unlike);
            likeIcon.setAlpha(1.0f);
            likeNumberView.setText((likeCount - 1) + "");
            likeNumberView.setTextColor(Color.parseColor(""));
            likeNumberView.getPaint().setFakeBoldText(false);
            selectedComment.setLikeNum((likeCount - 1) + "");
            selectedComment.setUserLike(false);
        } else {
            // The static icon is made transparent so only the like animation shows; the unlike
            // branch sets its alpha back to 1.
            likeIcon.setAlpha(0.0f);
            setPlayLikeAnimation(likeAnimationView, true);
            likeNumberView.setText((likeCount + 1) + "");
            likeNumberView.setTextColor(Color.parseColor(""));
            likeNumberView.getPaint().setFakeBoldText(true);
            selectedComment.setLikeNum((likeCount + 1) + "");
            selectedComment.setUserLike(true);
        }
    }

    /**
     * The comment count is kept as a string, so "4" is parsed, incremented and stored back as "5"
     * in the bean and both counters. The new comment goes in at index 0, then focus is dropped and
     * the view scrolls down to the list.
     */
    @Override
    public void showCommentReply(WordsDetailCommentBean.CommentInfoBean newComment) {
        if (mRecyclerView == null) {
            return;
        }
        mEditTextComment.setText("");
        mTextViewBottomNumber.setVisibility(View.VISIBLE);
        int commentNums = Integer.valueOf(commentBean.getCommentNums()) + 1;
        commentBean.setCommentNums("" + commentNums);
        mTextViewBottomNumber.setText("" + commentNums);
        mTextViewCommentNumber.setText("" + commentNums);
        commentAdapter.addData(0, newComment);
        commentAdapter.notifyDataSetChanged();
        disableCommentFocus();
        scrollToBottom();
    }

    /**
     * Returns early once the views are unbound. It removes whichever status fragment is in the
     * container, checking its type so the right instance is removed, then applies the collect icon
     * and counts; a count of "0" makes the bottom badge invisible while keeping its space in the
     * layout.
     */
    @Override
    public void showWordsComments(WordsDetailCommentBean detailCommentBean) {
        if (mTextViewTitle == null) {
            return;
        }
        mLayoutComment.setVisibility(View.VISIBLE);
        Fragment curFragment = fragmentManager.findFragmentById(R.id.fl_words_detail);
        if (curFragment instanceof DataLoadingFragment) {
            fragmentManager.beginTransaction().remove(dataLoadingFragment).commitAllowingStateLoss();
        } else if (curFragment instanceof DataLoadFailFragment) {
            fragmentManager.beginTransaction().remove(failFragment).commitAllowingStateLoss();
        }
        commentBean = detailCommentBean;
        commentInfos = commentBean.getCommentInfo();
        if (commentBean.isCollectStatus()) {
            mImageViewLike.setImageResource(R.mipmap.ico_words_article_like);
        } else {
            mImageViewLike.setImageResource(R.mipmap.ico_words_article_unlike);
        }
        if ("0".equals(commentBean.getCommentNums())) {
            mTextViewBottomNumber.setVisibility(View.INVISIBLE);
        } else {
            mTextViewBottomNumber.setVisibility(View.VISIBLE);
            mTextViewBottomNumber.setText(commentBean.getCommentNums());
        }
        mTextViewCommentNumber.setText(commentBean.getCommentNums() + "");
        commentAdapter.setNewData(commentInfos);
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Fields from the intent and preferences must be filled before loadUrl and the share handlers
     * read them, and the status fragments before any WebView callback can show them.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        type = getIntent().getStringExtra("type");
        wordsId = getIntent().getStringExtra("wordsId");
        titleName = getIntent().getStringExtra("titleName");
        imageUrl = getIntent().getStringExtra("imageUrl");
        detailUrl = getIntent().getStringExtra("detailUrl");
        dataLoadingFragment = new DataLoadingFragment();
        failFragment = new DataLoadFailFragment();
        failFragment.setRetryListener(this);
        fragmentManager = getSupportFragmentManager();

        // Both values come from the same preference key, one with the "Bearer " prefix for the
        // header and one raw for the URL.
        authorization = "Bearer " + SharedPrefsKt.getString3(this, "token", "");
        token = SharedPrefsKt.getString3(this, "token", "");
        headers = new HashMap<>();
        headers.put("authorization", authorization);

        qqShareListener = new QqShareListener();
        mTextViewTitle.setText(titleName);
        commentInfos = new ArrayList<>();
        commentAdapter = new WordsDetailCommentAdapter(this, commentInfos);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(commentAdapter);

        mImageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WordsDetailActivity.this.killMyself();
            }
        });

        // A missing detailUrl extra falls back to a fixed page address before the first load and
        // before any share link uses it.
        if (detailUrl == null) {
            detailUrl = "https://www.vocab-app.example/wordDetail.html#/";
        }
        // Settings and the client are installed before loadUrl, so the first onPageStarted already
        // shows the loading fragment and the bridge exists when the page's scripts run.
        initWebSettings();
        initWebViewClient();
        loadUrl();
        reportWordView();

        // Installed after the load begins and used only to log page titles.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                timber.log.Timber.tag(TAG).d("=====onReceivedTitle-====" + title);
            }
        });

        // Saves the position, item and row views before the request so showCommentLike can update
        // the right row. A comment the user already likes sends "0" to unlike it, otherwise "1";
        // findViewById searches inside the tapped like area.
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                clickedPosition = position;
                selectedComment = (WordsDetailCommentBean.CommentInfoBean) baseQuickAdapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.rl_words_detail_comment_like:
                        likeAnimationView = view.findViewById(R.id.lav_words_detail_comment_lav);
                        likeIcon = view.findViewById(R.id.iv_words_detail_comment_iv);
                        likeNumberView = view.findViewById(R.id.tv_words_detail_comment_number);
                        if (selectedComment.isUserLike()) {
                            mPresenter.likeComment(selectedComment.getCommentId(), "0", position);
                        } else {
                            mPresenter.likeComment(selectedComment.getCommentId(), "1", position);
                        }
                        break;
                }
            }
        });

        // Tapping the comment bar records the scroll height, hides the bar and opens the keyboard.
        mLayoutBottomComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCommentInput();
            }
        });

        // Records the current height so scrollToBottom can compute how far below the WebView the
        // comments start.
        mLayoutBottomCommentIco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollHeight = mScrollView.getHeight();
                scrollToBottom();
            }
        });

        mLayoutBottomLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCollect();
            }
        });

        mLayoutBottomShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        // Only afterTextChanged acts, switching the send button's colour between empty and
        // non-empty input.
        mEditTextComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    mTextViewCommentEnter.setTextColor(Color.parseColor(""));
                } else {
                    mTextViewCommentEnter.setTextColor(Color.parseColor(""));
                }
            }
        });

        // Losing focus, for example through disableCommentFocus, hides the keyboard and brings the
        // bottom bar back.
        mEditTextComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (!focused) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEditTextComment.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    mLayoutCommentBottom.setVisibility(View.VISIBLE);
                }
            }
        });

        // Text of only whitespace just drops focus; otherwise the untrimmed text is sent.
        // Returning true consumes every editor action, not only send.
        mEditTextComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    Log.e("KESTREL", "IME_ACTION_SEND");
                    if (mEditTextComment.getText().toString().trim().isEmpty()) {
                        disableCommentFocus();
                    } else {
                        sendComment(wordsId, mEditTextComment.getText().toString());
                    }
                }
                return true;
            }
        });

        // Before sending, the scroll view moves one pixel down from the last recorded offset, so
        // an offset of 300 becomes 301 and a negative one becomes 1.
        mTextViewCommentEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditTextComment.getText().toString().trim().isEmpty()) {
                    disableCommentFocus();
                } else {
                    if (scrollY < 0) {
                        scrollY = 1;
                    } else {
                        scrollY = scrollY + 1;
                    }
                    mScrollView.scrollTo(0, scrollY);
                    sendComment(wordsId, mEditTextComment.getText().toString());
                }
            }
        });

        // The scroll listener needs API 23; below that scrollY changes only through the send
        // button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // The parameter shadows the field, so the field is written through the
                    // activity reference.
                    WordsDetailActivity.this.scrollY = scrollY;
                    timber.log.Timber.tag(TAG).d("======" + WordsDetailActivity.this.scrollY);
                }
            });
        }

        // Cancel only closes the dialog; settings closes it and opens this app's settings page
        // through permissionHelper.
        permissionDialog = new RequestPermissionDialog(this);
        permissionDialog.setPermissionListener(new RequestPermissionDialog.PermissionListener() {
            @Override
            public void OnCancel() {
                if (permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
            }

            @Override
            public void OnSetting() {
                if (permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
                permissionHelper.openAppSettings();
            }
        });
        permissionHelper = new PermissionSettingsHelper(this);
    }

    /**
     * The back arrow and the presenter both close the page through this method.
     */
    @Override
    public void killMyself() {
        finish();
    }

    /**
     * Bridge methods run off the main thread, so the message is posted to the UI thread and shown
     * only while the WebView is still bound.
     */
    @JavascriptInterface
    public void collectErr() {
        runOnUiThread(() -> {
            if (mWebView != null) {
                showMessage();
            }
        });
    }

    /**
     * Puts the failure fragment in the container, from which the user can retry the page load.
     */
    @Override
    public void onCommentAdded() {
        showDataLoadFailFragment();
    }

    /**
     * Shows the message and drops input focus, which also hides the keyboard, but only while the
     * views are bound.
     */
    @Override
    public void onCommentRemoved() {
        if (mLayoutComment != null) {
            showMessage();
            disableCommentFocus();
        }
    }

    @Override
    public void onCommentsEmpty() {
        if (mImageViewLike != null) {
            showMessage();
        }
    }

    /**
     * Called by the page; it runs on the bridge thread and asks the presenter to prepare its tick
     * before loading detail with it, in that order.
     */
    @JavascriptInterface
    public void finished() {
        if (mPresenter != null) {
            mPresenter.prepareTick();
            mPresenter.loadDetailWithTick();
        }
    }

    /**
     * Shows the message only while the views are still bound.
     */
    @Override
    public void onCommentError() {
        if (mRecyclerView != null) {
            showMessage();
        }
    }

    /**
     * Scrolls to the WebView's height minus the recorded scroll height plus 440, so a 3000 px
     * WebView and a 1600 px scroll view give 1840. Nothing happens when the WebView is no taller
     * than the recorded height. Posting waits until pending layout, such as a newly inserted
     * comment, has run.
     */
    public void scrollToBottom() {
        int webViewHeight = mWebView.getHeight();
        timber.log.Timber.tag(TAG).d("======mWebView======" + webViewHeight + "====mScrollView===" + scrollHeight);
        timber.log.Timber.tag(TAG).d("=================" + (webViewHeight - scrollHeight));
        if (webViewHeight - scrollHeight > 0) {
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mScrollView.smoothScrollTo(0, webViewHeight - scrollHeight + 440);
                }
            });
        }
    }

    /**
     * Shared by the error callbacks and the page's collectErr so all show the same message.
     */
    public void showMessage() {
        ArmsUtils.makeText(this, "");
    }

    /**
     * Reloading fires onPageStarted again, which swaps the loading fragment back in over the
     * failure fragment.
     */
    @Override
    public void onRetry() {
        mWebView.reload();
    }

    /**
     * Does nothing when focus was never requested, since the AudioManager is only fetched by
     * requestAudioFocus.
     */
    public void stopAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * Loading state is shown by the fragments driven from the WebView client, so the presenter's
     * loading hooks do nothing here.
     */
    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading() {
    }

    /**
     * Only the QQ share request code is forwarded, delivering the share result to qqShareListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.REQUEST_QQ_SHARE) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        }
    }

    /**
     * Loads an empty page, clears history and detaches the WebView from its parent so the page
     * stops running once the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        }
    }

    /**
     * Ends the analytics page track and pauses the WebView; onResume below does the reverse.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.endPageTrack(this, TAG);
        mWebView.onPause();
    }

    /**
     * Starts the analytics page track under this class's tag and resumes the WebView's timers and
     * media.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.beginPageTrack(this, TAG);
        mWebView.onResume();
    }

    /**
     * Adds nothing beyond the base class.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Called by the page on the bridge thread, so the custom collection toast is built and shown
     * on the UI thread.
     */
    @JavascriptInterface
    public void showToast() {
        runOnUiThread(() -> {
            Toast toast = ToastHolder.getToast(this);
            toast.setView(LayoutInflater.from(this).inflate(R.layout.toast_words_collection, null));
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
    }

    /**
     * Requests lasting focus for the page's longer audio, while startWordAudio below asks only for
     * transient focus for a single word.
     */
    @JavascriptInterface
    public void startAudio() {
        requestAudioFocus(this, true);
    }

    /**
     * Requests transient focus, the form suited to a short word clip.
     */
    @JavascriptInterface
    public void startWordAudio() {
        requestAudioFocus(this, false);
    }

    /**
     * Both stop methods release the same listener, so either one ends whichever focus request is
     * active.
     */
    @JavascriptInterface
    public void stopAudio() {
        stopAudioFocus();
    }

    /**
     * Releases focus the same way as stopAudio.
     */
    @JavascriptInterface
    public void stopWordAudio() {
        stopAudioFocus();
    }

    /**
     * Receives QQ share results forwarded from onActivityResult; every outcome is only logged, and
     * an error logs its detail, message and code separated by slashes.
     */
    public class QqShareListener implements IUiListener {
        @Override
        public void onCancel() {
            timber.log.Timber.tag(TAG).d("");
        }

        @Override
        public void onComplete(Object o) {
            timber.log.Timber.tag(TAG).d("");
        }

        @Override
        public void onError(UiError e) {
            timber.log.Timber.tag(TAG).d("" + e.errorDetail + "/" + e.errorMessage + "/" + e.errorCode);
        }
    }
}
