/*
 * Shows a non-cancelable, undimmed waiting dialog with a spinning progress view and a changing
 * status line. The constructor starts two RxJava interval streams, both delivered on the main
 * thread. One turns progress_bar by 3.6 degrees every 10 ms, which is a full turn each second. The
 * other swaps the status text every 2 seconds, driven by the stage counter. dismiss disposes both
 * streams.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget

import android.app.Dialog
import android.content.Context
import android.view.WindowManager
import com.brarelio.ai.xjenglish.R
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subscribers.DisposableSubscriber
import kotlinx.android.synthetic.main.dialog_ielts_practise_wait.*
import java.util.concurrent.TimeUnit

/**
@Description : 雅思练习评分等待弹窗
*/
class IeltsPractiseWaitDialog(context: Context) : Dialog(context, R.style.ProcessDialogStyle) {

    private var progressTimer: Disposable? = null
    private var textTimer: Disposable? = null
    /**
     * The angle is never reset and only grows; a rotation of 360 looks the same as 0.
     */
    private var angle = 0f
    private var stage = 0

    init {
        setContentView(R.layout.dialog_ielts_practise_wait)
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // The first text appears at once and stage becomes 1, so the first tick after 2 seconds
        // moves on to the second message instead of repeating it.
        this.text_desc.text = "正在解析语言环境..."
        stage += 1
        startTimers()
    }

    fun setAngle(angle: Float) {
        this.angle = angle
    }

    fun getStage(): Int {
        return stage
    }

    fun setStage(stage: Int) {
        this.stage = stage
    }

    fun getAngle(): Float {
        return angle
    }

    fun startTimers() {
        progressTimer = Flowable.interval(10L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSubscriber<Long>() {
                    override fun onComplete() {
                    }

                    override fun onNext(t: Long?) {
                        progress_bar.rotation = getAngle()
                        setAngle(getAngle() + 3.6f)
                    }

                    override fun onError(t: Throwable?) {
                    }
                })
        textTimer = Flowable.interval(2000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSubscriber<Long>() {
                    override fun onComplete() {
                    }

                    override fun onNext(t: Long?) {
                        // Cycles the hint text; after the last stage it starts over at 0
                        if (getStage() == 0) {
                            this@IeltsPractiseWaitDialog.text_desc.text = "正在解析语言环境..."
                        } else if (getStage() == 1) {
                            this@IeltsPractiseWaitDialog.text_desc.text = "正在进行语音标注..."
                        } else if (getStage() == 2) {
                            this@IeltsPractiseWaitDialog.text_desc.text = "正在进行多维度计算..."
                        } else {
                            // At stage 3 the last message shows and stage goes to 0, so the
                            // messages run in the order first, second, third, fourth every 2
                            // seconds. A stage above 3, reachable only through setStage, matches
                            // no branch and freezes the text.
                            if (getStage() == 3) {
                                this@IeltsPractiseWaitDialog.text_desc.text = "正在评分..."
                                setStage(0)
                            }
                            // Returning here skips the increment below, so the reset to 0 stands.
                            return
                        }
                        setStage(getStage() + 1)
                    }

                    override fun onError(t: Throwable?) {
                    }
                })
    }

    override fun dismiss() {
        super.dismiss()
        // Without disposing, the intervals would keep firing and updating views of the dismissed
        // dialog.
        textTimer?.dispose()
        progressTimer?.dispose()
    }
}
