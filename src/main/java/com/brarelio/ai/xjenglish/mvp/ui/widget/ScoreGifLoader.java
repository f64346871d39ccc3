/*
 * Shows one of three GIFs in an ImageView according to a score and calls back once the GIF has
 * played through a single time. showGif picks the resource and loads it with Glide. When the
 * resource is ready, a request listener uses reflection to reach Glide's internal GIF state and
 * sums the per-frame delays. A Runnable posted on a Handler after that many milliseconds then
 * fires onGifFinished. The load uses the Application from the app component, so the request
 * follows the application's lifecycle rather than the caller's.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.brarelio.ai.xjenglish.R;

import java.lang.reflect.Field;

public class ScoreGifLoader {
    private final Context context;
    private float score;
    private final Handler handler;
    private final OnGifFinishListener callback;

    public interface OnGifFinishListener{
        void onGifFinished();
    }

    public ScoreGifLoader(Context context, float score, OnGifFinishListener callback){
        // The Handler binds to the Looper of the thread running the constructor, so the finish
        // callback runs on that thread.
        this.handler = new Handler();
        this.context = com.jess.arms.utils.ArmsUtils.obtainAppComponentFromContext(context).application();
        this.score = score;
        this.callback = callback;
    }

    public void showGif(ImageView iv) {
        // A score of 3 or more picks the good GIF, a score from 2 up to 3 picks the middle one,
        // and anything lower picks the bad one; e.g. 2.5 gives the middle GIF.
        int gifResource = score >= 3 ? R.mipmap.ico_fk_good :
                ((score >= 2) ? R.mipmap.ico_fk_mid : R.mipmap.ico_fk_bad);
        Glide.with(context)
                .asGif()
                .listener(new RequestListener() {
                    public boolean startGifCallback(GifDrawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        try {
                            // sum the frame delays to know when the gif has played once
                            Class<?> GifDrawableClass = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState");
                            // The frameLoader field is read from the drawable's constant state, so
                            // the object stored in gifState is the frame loader, and its
                            // gifDecoder field is read next.
                            Field frameLoaderField = GifDrawableClass.getDeclaredField("frameLoader");
                            frameLoaderField.setAccessible(true);
                            Object gifState = frameLoaderField.get(resource.getConstantState());
                            Class frameLoaderClass = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader");
                            Field gifDecoderField = frameLoaderClass.getDeclaredField("gifDecoder");
                            gifDecoderField.setAccessible(true);
                            GifDecoder gifDecoder = (GifDecoder)gifDecoderField.get(gifState);
                            int duration = 0;
                            // Delays are summed over all frames in milliseconds; e.g. 10 frames of
                            // 100 ms post the callback 1000 ms later.
                            for (int i = 0; i < resource.getFrameCount(); i++){
                                duration += gifDecoder.getDelay(i);
                            }
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onGifFinished();
                                }
                            },duration);
                        } catch (Exception e) {
                            // If any reflective step throws, the trace is printed and no finish
                            // callback is posted.
                            e.printStackTrace();
                        }
                        // Returning false lets Glide go on to put the GIF into the ImageView
                        // itself.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean b) {
                        // The resource is a GifDrawable because the request was built with
                        // asGif().
                        return startGifCallback((GifDrawable) resource,model,target,dataSource,b);
                    }
                })
                .load(gifResource)
                .into(iv);
    }
}
