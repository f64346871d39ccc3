/*
 * Shows a centred dialog built from the fixed agreement layout, which the user can't close by
 * touching outside or pressing back. Its message text holds two clickable titles, and each one
 * opens WebViewActivity with a URL read from string resources. The caller sets context and
 * registers button listeners before the first show(); createDialog() attaches them and then clears
 * the map. The Dialog is created once and reused on every later show().
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.support.v4.util.ArrayMap
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class PrivacyAgreementDialog {

    /**
     * Must be set before show(); the span clicks and colours also read it, with non-null
     * assertions.
     */
    var context: Context? = null
    private var dialog: Dialog? = null
    private val clickListeners = ArrayMap<Int, View.OnClickListener>()

    private fun createDialog() {
        dialog = Dialog(context, R.style.dialog_bottom_full)
        // Outside touches and back presses don't close it, so it closes only through code that
        // calls dismiss().
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        val window = dialog?.window
        window?.setWindowAnimations(R.style.share_animation) //添加动画
        val layout = R.layout.dialog_agreement_privacy
        val inflate = View.inflate(context, layout, null)
        // Listeners added after the first show() are never attached, because createDialog runs
        // only once.
        for (id in clickListeners.keys) {
            inflate.findViewById<View>(id)?.setOnClickListener(clickListeners[id])
        }

        val tv_agreement_privacy = inflate.findViewById<TextView>(R.id.tv_agreement_privacy)
        val text = "你可通过阅读《用户服务协议》和《隐私政策》，了解我们申请使用相关权限的情况，以及对你个人隐私的保护措施。"
        // indexOf gives each title's start offset; the end is start plus the title's length, so
        // each span covers the title including its brackets, e.g. the six characters of 《隐私政策》.
        val indexAgreement = text.indexOf("《用户服务协议》")
        val indexPrivacy = text.indexOf("《隐私政策》")
        val ssb = SpannableString(text)
        ssb.setSpan(object : ClickableSpan() {

            @SensorsDataInstrumented
            override fun onClick(widget: View) {
                // Opens the user-agreement page, passing the URL under the key from
                // WebViewActivity.urlExtraKey().
                context!!.startActivity(
                    Intent(context, WebViewActivity::class.java)
                        .putExtra(WebViewActivity.urlExtraKey(), context!!.getString(R.string.user_rule_url))
                )
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
            }
            // Draws the link in the app's main colour and removes the underline that ClickableSpan
            // draws by default.
            override fun updateDrawState(ds: TextPaint?) {
                super.updateDrawState(ds)
                ds?.color = context!!.resources.getColor(R.color.app_main_color);
                ds?.setUnderlineText(false)
            }
        }, indexAgreement, indexAgreement + "《用户服务协议》".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        ssb.setSpan(object : ClickableSpan() {
            @SensorsDataInstrumented
            override fun onClick(widget: View) {
                // Same as the first span, but with the privacy-policy URL.
                context!!.startActivity(
                    Intent(context, WebViewActivity::class.java)
                        .putExtra(WebViewActivity.urlExtraKey(), context!!.getString(R.string.privacy_rule_url))
                )
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
            }

            override fun updateDrawState(ds: TextPaint?) {
                super.updateDrawState(ds)
                ds?.color = context!!.resources.getColor(R.color.app_main_color);
                ds?.setUnderlineText(false)
            }
        }, indexPrivacy, indexPrivacy + "《隐私政策》".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        //设置该属性，否则点击事件不响应
        tv_agreement_privacy.movementMethod = LinkMovementMethod.getInstance()
        //设置文字
        tv_agreement_privacy.text = ssb
        // The gravity and size are applied after the content view is set, so the window wraps the
        // inflated layout in the centre.
        window?.setContentView(inflate) //设置布局
        window?.setGravity(Gravity.CENTER)
        window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The listeners are already attached to the views, so the map is no longer needed.
        clickListeners.clear() //用完即释放
    }

    fun addClickListener(id: Int, listener: View.OnClickListener) {
        clickListeners[id] = listener
    }

    /**
     * Creates the dialog on the first call only; each later call shows the same instance again.
     */
    fun show(): PrivacyAgreementDialog {
        if (dialog == null) {
            createDialog()
        }
        dialog?.show()
        return this
    }

    fun dismiss() {
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }
}
