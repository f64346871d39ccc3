/*
 * Fetches the current IELTS little-test quiz info, wipes any earlier zip and extracted folder,
 * downloads the new quiz zip, unpacks it into dataDir and then opens IeltsLittleTestActivity with
 * the quiz id and the unpacked folder. While this runs, an animated GIF plays and a timed series
 * of status phrases is shown. The download presenter and the extract task are kept in fields so
 * that onDestroy can cancel whichever one is still running. Each field is set back to null once
 * its work ends. dataDir must be assigned before the request starts, because both the cleanup and
 * the extraction read it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.WindowManager
import android.widget.Toast
import com.bumptech.glide.Glide
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.ExtractTask
import com.brarelio.ai.xjenglish.app.utils.FileCacheUtil
import com.brarelio.ai.xjenglish.app.utils.SpUtils
import com.brarelio.ai.xjenglish.app.utils.ZipExtractor
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.presenter.ZipDownloadPresenter
import com.liulishuo.okdownload.core.cause.EndCause
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_ielts_little_test_download.*
import java.io.File
import java.util.concurrent.TimeUnit

class IeltsLittleTestDownloadActivity : AppCompatActivity() {

    /**
     * Set to null after a successful download or a non-cancel failure, so onDestroy only cancels a
     * download that is still active.
     */
    var presenter: ZipDownloadPresenter? = null
    /**
     * Assigned in onDownloadSuccess and cleared when extraction completes or fails.
     */
    var extractTask: ExtractTask? = null
    /**
     * Extraction target folder. It is lateinit, so reading it before onCreate assigns it throws.
     */
    lateinit var dataDir : String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_ielts_little_test_download)
        Glide.with(downloading_view).asGif().load(R.mipmap.ielts_little_test_downloading).into(downloading_view)
        // Each phrase is posted at its index times 1500 ms, so the six phrases appear at 0, 1.5,
        // 3, 4.5, 6 and 7.5 s, and the last one stays on screen.
        val list = listOf("考官正在背考题...", "正在调整镜头角度...", "考官正在滴眼药水...", "正在测试麦克风...", "正在擦去考官嘴角的韭菜...", "让我们开始吧！")
        var delay = 0
        list.forEach {
            wait_word_tv.postDelayed({
                wait_word_tv?.text = it
            }, delay * 1500L)
            delay += 1
        }
        dataDir = getExternalCacheDir().toString()+"/ieltsLittleTest/ieltsLittleTestData/"
        // The lambdas are, in order: the API call, the success handler, the failure handler, and
        // an observable transformer that observes on the io scheduler and times out after 15
        // seconds with no item.
        CommonUtils.request(this, IeltsService::class.java, {
            return@request it.getIeltsLittleTestInfo()
        }, {
            // Both a quiz id and a zip URL are required; without either, the screen closes.
            if (it.quizId.isNullOrBlank() || it.quizZipUrl.isNullOrBlank()) {
                com.jess.arms.utils.ArmsUtils.snackbarText("")
                finish()
            } else {
                // Removes the previous zip and extracted data before downloading, so the
                // extraction starts from an empty folder.
                CommonUtils.runAsync(this@IeltsLittleTestDownloadActivity) {
                    // delete zip file
                    val adzipFileParent = getExternalCacheDir().toString() + "/ieltsLittleTest/"
                    val adzipFilePath = adzipFileParent+"ieltsLittleTestData.zip"
                    val adzipFile = File(adzipFilePath)
                    if (adzipFile.exists() && adzipFile.isFile()) {
                        adzipFile.delete()
                    }
                    // delete quiz file
                    val quizDir = File(dataDir)
                    if (quizDir.exists()) {
                        quizDir.deleteRecursively()
                    }

                    // Bearer token taken from the stored "token" preference.
                    val token = "Bearer ${SpUtils.getString(this@IeltsLittleTestDownloadActivity, "token", "")}"
                    // The target folder and file name match adzipFilePath, which was just deleted.
                    // The success callback hands the saved path to onDownloadSuccess.
                    presenter = ZipDownloadPresenter(token, it.quizZipUrl!!, getExternalCacheDir().toString()+"/ieltsLittleTest/", "ieltsLittleTestData.zip", null, { path ->
                        onDownloadSuccess(it.quizId ?: "0", path)
                        presenter = null
                    }, {
                        // onPrepare
                    }, { current, total ->
                        // onProgress
                    }, { task, cause, e ->
                        when (cause) {
                            EndCause.CANCELED -> {}
                            EndCause.PRE_ALLOCATE_FAILED -> CommonUtils.runOnMain(this@IeltsLittleTestDownloadActivity) {
                                CommonUtils.showToast(this@IeltsLittleTestDownloadActivity, "内存不足，请清除缓存再次尝试下载", Toast.LENGTH_LONG)
                            }
                            else -> {
                                CommonUtils.runOnMain(this@IeltsLittleTestDownloadActivity) {
                                    CommonUtils.showToast(this@IeltsLittleTestDownloadActivity, "", Toast.LENGTH_LONG)
                                }
                                presenter = null
                                finish()
                            }
                        }
                    })
                    // Started only after the field is assigned, so onDestroy can cancel it.
                    presenter?.start()
                }
            }
        }, {
            CommonUtils.runOnMain(this@IeltsLittleTestDownloadActivity) {
                CommonUtils.showToast(this@IeltsLittleTestDownloadActivity, "", Toast.LENGTH_LONG)
                finish()
            }
        }, {
            it
                    .observeOn(Schedulers.io())
                    .timeout(15, TimeUnit.SECONDS)
        })
    }

    /**
     * Stops a download or extraction that is still in progress when the screen goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.cancel()
        extractTask?.cancel()
    }

    /**
     * Unpacks the zip at path into dataDir off the main thread. On completion it launches the test
     * screen; on error it clears the caches and closes.
     */
    fun onDownloadSuccess(quizId: String, path: String) {
        CommonUtils.runAsync(this@IeltsLittleTestDownloadActivity) {
            extractTask = ZipExtractor.extract(path, dataDir, object : ZipExtractor.ExtractListener {
                override fun onStart() {
                    CommonUtils.runOnMain(this@IeltsLittleTestDownloadActivity) {}
                }

                override fun onProgress(progress: Int) {
                }

                override fun onComplete() {
                    CommonUtils.runOnMain(this@IeltsLittleTestDownloadActivity) {
                        extractTask = null
                        val intent = Intent(this@IeltsLittleTestDownloadActivity, IeltsLittleTestActivity::class.java)
                        intent.putExtra("quizId", quizId)
                        // Expects the zip to unpack into a quizZipData folder, giving dataDir plus
                        // quizZipData.
                        intent.putExtra("dirPath", dataDir+"quizZipData")
                        startActivity(intent)
                        finish()
                    }
                }

                override fun onError() {
                    CommonUtils.runOnMain(this@IeltsLittleTestDownloadActivity) {
                        CommonUtils.showToast(this@IeltsLittleTestDownloadActivity, "内存不足，请清除缓存再次尝试下载", Toast.LENGTH_LONG)
                    }
                    extractTask = null
                    // Clears both the internal and external caches through FileCacheUtil before
                    // closing.
                    FileCacheUtil.clearCache(this@IeltsLittleTestDownloadActivity)
                    FileCacheUtil.clearExternalCache(this@IeltsLittleTestDownloadActivity)
                    finish()

                }

            })
        }
    }
}
