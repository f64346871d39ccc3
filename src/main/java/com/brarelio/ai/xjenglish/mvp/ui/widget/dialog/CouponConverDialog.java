/*
 * Shows a message in a dialog that the user cannot dismiss, then closes it automatically one
 * second after each show(). The message and the notify flag are stored at construction and applied
 * in show(). cancel() can tell a DismissListener and stops any pending timer.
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

public class CouponConverDialog extends Dialog {
    private TextView messageText;
    private DismissListener listener;
    private Disposable timerDisposable;
    private String message;
    private boolean notifyOnCancel = false;


    public CouponConverDialog(@NonNull Context context, boolean notifyOnCancel, String message) {
        super(context, R.style.Custom_Progress);
        initViews();
        this.notifyOnCancel = notifyOnCancel;
        this.message = message;
    }

    private void initViews(){
        setContentView(R.layout.dialog_coupon_conver);
        getWindow().setBackgroundDrawableResource(R.color.transparent40);
        // Outside touches and the back key do not close it, so the timer or an explicit cancel()
        // call are the only ways out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        messageText = (TextView) findViewById(R.id.text);
    }

    @Override
    public void cancel() {
        super.cancel();
        // The listener is told only when notifyOnCancel was true at construction; with the flag
        // false, a listener that has been set is never called.
        if (notifyOnCancel && listener != null) {
            listener.onCancelled();
        }
        // Disposing stops a timer that is still pending when cancel() is called from elsewhere; by
        // the time of the timed cancel, the emission has already arrived.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        // The message is applied on every show, so the stored text appears each time.
        messageText.setText(message);
         // Flowable.timer emits a single 0L on RxJava's computation scheduler; it is observed on
         // the main thread, where the timed cancel() and listener run. Each show() replaces the
         // stored disposable.
         timerDisposable = Flowable.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The raw subscriber receives an Object, so the emitted value is cast to
                        // Long before the timeout handler runs; the handler does not use the
                        // value.
                        onTimeout((Long) o);
                    }

                    public void onTimeout(Long o) {
                        CouponConverDialog.this.cancel();
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    public interface DismissListener {
        void onCancelled();
    }
}
