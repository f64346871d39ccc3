/*
 * Shows the listen detail layout, binds its views through ButterKnife, and then calls the empty
 * initData hook. The back key finishes the screen. musicPosition and musicIdList are written into
 * saved state.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarelio.ai.xjenglish.R;

import java.util.ArrayList;

public class ListenDetailActivity extends Activity {
    @BindView(R.id.ilisten_detail_back)
    ImageView mImageViewBack;
    @BindView(R.id.ilisten_detail_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.ilisten_detail_seekbar)
    SeekBar mSeekBar;
    @BindView(R.id.ilisten_detail_music_nowtime)
    TextView mTextViewMusicNowTime;
    @BindView(R.id.ilisten_detail_music_totaltime)
    TextView mTextViewMusicTotalTime;
    @BindView(R.id.ilisten_detail_music_play)
    ImageView mImageViewMusicPlay;
    @BindView(R.id.ilisten_detail_music_stop)
    ImageView mImageViewMusicStop;
    @BindView(R.id.ilisten_detail_music_left)
    ImageView mImageViewMusicLeft;
    @BindView(R.id.ilisten_detail_music_right)
    ImageView mImageViewMusicRight;
    @BindView(R.id.ilisten_detail_desc_up)
    ImageView mImageViewDescUp;
    private int restoredPosition = 0;

    boolean isPlaying = false;
    boolean isSeeking = false;
    boolean isPaused = false;
    /**
     * Saved under key "musicIdList"; nothing in this class assigns it.
     */
    ArrayList<Integer> musicIdList;
    int musicPosition;

    /**
     * Called after ButterKnife.bind, so the bound view fields are already set when it runs.
     */
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_detail);
        // Must run after setContentView, because the binding looks the ids up in the inflated
        // layout.
        ButterKnife.bind(this);
        initData(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press finishes; repeats and other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored alongside the id list so both can be read back from the bundle.
        outState.putInt("musicPosition", musicPosition);
        outState.putIntegerArrayList("musicIdList", musicIdList);
    }
}
