/*
 * Shows a short signed change in a count and then closes itself. setJingDouCount must be called
 * before show. show does nothing when the count is zero; otherwise it writes the signed value and
 * starts a 600 ms timer that calls cancel. cancel disposes that timer, so closing the dialog
 * before it fires leaves nothing pending.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.R;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.concurrent.TimeUnit;

/**
 * 景豆变化提示弹窗，显示后自动关闭
 */
public class RedBookJingDouDialog extends Dialog {

    private TextView jingDouText;

    private JingDouListener listener;

    /**
     * Handle of the auto-close timer started by the latest show; cancel disposes it.
     */
    private Disposable timerDisposable;

    /**
     * Zero means nothing to show; the sign decides how the text is written.
     */
    private int jingDouCount = 0;

    public RedBookJingDouDialog(@NonNull Context context) {
        super(context, R.style.Custom_Progress);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_redbook_jingdou);
        getWindow().setBackgroundDrawableResource(R.color.transparent40);
        setCanceledOnTouchOutside(false);
        // Neither the back key nor an outside touch closes it, so it goes away only through the
        // timer or an explicit cancel or dismiss call.
        setCancelable(false);

        jingDouText = (TextView) findViewById(R.id.tv_text);
    }

    public void setJingDouCount(int count) {
        this.jingDouCount = count;
    }

    @Override
    public void cancel() {
        // super.cancel closes the window first; disposing afterwards stops a timer that has not
        // yet fired and has no effect on one that already has.
        super.cancel();
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    public void setListener(JingDouListener listener) {
        this.listener = listener;
    }

    public interface JingDouListener {}

    @Override
    public void show() {
        // A zero count returns before super.show, so the dialog stays hidden and no timer starts.
        if (jingDouCount == 0) {
            return;
        }
        super.show();
        // Positive values get an explicit plus sign, so 5 shows "+5"; negative values already
        // carry their minus, so -3 shows "-3".
        if (jingDouCount > 0) {
            jingDouText.setText("+" + jingDouCount);
        } else if (jingDouCount < 0) {
            jingDouText.setText(Integer.toString(jingDouCount));
        }
        // Closes itself 600 ms after showing. Flowable.timer fires on RxJava's computation
        // scheduler and is observed on the main thread, where cancel() runs.
        timerDisposable = Flowable.timer(600, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSubscriber<Long>() {
                    @Override
                    public void onNext(Long s) {
                        RedBookJingDouDialog.this.cancel();
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
