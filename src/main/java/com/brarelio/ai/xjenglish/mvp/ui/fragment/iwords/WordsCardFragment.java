/*
 * Shows a swipeable stack of word cards loaded for the "type" argument, with audio playback for
 * each word, a collect toggle, a share action and two recommendation banners. initData configures
 * the stack, the media player and every click handler, then either restores the card bean saved by
 * onSaveInstanceState or shows a loading fragment and calls loadWords. The contract's view methods
 * showWordsCard, onWordsRefresh and showWordsCollection receive the results of those requests.
 * Audio runs from a card tap through playAudio and onPrepared, which starts playback and requests
 * focus, and ends in stopPlaying on completion or on focus loss. The last and next buttons and the
 * CardStackListener callbacks keep the button icons in step with the layout manager's top
 * position.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.iwords;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.ToastHolder;
import com.brarelio.ai.xjenglish.di.component.iwords.FragmentComponentBuilder;
import com.brarelio.ai.xjenglish.di.module.WordsCardModule;
import com.brarelio.ai.xjenglish.mvp.contract3.WordsCardContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsCardBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsCollectionBean;
import com.brarelio.ai.xjenglish.mvp.presenter.iwords.WordsCardPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2;
import com.brarelio.ai.xjenglish.mvp.ui.activity.iwords.WordsListActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.iwords.WordsShareCardActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CourseListActivity2;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CardStackAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.dataloading.DataLoadFailFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.dataloading.DataLoadingFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.dataloading.RetryListener;
import com.brarelio.cardstackview.CardStackLayoutManager;
import com.brarelio.cardstackview.CardStackListener;
import com.brarelio.cardstackview.CardStackView;
import com.brarelio.cardstackview.Direction;
import com.brarelio.cardstackview.RewindAnimationSetting;
import com.brarelio.cardstackview.StackFrom;
import com.brarelio.cardstackview.SwipeAnimationSetting;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WordsCardFragment extends BaseFragment<WordsCardPresenter> implements WordsCardContract.WordsCardView,
        RetryListener, CardStackListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener {
    /**
     * Both are read from the fragment arguments in initData, and type is what loadWords passes to
     * fetchCards.
     */
    String type, typeName;
    /**
     * Views inside the card that was tapped last; they are reassigned on each tap, so later
     * callbacks such as onPrepared, stopPlaying and showWordsCollection act on that card's views.
     */
    LottieAnimationView likeAnimation, horn;
    ImageView likeIcon;
    /**
     * Adapter position of the last tapped card; showWordsCollection compares it with the position
     * echoed back from collectWord and ignores results for other cards.
     */
    int position = 0;

    TextView likeText;
    @BindView(R.id.cardview_card_view1)
    CardView mCardView;
    @BindView(R.id.click_card_view1)
    ImageView mImageView;
    @BindView(R.id.cardview_card_view2)
    CardView mCardView2;
    @BindView(R.id.click_card_view2)
    ImageView mImageView2;
    @BindView(R.id.last_button)
    ImageView mFloatingActionButtonLast;
    @BindView(R.id.next_button)
    ImageView mFloatingActionButtonNext;
    /**
     * Bean of the last tapped card; showWordsCollection changes its collection status in place.
     */
    WordsCardBean.ReturnInfoBean.WordsInfoBean currentWord;
    private FragmentManager fragmentManager;
    private DataLoadingFragment loadingFragment;
    private DataLoadFailFragment loadFailFragment;
    private CardStackView cardStackView;
    private CardStackLayoutManager layoutManager;
    private CardStackAdapter adapter;
    /**
     * Starts as the empty list given to the adapter in initView and is replaced by the response's
     * list in showWordsCard.
     */
    public List<WordsCardBean.ReturnInfoBean.WordsInfoBean> wordsInfoList;
    /**
     * A single player is reused for every card, so it is reset before each new data source.
     */
    MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    /**
     * Kept in a field so the same listener instance given to requestAudioFocus can be passed to
     * abandonAudioFocus.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = focusChange -> handleAudioFocusChange(focusChange);
    /**
     * Latest response; the banner click handlers read it, and onSaveInstanceState stores it under
     * "mCardBean".
     */
    WordsCardBean cardBean;

    /**
     * Only a full or transient loss stops playback; a gain or a loss that allows ducking leaves
     * the player as it is.
     */
    private void handleAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager
                    .AUDIOFOCUS_GAIN:
                break;
            case AudioManager
                    .AUDIOFOCUS_LOSS:
                if (mediaPlayer.isPlaying()) {
                    stopPlaying();
                }
                break;
            case AudioManager
                    .AUDIOFOCUS_LOSS_TRANSIENT:
                if (mediaPlayer.isPlaying()) {
                    stopPlaying();
                }
                break;
            case AudioManager
                    .AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
        }
    }

    /**
     * Fetches the AudioManager once and requests transient focus on the music stream; any
     * exception is printed and swallowed, so playback simply continues without focus.
     */
    private void requestAudioFocus(Context context) {
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            audioManager.requestAudioFocus(focusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the speaker animation once without looping.
     */
    public static void playVoiceAnimation(LottieAnimationView animationView) {
        animationView.setAnimation("playvido/whitevoice.json");
        animationView.loop(false);
        animationView.playAnimation();
    }

    /**
     * A likeStatus of 1 selects the uncollect asset and 0 the collect asset; any other value
     * replays whatever animation the view already holds.
     */
    public static void playLikeAnimation(LottieAnimationView animationView, int likeStatus) {
        if (likeStatus == 1) {
            animationView.setAnimation("likeword/loststar.json");
        } else if (likeStatus == 0) {
            animationView.setAnimation("likeword/collection.json");
        }
        animationView.loop(false);
        animationView.playAnimation();
    }

    /**
     * The container fl_words_card is managed by the activity's fragment manager;
     * commitAllowingStateLoss avoids an exception when the activity state is already saved, at the
     * cost of the change possibly being lost on restore.
     */
    private void showLoadingFragment() {
        fragmentManager.beginTransaction()
                .replace(R.id.fl_words_card, loadingFragment)
                .commitAllowingStateLoss();
    }

    private void showLoadFailFragment() {
        fragmentManager.beginTransaction()
                .replace(R.id.fl_words_card, loadFailFragment)
                .commitAllowingStateLoss();
    }


    /**
     * The adapter and cardStackView are created here because initData and showWordsCard use both
     * and run later.
     */
    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_words_card, container, false);
        wordsInfoList = new ArrayList<>();
        adapter = new CardStackAdapter(inflater.getContext(), wordsInfoList);
        cardStackView = (CardStackView) view.findViewById(R.id.card_stack_view);
        cardStackView.setAdapter(adapter);
        return view;
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    /**
     * Needs cardStackView from initView and a non-null arguments bundle; releasing an existing
     * player first keeps a second call on the same instance from leaking the old one.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        loadingFragment = new DataLoadingFragment();
        loadFailFragment = new DataLoadFailFragment();
        loadFailFragment.setRetryListener(this);

        fragmentManager = getActivity().getSupportFragmentManager();
        type = getArguments().getString("type");
        typeName = getArguments().getString("typeName");
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        // Two cards are visible, stacked from the bottom left, with a 0.3 swipe threshold, up to
        // 20 degrees of rotation, and free swiping on both axes.
        layoutManager = new CardStackLayoutManager(getContext(), this);
        layoutManager.setStackFrom(StackFrom.BottomAndLeft);
        layoutManager.setVisibleCount(2);
        layoutManager.setTranslationInterval(10.0f);
        layoutManager.setScaleInterval(1.0f);
        layoutManager.setSwipeThreshold(0.3f);
        layoutManager.setMaxDegree(20.0f);
        layoutManager.setDirections(Direction.FREEDOM);
        layoutManager.setCanScrollHorizontal(true);
        layoutManager.setCanScrollVertical(true);
        cardStackView.setLayoutManager(layoutManager);
        // Opens the course list only when a response has arrived, it has at least one
        // recommendation and the first one's type is "1"; otherwise the tap does nothing.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("CardStackView", "========Click_View=========");
                if (cardBean != null)
                    if (cardBean.getReturnInfo().getRecommendInfo().size() != 0)
                        if ("1".equals(cardBean.getReturnInfo().getRecommendInfo().get(0).getRecommendType())) {
                            getActivity().startActivity(new Intent(getActivity(), CourseListActivity2.class));
                        }

            }
        });
        // Needs at least two recommendations with the second of type "2"; it opens MainActivity2
        // with push_type "14" and finishes the host, which must be a WordsListActivity or the cast
        // throws.
        mImageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("CardStackView", "========Click_View=========");
                if (cardBean != null)
                    if (cardBean.getReturnInfo().getRecommendInfo().size() > 1)
                        if ("2".equals(cardBean.getReturnInfo().getRecommendInfo().get(1).getRecommendType())) {
                            Bundle bundle = new Bundle();

                            bundle.putString("push_type", "14");

                            Intent intent = new Intent(getActivity(), MainActivity2.class);

                            intent.putExtras(bundle);

                            getActivity().startActivity(intent);
                            ((WordsListActivity) getActivity()).finish();
                        }

            }
        });
        // Posted so the width is read after layout, when it is no longer 0; the height becomes
        // width/1.932, so a 966 px wide card gets a height of 500 px.
        mCardView.post(new Runnable() {
            @Override
            public void run() {
                int cardWidth = mCardView.getWidth();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mCardView.getLayoutParams();
                lp.width = cardWidth;
                lp.height = (int)(cardWidth/1.932);
                mCardView.setLayoutParams(lp);
            }
        });
        mCardView2.post(new Runnable() {
            @Override
            public void run() {
                int cardWidth = mCardView2.getWidth();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mCardView2.getLayoutParams();
                lp.width = cardWidth;
                lp.height = (int)(cardWidth/1.932);
                mCardView2.setLayoutParams(lp);
            }
        });
        // The tapped word and position are recorded before the switch, so every case and every
        // later asynchronous callback refers to this card.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                currentWord = (WordsCardBean.ReturnInfoBean.WordsInfoBean) adapter.getData().get(position);
                Log.e("FindFragment", "FindFragment onItemChildClick()");
                WordsCardFragment.this.position = position;
                switch (view.getId()) {

                    case R.id.ll_item_words_card_yinbiao:

                        // Stopping first resets the previous card's horn icon before horn is
                        // pointed at this card's view.
                        if (mediaPlayer.isPlaying()) {
                            stopPlaying();
                        }
                        horn = (LottieAnimationView) view.findViewById(R.id.lav_item_words_card_horn);
                        playAudio(currentWord.getWordAudioUrl());
                        break;
                    case R.id.ll_words_card_share: // 分享
                        getActivity().startActivity(new Intent(getActivity(), WordsShareCardActivity.class)
                                .putExtra("mBean", currentWord));
                        getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                        break;
                    case R.id.ll_words_card_like:  // 点赞
                        likeAnimation = view.findViewById(R.id.lav_words_card_like);
                        likeIcon = view.findViewById(R.id.iv_words_card_like);
                        likeText = view.findViewById(R.id.tv_words_card_like);

                        // A collected word is sent with operateType "0" and an uncollected one
                        // with "1"; the icon, text and status change only when showWordsCollection
                        // receives the result.
                        if (currentWord.isWordCollectionStatus()) {
                            collectWord(currentWord.getWordsId(), "0", position);
                        } else {
                            collectWord(currentWord.getWordsId(), "1", position);
                        }
                        break;
                    case R.id.item_aaa:
                        timber.log.Timber.tag(TAG).d("===Click Item Collect yinbiao===" + position);
                        break;
                    case R.id.item_collect_bg:
                        timber.log.Timber.tag(TAG).d("===Click Item Collect BG===" + position);
                        break;
                    default:
                        break;
                }
            }
        });
        // Does nothing while the top position is 0; otherwise it shows the stack again if
        // onCardSwiped hid it and swipes the top card right over 300 ms, after which onCardSwiped
        // sets the final icons.
        mFloatingActionButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFloatingActionButtonNext.setImageResource(R.mipmap.ico_card_next_un);
                if (layoutManager.getTopPosition() != 0) {
                    if (cardStackView.getVisibility() == View.GONE) {
                        cardStackView.setVisibility(View.VISIBLE);
                    }
                    Log.w("CardStackLayoutManager", "");
                    SwipeAnimationSetting setting = new SwipeAnimationSetting.Builder()
                            .setDirection(Direction.Right)
                            .setDuration(300)
                            .setInterpolator(new DecelerateInterpolator())
                            .build();
                    layoutManager.setSwipeAnimationSetting(setting);
                    cardStackView.swipe();
                }
            }
        });
        // Rewinds the previous card from the left over 300 ms; onCardRewound then updates both
        // icons.
        mFloatingActionButtonLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFloatingActionButtonLast.setImageResource(R.mipmap.ico_card_last_un);
                RewindAnimationSetting setting = new RewindAnimationSetting.Builder()
                        .setDirection(Direction.Left)
                        .setDuration(300)
                        .setInterpolator(new AccelerateInterpolator())
                        .build();
                layoutManager.setRewindAnimationSetting(setting);
                cardStackView.rewind();
            }
        });

        // A saved bean is displayed directly without a new request; otherwise the loading fragment
        // covers the container until a result arrives.
        if (savedInstanceState != null && savedInstanceState.getParcelable("mCardBean") != null) {
            cardBean = savedInstanceState.getParcelable("mCardBean");
            showWordsCard(cardBean);
        } else {
            showLoadingFragment();
            loadWords();
        }
    }

    @Override
    public void onCardAppeared(View view, int position) {

    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        FragmentComponentBuilder.builder()
                .appComponent(appComponent)
                .wordsCardModule(new WordsCardModule(this))
                .build()
                .inject(this);
    }

    /**
     * Removes whichever placeholder fragment occupies fl_words_card, then swaps the adapter data.
     * Inside this method cardBean is the parameter, which shadows the field until it is assigned.
     * The first banner loads only with at least one recommendation and the second only with at
     * least two.
     */
    @Override
    public void showWordsCard(WordsCardBean cardBean) {
        if (cardStackView != null) {
            Fragment fragment = fragmentManager.findFragmentById(R.id.fl_words_card);
            if (fragment instanceof DataLoadingFragment) {
                fragmentManager.beginTransaction()
                        .remove(loadingFragment)
                        .commitAllowingStateLoss();
            } else if (fragment instanceof DataLoadFailFragment) {
                fragmentManager.beginTransaction()
                        .remove(loadFailFragment)
                        .commitAllowingStateLoss();
            }

            this.cardBean = cardBean;

            wordsInfoList = cardBean.getReturnInfo().getWordsInfo();
            adapter.setNewData(wordsInfoList);
            adapter.notifyDataSetChanged();
            mFloatingActionButtonNext.setImageResource(R.mipmap.ico_card_next_un);
        }

        if (mImageView != null)
            if (cardBean.getReturnInfo().getRecommendInfo().size() != 0)
                Glide.with(mImageView).load(cardBean.getReturnInfo().getRecommendInfo().get(0).getRecommendPicUrl()).into(mImageView);

        if (mImageView2 != null)
            if (cardBean.getReturnInfo().getRecommendInfo().size() > 1)
                Glide.with(mImageView2).load( cardBean.getReturnInfo().getRecommendInfo().get(1).getRecommendPicUrl()).into(mImageView2);
    }

    /**
     * Applies the result only if no other card was tapped since the request and a like button was
     * actually tapped, so likeIcon is set. A false status plays the uncollect animation and sets
     * the unlike icon at once. A true status plays the collect animation, swaps the icon after 200
     * ms and shows a centred custom toast.
     */
    @Override
    public void showWordsCollection(WordsCollectionBean wordsCollectionBean, int position) {
        if (this.position == position && likeIcon != null) {
            if (!wordsCollectionBean.isWordStatus()) {
                playLikeAnimation(likeAnimation, 1);
                currentWord.setWordCollectionStatus(false);
                likeIcon.setImageResource(R.mipmap.ico_words_card_unlike);
                likeText.setTextColor(Color.parseColor(""));

            } else {
                playLikeAnimation(likeAnimation, 0);
                currentWord.setWordCollectionStatus(true);
                likeIcon.postDelayed(() -> {
                    likeIcon.setImageResource(R.mipmap.ico_words_card_like);
                }, 200);
                likeText.setTextColor(Color.parseColor(""));
                Toast toast = ToastHolder.getToast(likeIcon.getContext());
                toast.setView(LayoutInflater.from(getContext()).inflate(R.layout.toast_words_collection, null));
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    @Override
    public void onCardDragging(Direction direction, float ratio) {

    }

    /**
     * When the top position equals the data size, every card has been swiped and the stack is
     * hidden. With 5 words, the fifth swipe gives a top position of 5, so the stack goes GONE and
     * the last icon becomes the inactive one. The next icon is inactive only at position 0.
     */
    @Override
    public void onCardSwiped(Direction direction) {
        Log.d("CardStackView", "onCardSwiped: p = " + layoutManager.getTopPosition() + "" + direction + "--size--" + adapter.getData().size());
        if (layoutManager.getTopPosition() == adapter.getData().size()) {
            cardStackView.setVisibility(View.GONE);
        }
        mFloatingActionButtonLast.setImageResource(layoutManager.getTopPosition() == adapter.getData().size() ? R.mipmap.ico_card_last_un : R.mipmap.ico_card_last);
        mFloatingActionButtonNext.setImageResource(layoutManager.getTopPosition() == 0 ? R.mipmap.ico_card_next_un : R.mipmap.ico_card_next);
    }

    /**
     * The last icon is always made active; the next icon is chosen 200 ms later from the top
     * position read at that moment.
     */
    @Override
    public void onCardRewound() {
        Log.d("CardStackView", "onCardRewound: " + layoutManager.getTopPosition() + "--size--" + adapter.getData().size());
        mFloatingActionButtonLast.setImageResource(R.mipmap.ico_card_last);
        mFloatingActionButtonNext.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFloatingActionButtonNext.setImageResource(layoutManager.getTopPosition() == 0 ? R.mipmap.ico_card_next_un : R.mipmap.ico_card_next);
            }
        }, 200);
    }

    @Override
    public void onCardDisappeared(View view, int position) {

    }

    @Override
    public void onCardCanceled() {
        Log.d("CardStackView", "onCardCanceled:" + layoutManager.getTopPosition());
    }

    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    public void showLoading() {

    }

    /**
     * Shows the retry fragment, whose onRetry callback shows the loading fragment and requests the
     * cards again.
     */
    @Override
    public void onWordsRefresh() {
        showLoadFailFragment();
    }

    @Override
    public void onWordsError() {
        ArmsUtils.makeText(getContext(), "");
    }

    /**
     * Relies on type having been read in initData.
     */
    public void loadWords() {
        mPresenter.fetchCards(type);
    }

    /**
     * reset returns the reused player to its idle state so setDataSource is allowed; preparation
     * runs asynchronously and onPrepared starts playback. Only IOException is caught, and it is
     * printed.
     */
    public void playAudio(String audioUrl) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetry() {
        showLoadingFragment();
        loadWords();
    }

    /**
     * The position travels with the request so showWordsCollection can match the result to the
     * card that was tapped.
     */
    public void collectWord(String wordsId, String operateType, int position) {
        mPresenter.collectWord(wordsId, operateType, position);
    }


    /**
     * stop followed by reset leaves the player idle and ready for the next playAudio call; the
     * horn icon is restored and focus is given up at the same time.
     */
    public void stopPlaying() {
        if (horn != null) {
            horn.setImageResource(R.mipmap.ico_words_card_horn);
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }

        releaseAudioFocus();
    }

    public void releaseAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void killMyself() {

    }

    /**
     * A clip that ends on its own is cleaned up the same way as a manual stop.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        stopPlaying();
    }

    /**
     * The player is set to null after release so the null check in stopPlaying skips it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseAudioFocus();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Lets initData restore the cards after recreation without another request.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("mCardBean", cardBean);
    }


    /**
     * Starts the horn animation and playback, and only then requests audio focus.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (horn != null) {
            playVoiceAnimation(horn);
        }
        mediaPlayer.start();
        requestAudioFocus(getContext());
    }
}
