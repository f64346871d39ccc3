/*
 * Shows a full-screen, keep-awake waiting screen that plays an animated upload GIF for a
 * little-test result. Views are found through a lazily created cache that maps ids to views.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brarelio.ai.xjenglish.R;

import java.util.HashMap;

/**
 * 小测结果上传页面
 */
public final class IeltsLittleTestUploadActivity extends AppCompatActivity {
    /**
     * Created on the first lookup; its keys are boxed view ids.
     */
    private HashMap _$_findViewCache;

    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        // A view that was found once is returned from the cache afterwards. An id absent from the
        // layout yields null; that null is stored, but because a null counts as a miss, the view
        // is looked up again on each call.
        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the display awake for as long as this window is shown, so the screen does not
        // sleep during the upload animation.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setContentView(R.layout.activity_ielts_little_test_upload);
        // asGif makes Glide decode the mipmap resource as an animated GIF. setContentView must run
        // first, or the cached lookup would find no view.
        Glide.with((ImageView)this._$_findCachedViewById(com.brarelio.ai.xjenglish.R.id.downloading_view)).asGif().load(R.mipmap.ielts_little_test_uploading).into((ImageView)this._$_findCachedViewById(com.brarelio.ai.xjenglish.R.id.downloading_view));
        this.getIntent().getStringExtra("answerFolder");
        this.getIntent().getStringExtra("quizId");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
