/*
 * Extends the shared web view screen for an IELTS plan page: it hides the progress bar, swaps the
 * back icon and adds JavaScript bridge methods that the H5 page calls. Bridge methods run on a
 * WebView background thread, so the ones that change views parse their JSON argument with gson
 * first and then post the view work through runOnUiThread. Back navigation reads the inherited
 * lastUrl and statsus to jump to a remembered history entry. When leaving the lastUrl page, it
 * also asks the page to clear its pay submit order number.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.SignUpImmediatelyBean
import com.brarelio.ai.xjenglish.mvp.model.entity.WebViewTitleBgBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.DialogBuilder
import kotlinx.android.synthetic.main.activity_web_view.*

class  IeltsPlanWebViewActivity : WebViewActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        progressBar.visibility = View.GONE
        back.setImageResource(R.mipmap.back_ifun_detail)
    }

    /**
     * 记录 deletePaySubmitOrderNo() 的执行结果
     */
    private object DeletePayOrderCallback : ValueCallback<String> {
        private fun logEvaluateResult(value: String?) {
            Log.i("evaluateJavascript", "deletePaySubmitOrderNo() $value")
        }

        override fun onReceiveValue(value: String?) {
            logEvaluateResult(value)
        }
    }

    // Asks the loaded page to run deletePaySubmitOrderNo(). The safe call skips this when web_view
    // is null, and DeletePayOrderCallback only logs the returned value.
    fun clearPaySubmitOrderNo() {
        web_view?.evaluateJavascript(
                "javascript:deletePaySubmitOrderNo()",
                DeletePayOrderCallback
        )
    }

    /**
     * H5立即联系老师，弹窗展示老师微信号
     */
    @JavascriptInterface
    override fun freeGetContactTeacher(call: String?, success: String?) {
        // call is a JSON string; the parsed bean's wechat and qrImg fields fill the dialog.
        val bean = gson.fromJson(call, SignUpImmediatelyBean::class.java)
        // The dialog must be built on the main thread, so the work is wrapped in a Runnable and
        // posted rather than run here on the bridge thread.
        runOnUiThread(ShowTeacherWechatDialogTask(this, bean))
    }

    /* 内部类弹窗复制微信号 */
    private class ShowTeacherWechatDialogTask(val activity: IeltsPlanWebViewActivity, private val bean: SignUpImmediatelyBean) : Runnable {
        override fun run() {
            DialogBuilder().apply {
                setContext(activity)
                setLayoutId(R.layout.dialog_add_teacher_wechat)
                setText(R.id.tv_title, "联系老师")
                setText(R.id.tv_subtitle, "遇到问题先别慌，蓝蓝老师帮你忙")
                setText(R.id.tv_add_wechat, "复制微信号")
                setClickListener(R.id.tv_add_wechat, CopyWechatClickListener(this, this@ShowTeacherWechatDialogTask))
                setText(R.id.tv_wechat_umber, bean.wechat)
                setCloseId(R.id.img_close)
                show("dialog_type_bottom")
            }.let {
                // The QR image is loaded after show(), into the img_wechat view found in the
                // dialog that DialogBuilder created.
                val imageView = it.getDialog()?.findViewById<ImageView?>(R.id.img_wechat)
                Glide.with(activity)
                        .load(bean.qrImg)
                        .into(imageView!!)
            }
        }

        /* 复制微信点击监听 */
        private class CopyWechatClickListener(val dialog: DialogBuilder, val task: ShowTeacherWechatDialogTask) : View.OnClickListener {
            override fun onClick(v: View) {
                // Passes the WeChat id to the inherited getWechatApi, then closes the bottom
                // dialog.
                task.activity.getWechatApi(task.bean.wechat)
                dialog.dismiss()

            }
        }

    }

    /**
     * 返回键
     */
    override fun onBackPressed() {
        Log.i("tag", "tag=============" + web_view.url + "....." + lastUrl)
        // Leaving the lastUrl page first tells the page to drop its pay order number, before any
        // navigation happens.
        if (web_view.url.equals(lastUrl)) {
            clearPaySubmitOrderNo()
        }
        if (web_view.canGoBack()) {
            // If statsus is set and lastUrl is not empty, this jumps to the remembered entry
            // instead of going back one step. If no entry matches, it falls through to a plain
            // goBack. Both paths reset statsus.
            if (statsus && !CommonUtils.isEmpty(lastUrl)) {
                val mWebBackForwardList = web_view.copyBackForwardList()
                val index = mWebBackForwardList.currentIndex
                // Finds the first history entry before the current one whose URL is contained in
                // lastUrl. The step count currentIndex - index is always negative, from -index to -1.
                // For example, entry 1 seen from entry 4 gives -3.
                for (j in 0 until index) {
                    val currentIndex = j
                    // The match uses contains, so an entry counts when its URL is a substring of
                    // lastUrl, not only an exact match.
                    if (lastUrl!!.contains(web_view.copyBackForwardList().getItemAtIndex(currentIndex).url)) {
                        web_view.goBackOrForward(currentIndex - index)
                        lastUrl = null
                        statsus = false
                        return
                    }
                }
            }
            statsus = false
            web_view.goBack()
            return
        }
        // Reached only when the WebView has no history left, so the activity closes as usual.
        super.onBackPressed()
    }

    /**
     * H5 跳转到备考计划页
     */
    @JavascriptInterface
    fun goToPreparationPlan(platNo: String, callbackId: String) {
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity2 in the task forward and
        // finishes the activities above it, this one included.
        val intent = Intent(this, MainActivity2::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("push_type", "21b5")
        startActivity(intent)
    }
    /**
     *  设置标题栏背景色并隐藏分割线
     * */
    @JavascriptInterface
    fun setNavigationBar(platNo: String, callbackId: String) {
        val titleBgBean: WebViewTitleBgBean = gson.fromJson(platNo, WebViewTitleBgBean::class.java)
        runOnUiThread {
            // Color.parseColor throws IllegalArgumentException when backgroundColor is not a
            // recognized color string.
            rl_title_bg.setBackgroundColor(Color.parseColor(titleBgBean.backgroundColor))
            include_line.visibility = View.GONE
        }
    }
}
