/*
 * Base screen for listening activities that wires up and tears down the listeners the screen
 * needs. onCreate restores list state, then registers a local progress receiver, a network
 * listener, a presenter and a system headset receiver, and onDestroy removes each of them. The
 * flag `playing` is set by the onResumed/onPaused callbacks. The headset receiver reads it to
 * decide whether to pause or resume the player service for the current fragment of a
 * ListenListActivity. Progress broadcasts are routed to the fragment whose detail data has the
 * same listen id as the broadcast bean. Subclasses supply the status bar handling, which runs on
 * disconnect, and the network type handling, which runs on connect.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.brarelio.ai.xjenglish.app.Application;
import com.brarelio.ai.xjenglish.app.utils.LocalBroadcastUtils;
import com.brarelio.ai.xjenglish.mvp.model.entity.IListeneTypesBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenerDetailBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.presenter.ListenerPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.network.NetStateListener;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.network.NetStateReceiver;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.network.NetUtils;
import com.brarelio.ai.xjenglish.mvp.ui.activity.services.IListenerPlayerService;
import com.brarelio.ai.xjenglish.mvp.ui.activity.spokenlanguage.base.BaseStatueBarActivity;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.ilistener.IListenerFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseIListenerActivity extends BaseStatueBarActivity implements ListenerPresenter.ListenerStateListener {
    /**
     * ProgressReceiver scans this list in order to find the fragment to update, so subclasses must
     * add their fragments here.
     */
    protected List<IListenerFragment> fragments = new ArrayList<>();
    /**
     * Indexed directly by the position ids that come back in onActivityResult, so those ids must
     * be valid indexes into this list.
     */
    protected List<ListenBean.ListeningsBean> listBeans = new ArrayList<>();
    /**
     * Restored from key "iSpaceId"; onActivityResult increments it when a returned id equals
     * position.
     */
    protected int spaceId = 0;
    protected int position = 0;
    ListenerPresenter presenter;
    protected IListeneTypesBean listeneType;
    protected ListenerDetailBean.DataBean detailBean;
    protected ListenerDetailBean.DataBean currentBean;
    protected String listenId;
    /**
     * Built and registered in onCreate only while it is still null; onDestroy removes the same
     * reference.
     */
    protected NetStateListener netCallback = null;
    protected ProgressReceiver progressReceiver;
    /**
     * Starts false, so headset events are ignored until onResumed has run at least once.
     */
    protected boolean playing;

    /**
     * 沉浸式状态
     */
    protected abstract void applyStatusBar();

    /**
     * 恢复参数
     */
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        // Read from the launching intent on every create, whether or not saved state exists.
        listenId = getIntent().getStringExtra("listenId");
        if (null != savedInstanceState) {
            // Replaces the empty list created with the field.
            listBeans = savedInstanceState.getParcelableArrayList("mListBeans");
            spaceId = savedInstanceState.getInt("iSpaceId");
            position = savedInstanceState.getInt("inPosition");
        }
    }

    /**
     * 网络状态回调
     */
    protected abstract void onNetTypeChanged(NetUtils.NetType netType);

    @Override
    public void onPaused() {
        playing = false;
    }

    @Override
    public void onResumed() {
        playing = true;
    }

    @Override
    public void onStopped() {

    }

    /**
     * Only result code 20482 is handled. Each id in "musicPositionId" picks an entry of listBeans;
     * its watch count string is parsed, incremented and stored back, so "7" becomes "8". Any
     * exception is printed and stops the loop, but increments already made are kept.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 20482) {
            try {
                ArrayList<Integer> list = data.getIntegerArrayListExtra("musicPositionId");
                for (int inSapceId : list) {
                    listBeans.get(inSapceId).setWatchCount(Integer.valueOf(listBeans.get(inSapceId).getWatchCount()) + 1 + "");
                    if (listenId != null) {
                        // spaceId grows once for each returned id equal to position, so a
                        // duplicate id adds twice.
                        if (this.position == inSapceId && listenId != null) {
                            spaceId++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so that listenId and the list state are set before any receiver or listener
        // can fire.
        restoreState(savedInstanceState);
        progressReceiver = new ProgressReceiver();
        // Uses the same action string that ProgressReceiver checks before it reads the extras.
        LocalBroadcastUtils.registerLocalReceiver(this, progressReceiver, new IntentFilter("com.mvp.ui.activity.services.music.progress.action.ssf"));
        // Paired with removeActivity at the end of onDestroy.
        Application.addActivity(this);
        if (null == netCallback) {
            // A disconnect only reapplies the status bar; a connect passes the new type to
            // onNetTypeChanged.
            netCallback = new NetStateListener() {
                @Override
                public void onDisconnected() {
                    super.onDisconnected();
                    applyStatusBar();
                }

                @Override
                public void onConnected(NetUtils.NetType type) {
                    super.onConnected(type);
                    onNetTypeChanged(type);
                }
            };
            NetStateReceiver.addListener(netCallback);
        }
        presenter = new ListenerPresenter(this);
        presenter.attachView(this);
        //监听耳机
        registerHeadsetReceiver();
    }

    @Override
    protected void onDestroy() {
        // Unregisters every registration made in onCreate; the presenter is detached here too.
        super.onDestroy();
        LocalBroadcastUtils.unregisterLocalReceiver(this, progressReceiver);
        NetStateReceiver.removeListener(netCallback);
        presenter.detachView();
        //取消耳机监听
        unregisterHeadsetReceiver();
        Application.removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press finishes the activity; repeated key events and other keys fall
        // through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 耳机监听处理
     */
    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String Action = intent.getAction();
            // On the becoming-noisy broadcast, playback is paused only if `playing` is true and a
            // ListenListActivity has a current fragment.
            if (android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(Action)) {
                if (playing) {
                    //收到有线耳机已经断开 暂停音乐播放
                    if (BaseIListenerActivity.this instanceof ListenListActivity) {
                        IListenerFragment iListenerFragment = ((ListenListActivity) BaseIListenerActivity.this).getCurrentFragment();
                        if (null != iListenerFragment)
                            IListenerPlayerService.pause(BaseIListenerActivity.this, iListenerFragment.getDetailData());
                    }
                }
            }

            //监听耳机状态 0耳机断开，1表示耳机接入
            if (!TextUtils.isEmpty(Action) && Action.equalsIgnoreCase(Intent.ACTION_HEADSET_PLUG))
                if (playing && intent.hasExtra("state")) {
                    //0代表拔出，1代表插入
                    if (BaseIListenerActivity.this instanceof ListenListActivity) {
                        IListenerFragment iListenerFragment = ((ListenListActivity) BaseIListenerActivity.this).getCurrentFragment();
                        if (null != iListenerFragment) {
                            if (intent.getIntExtra("state", 0) == 0) {
                                IListenerPlayerService.pause(BaseIListenerActivity.this, iListenerFragment.getDetailData());
                            } else if (intent.getIntExtra("state", 0) == 1) {
                                IListenerPlayerService.resumeOrPlay(BaseIListenerActivity.this, iListenerFragment.getDetailData(), -1);
                            }
                        }
                    }
                }
        }
    };

    private void registerHeadsetReceiver() {
        // Both actions share one filter and one receiver; onReceive tells them apart by the
        // action.
        IntentFilter intentFilter = new IntentFilter(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        //耳机插拔：0表示断开，1表示接入
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, intentFilter);
    }

    private void unregisterHeadsetReceiver() {
        unregisterReceiver(headsetReceiver);
    }

    /**
     * 音乐播放进度接受
     */
    class ProgressReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null)
                if (intent.getAction().equalsIgnoreCase("com.mvp.ui.activity.services.music.progress.action.ssf")) {
                    // A missing extra defaults to 0.
                    int progress = intent.getIntExtra("progress", 0);
                    int total_progress = intent.getIntExtra("total_progress", 0);
                    // currentBean is updated even when no fragment matches the bean.
                    currentBean = (ListenerDetailBean.DataBean) intent.getSerializableExtra("bean");
                    if (fragments == null || currentBean == null) return;
                    Iterator<IListenerFragment> iterator = fragments.iterator();
                    while (iterator.hasNext()) {
                        IListenerFragment fragment = iterator.next();
                        ListenerDetailBean.DataBean bean = fragment.getDetailData();
                        // Fragments whose detail data is not loaded yet are skipped.
                        if (bean == null) continue;
                        // Ids are compared without regard to case. The loop breaks after the first
                        // match, so at most one fragment is updated per broadcast.
                        if (!bean.getIListenId().equalsIgnoreCase(currentBean.getIListenId())) continue;
                        fragment.updateProgress(progress, total_progress);
                        break;
                    }
                }
        }
    }

}
