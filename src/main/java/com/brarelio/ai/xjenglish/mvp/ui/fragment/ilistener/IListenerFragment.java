/*
 * Shows one listening category as a page inside ListenListActivity. After the view is created it
 * fetches the category's detail over the network, fills in the English and Chinese titles, and
 * loads the cover image. It drives the parent activity directly through casts to set the lyrics
 * button, the subscribe button, the blurred backdrop and the detail panel, and skips each of these
 * calls when the host is another activity. loadDetail(true) may start playback through
 * IListenerPlayerService, and updateProgress mirrors the player's position on the ring view.
 * detailBean and hasContent hold meaningful values only after the detail request has succeeded.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.ilistener;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.api.ApiServices;
import com.brarelio.ai.xjenglish.api.HttpCallback;
import com.brarelio.ai.xjenglish.app.utils.ViewBlurUtils;
import com.brarelio.ai.xjenglish.mvp.model.entity.IListeneTypesBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenerDetailBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.ListenListActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.mediaplayer.AudioPlayer;
import com.brarelio.ai.xjenglish.mvp.ui.activity.services.IListenerPlayerService;
import com.brarelio.ai.xjenglish.mvp.ui.view.MyCircleImageView;
import com.brarelio.ai.xjenglish.mvp.ui.view.TasksCompletedView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class IListenerFragment extends IListenerBaseFragment implements View.OnClickListener {


    /**
     * Page index read from the "pos" argument. While details are being filled in, only page 0
     * updates the activity's lyrics button, and the index is passed to markSubscribed.
     */
    private int position;

    TasksCompletedView progressView;
    TextView toastView;
    TextView englishView;
    TextView chinaView;
    RelativeLayout contentLayout;
    MyCircleImageView circleImage;

    /**
     * Registers the headset receiver only when the loaded detail has lyric content. Before the
     * request returns, hasContent is false, so a click only reports to analytics.
     */
    @SensorsDataInstrumented
    private void onContentClick(View view) {
        if (hasContent && getActivity() instanceof ListenListActivity){
            ((ListenListActivity) getActivity()).registerHeadsetReceiver();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Set by fillDetail from whether the detail's content string is empty. Read by
     * setUserVisibleHint and by hasContent().
     */
    private boolean hasContent;
    private void bindClickListener() {
        contentLayout.setOnClickListener(this::onContentClick);
    }

    ListenerDetailBean detailBean;
    View rootView;

    /**
     * Copies the category's type id, image URL and page index onto the detail data so that callers
     * of getDetailData see them, then sets hasContent and the title views. Does nothing if the
     * response or its data object is null.
     */
    private void fillDetail() {
        if (detailBean != null) {
            ListenerDetailBean.DataBean data = detailBean.getData();
            if (data != null) {
                data.setTypeId(typesBean.getTypeId());
                data.setImageUrl(typesBean.getImageUrl());
                data.setPosition(position);
                String lyricUrl = data.getContent();
                String chineseTitle = data.getChnTitle();
                String englishTitle = data.getEngTitle();

                // TextUtils.isEmpty treats null and "" the same, so either value means there are
                // no lyrics.
                if (TextUtils.isEmpty(lyricUrl)) {
                    hasContent = false;
                    if (position == 0 && getActivity() instanceof ListenListActivity) {
                        ((ListenListActivity) getActivity()).setLyricsClickable(false); //禁用掉点击操作
                        ((ListenListActivity) getActivity()).setLyricsDisabledStyle();  //显示禁用的字样
                    }
                } else {
                    hasContent = true;
                    if (position == 0 && getActivity() instanceof ListenListActivity) {
                        ((ListenListActivity) getActivity()).setLyricsClickable(true);
                    }
                }

                // Concatenating with "" turns a null title into the text "null" instead of
                // throwing.
                englishView.setText("" + data.getEngTitle());
                chinaView.setText("" + data.getChnTitle());
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ilistener;
    }

    /**
     * Does nothing until a detail has loaded and the views are bound. The duration becomes the
     * ring's total and currentProgress the position within it.
     */
    public void updateProgress(int currentProgress, int duration) {
        if (detailBean != null) {
            if (progressView != null) {
                progressView.setTotalProgress(duration);
                progressView.setProgress(currentProgress);
            }
        }
    }

    /**
     * Reads only the category from the arguments, not the fetched detail, so it can run right
     * after loadDetail is enqueued without waiting for the response.
     */
    private void loadCoverAndState() {
        if (typesBean  != null) {
            if (getActivity() instanceof ListenListActivity) {
                boolean isSubscribed = typesBean.isIsSubscribed();
                ((ListenListActivity) getActivity()).setSubscribeButton(isSubscribed);
            }

            String coverUrl = typesBean.getImageUrl();
            if(!TextUtils.isEmpty(coverUrl)) {
                Glide.with(getActivity()).load(coverUrl).into(circleImage);
            }
        }
    }

    /**
     * Fetches the current category's detail asynchronously. The failure and error-response
     * handlers are empty, so on those outcomes detailBean keeps its previous value.
     */
    public void loadDetail(boolean play) {
        if (this.typesBean != null) {

            String typesBeanId = this.typesBean.getTypeId();
            Call<ResponseBody> call = ApiServices.iListenByTypeService().getListenerDetail(typesBeanId);
            call.enqueue(new HttpCallback<ResponseBody>() {
                @Override
                protected void handleFailure(Call<ResponseBody> call, Throwable t) {

                }

                @Override
                protected void handleSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // A response body can be read only once. Any read or parse exception goes
                        // to the catch below and skips fillDetail.
                        String json = response.body().string();
                        Log.e("IListenerBaseFragment","onSuccessCall: listener---对应的数据返回" + json);
                        detailBean = new Gson().fromJson(json, ListenerDetailBean.class);
                        if (detailBean != null) {
                            if (play) {
                                Log.e("IListenerBaseFragment", "onSuccessCall: 启动播放器播放指定的音乐");

                                // When audio is already playing, playback switches only if the
                                // loaded item's id differs from the playing one, and the same id
                                // keeps playing. Either way the early return skips fillDetail, so
                                // the titles are not refreshed on this path.
                                if(AudioPlayer.getInstance().isPlayerMusicPlaying()) {
                                    ListenerDetailBean.DataBean musicPlayingBean = AudioPlayer.getInstance().getListenerDetailBean();
                                    if(musicPlayingBean != null) {
                                        ListenerDetailBean.DataBean loadedBean = detailBean.getData();
                                        String playingId = musicPlayingBean.getIListenId();
                                        if(!TextUtils.isEmpty(playingId)
                                                && !loadedBean.getIListenId().equalsIgnoreCase(playingId)) {
                                            IListenerPlayerService.startPlay(getActivity(), detailBean.getData(), 0);
                                        }
                                    }
                                    return;
                                }

                                // Nothing is playing, so the loaded item starts right away.
                                IListenerPlayerService.startPlay(getActivity(), detailBean.getData(), 0);
                            }
                            fillDetail();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void handleErrorResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                }
            });
        }
    }


    @Override
    public void initArguments() {
        Bundle arguments = getArguments();
        if(arguments != null) {
            // The keys "typesbean" and "pos" must match what the creator put in the Bundle. With
            // no arguments, typesBean stays null and position stays 0, and then loadDetail and
            // loadCoverAndState do nothing.
            typesBean = (IListeneTypesBean.DataBean.TypesBean) arguments.getSerializable("typesbean");
            position = arguments.getInt("pos");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        progressView = view.findViewById(R.id.circle_view);
        circleImage = view.findViewById(R.id.circle_view_in);
        contentLayout = view.findViewById(com.huawei.hms.R.id.content_layout);
        toastView = view.findViewById(R.id.toast_tv);
        englishView = view.findViewById(R.id.english_tv);
        chinaView = view.findViewById(R.id.china_tv);
        // The views must be bound before the detail request starts, because its callback writes
        // into englishView and chinaView.
        bindClickListener();
        loadDetail(false);
        loadCoverAndState();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the view exists, hence the checks. When they pass, on either
        // visibility change, the progress ring resets and the lyrics button follows this page's
        // content.
        if (viewCreated && progressView != null) {
            progressView.setProgress(0L);
            if (getActivity() instanceof ListenListActivity) {
                 ((ListenListActivity) getActivity()).setLyricsClickable(hasContent);
            }
        }
    }

    /**
     * The argument is the current state, not the target: true unsubscribes and false subscribes,
     * yet the same subscribe request is sent in both cases. Only HTTP 200 updates the local flag
     * and the activity.
     */
    public void toggleSubscribe(boolean subscribed) {
        String typeId = this.typesBean.getTypeId();
        ApiServices.subscribeService().subscribe(typeId).enqueue(new HttpCallback<ResponseBody>() {
            @Override
            protected void handleFailure(Call<ResponseBody> call, Throwable t) {

            }

            @Override
            protected void handleSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                int code = response.code();
                if (code == 200) {
                    if (subscribed) { //退订
                        typesBean.setIsSubscribed(false);
                        if (getActivity() instanceof ListenListActivity) {
                            ((ListenListActivity) getActivity()).setSubscribeButton(false);
                            ((ListenListActivity) getActivity()).markSubscribed(position, false);
                            ((ListenListActivity) getActivity()).updateSubscribedByTypeId(typesBean.getTypeId());
                        }
                    } else { //订阅
                        typesBean.setIsSubscribed(true);
                        if (getActivity() instanceof ListenListActivity) {
                            ((ListenListActivity) getActivity()).setSubscribeButton(true);
                            ((ListenListActivity) getActivity()).markSubscribed(position, true);
                            ((ListenListActivity) getActivity()).updateSubscribedByTypeId(typesBean.getTypeId());
                            ((ListenListActivity) getActivity()).unregisterHeadsetReceiver();
                        }
                    }
                }
            }

            @Override
            protected void handleErrorResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }
        });
    }

    /**
     * Always pushes the background style and detail panel to the activity. When becoming visible,
     * it also sets a blurred snapshot of the content layout as the backdrop. The lyrics layout is
     * shown or removed to match. detailBean may still be null if the request has not returned.
     */
    public void setUserVisible(boolean userVisible) {
        this.userVisible = userVisible;
        if (getActivity() instanceof ListenListActivity) {
            ((ListenListActivity) getActivity()).setBackgroundStyle(userVisible);
            ((ListenListActivity) getActivity()).showDetail(detailBean);

            if (userVisible) {
                Bitmap contentBit = ViewBlurUtils.captureBlurredView(((ListenListActivity) getActivity()).getContentLayout());
                ((ListenListActivity) getActivity()).getMohuLayout().setBackground(new BitmapDrawable(contentBit));
            }
            ((ListenListActivity) getActivity()).getLircLayout().setVisibility(userVisible ? View.VISIBLE : View.GONE);
        }
    }


    public boolean hasContent() {
        return hasContent;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        int i = view.getId();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns null until the detail request has succeeded and been parsed.
     */
    public ListenerDetailBean.DataBean getDetailData() {
        if(detailBean != null)
            return detailBean.getData();
        return null;
    }

    public boolean isUserVisible() {
        return userVisible;
    }
}
