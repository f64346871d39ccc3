package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.content.SharedPreferences
import android.media.MediaPlayer
import android.os.Build
import android.util.Log
import android.widget.CompoundButton
import com.google.gson.Gson
import com.brarelio.ai.xjenglish.app.IeltsLittleTestException
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsLittleTestUploadResultBean
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsLittleTestUploadTask
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestion
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tencent.bugly.crashreport.CrashReport
import io.reactivex.Observable
import java.io.File
import kotlin.jvm.internal.Ref
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class IeltsLittleTestActivity : IeltsBaseExamActivity(), MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener {

    private object NullDataSource : () -> Void? {
        override fun invoke(): Void? {
            return null
        }
    }

    class SubtitleSwitchEditor(private val isChecked : Boolean) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(editor: SharedPreferences.Editor) {
            editor.putBoolean("ielts_subtitle_switch", isChecked)
        }
    }

    private object HideToolsLayoutEditor : (SharedPreferences.Editor) -> Unit {
        override fun invoke(editor: SharedPreferences.Editor) {
            editor.putBoolean("ielts_tools_layout_visible", false)
        }
    }

    private object ShowToolsLayoutEditor : (SharedPreferences.Editor) -> Unit {
        override fun invoke(editor: SharedPreferences.Editor) {
            editor.putBoolean("ielts_tools_layout_visible", true)
        }
    }

    class CheckedChangeListener(private val action: (Boolean, Boolean) -> Unit) : CompoundButton.OnCheckedChangeListener {
        @SensorsDataInstrumented
        override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
            // The second argument is always true for changes that come from this listener.
            action.invoke(isChecked, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(button)
        }
    }

    internal class QuestionJsonPrinter(private val ref : Ref.ObjectRef<IeltsQuestion?>) : Runnable {
        override fun run() {
            println(Gson().toJson(ref.element))
        }
    }

    internal class QuizRunner(val activity: IeltsLittleTestActivity) : Runnable {
        override fun run() {
            // A missing test or question list counts as zero sections, so the loop is skipped and
            // finishExam runs at once.
            val size = activity.testData?.questionInfo?.size ?: 0
            val fileNameRef = Ref.ObjectRef<String>()
            fileNameRef.element = null
            val setupAction = PlayerSetupAction(this)
            while (activity.stopCount < size && !activity.isExamFinished()) {
                // Polls every 10 ms and only starts the next section once the stop state clears.
                while (activity.isStopping()) {
                    Thread.sleep(10)
                }
                // A missing section gives zero questions, so the inner loop is skipped and the
                // section is only counted.
                val callCount = activity.testData?.questionInfo?.getOrNull(activity.stopCount)?.size ?: 0
                val stopIndex = Ref.IntRef()
                // The post-increment keeps this section's index in stopIndex while stopCount
                // already points at the next one.
                stopIndex.element = activity.stopCount++
                activity.pauseCount = 0
                while (activity.pauseCount < callCount && !activity.isExamFinished() && !activity.isStopping()) {
                    val ref = Ref.ObjectRef<IeltsQuestion?>()
                    ref.element = activity.testData?.questionInfo?.get(stopIndex.element)?.getOrNull(activity.pauseCount)
                    activity.pauseCount++
                    CommonUtils.postToUi(activity, ProgressImageUpdater(this, stopIndex))
                    var waitCount = 0
                    while (!activity.isSurfaceReady) {
                        Thread.sleep(10)
                        // At 10 ms per poll, 200 polls give the surface about two seconds before
                        // the exam is abandoned.
                        if (++waitCount > 200) {
                            Log.e(activity::class.java.simpleName, "Too long surface init time:" + waitCount)
                            CrashReport.postCatchedException(IeltsLittleTestException("Surface init time is too long: $waitCount times. ExamData = ${activity.testData}"))
                            // The exam is marked finished before the restart, and the early return
                            // means finishExam is not called on this path.
                            activity.setFinished(true)
                            activity.runOnUiThread(RecreateRunnable(this))
                            return
                        }
                    }

                    val focusLoss = Ref.BooleanRef()
                    focusLoss.element = false
                    // Only types "2" and "3" run playback or recording; any other type is just
                    // printed as JSON.
                    val future1 = when (ref.element?.type) {
                        "2" -> activity.threadPool.submit(VideoPlaybackRunnable(this, fileNameRef, ref, setupAction, focusLoss))
                        "3" -> activity.threadPool.submit(RecordingRunnable(this, ref, setupAction, focusLoss, stopIndex, fileNameRef))
                        else -> activity.threadPool.submit(QuestionJsonPrinter(ref))
                    }
                    // Blocking here makes questions run one at a time, each waiting for the
                    // previous task to finish.
                    future1.get()
                    // A focus loss skips the rest of this section; the outer loop then moves on to
                    // the next one.
                    if (focusLoss.element) {
                        break
                    }
                }
            }
            activity.finishExam()
        }
    }

    internal class RecreateRunnable(private val runner: QuizRunner) : Runnable {
        override fun run() {
            val activity = runner.activity
            // On API 24 and above the activity is recreated in place; below that it is finished
            // and restarted with its own intent.
            if (Build.VERSION.SDK_INT >= 24) {
                activity.recreate()
            } else {
                activity.finish()
                activity.startActivity(activity.intent)
            }
        }
    }

    class UploadResultHandler(private val task: IeltsLittleTestUploadTask, private val activity: IeltsLittleTestActivity) : (IeltsLittleTestUploadResultBean) -> Unit {
        override fun invoke(result: IeltsLittleTestUploadResultBean) {
            // Only code "0" sets status 2; any other code leaves the status unchanged.
            if (result.code == "0") {
                task.status = 2
            }
            CommonUtils.runOnUi(activity) {
                // The send status is checked only while questionIndex is 1.
                if (activity.questionIndex == 1) {
                    activity.checkSendStatus()
                }
            }
        }
    }

    class UploadErrorHandler(private val task: IeltsLittleTestUploadTask, private val activity: IeltsLittleTestActivity) : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            // A failed upload sets the task's status to -1.
            task.status = -1
            CommonUtils.runOnUi(activity) {
                if (activity.questionIndex == 1) {
                    activity.showUploadError {
                        // Retrying resends all pending tasks, not just this one.
                        activity.uploadPendingTasks()
                    }
                }
            }
        }
    }

    class UploadRequestBuilder(
            private val task: IeltsLittleTestUploadTask
    ) : (IeltsService) -> Observable<BaseJson<IeltsLittleTestUploadResultBean>> {
        override fun invoke(service: IeltsService): Observable<BaseJson<IeltsLittleTestUploadResultBean>>
                = service.uploadLittleTestAudio(MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("evaluateId", task.evaluateId)
                .addFormDataPart("part", task.part)
                .addFormDataPart("questionId", task.questionId)
                .addFormDataPart("questionText", task.questionText)
                .addFormDataPart("audio", task.audio?.substringAfterLast("/"), RequestBody.create(MediaType.parse("audio/wav"), File(task.audio)))
                .addFormDataPart("platform", task.platform)
                .addFormDataPart("version", task.version.toString())
                .addFormDataPart("ts", task.ts.toString())
                .build())
    }

    class CheckSendStatusHandler(val activity: IeltsLittleTestActivity) : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            activity.showUploadError(object : () -> Unit {
                override fun invoke() {
                    activity.checkSendStatus()
                }
            })
        }
    }

    class FinishQuizErrorHandler(val activity: IeltsLittleTestActivity) : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            activity.showUploadError(object : () -> Unit {
                override fun invoke() {
                    activity.finishQuiz()
                }
            })
        }
    }
}
