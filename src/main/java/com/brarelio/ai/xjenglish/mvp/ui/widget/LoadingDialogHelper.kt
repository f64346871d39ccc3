package com.brarelio.ai.xjenglish.mvp.ui.widget

import android.content.Context

/**
 * The loading dialog under the names the screens call; it is the one dialog of
 * [ProgressDialogHelper], so showing here closes a dialog shown there and the other way round.
 */
object LoadingDialogHelper {
    @JvmStatic
    @JvmOverloads
    fun show(context: Context, messageRes: Int? = null) = ProgressDialogHelper.showProgressDialog(context)

    @JvmStatic
    @JvmOverloads
    fun showLoading(context: Context, messageRes: Int? = null) = show(context, messageRes)

    @JvmStatic fun showLoadingDialog(context: Context) = show(context)
    @JvmStatic fun showLoadingText(context: Context) = show(context)
    @JvmStatic fun showLoadingMessage(context: Context, messageRes: Int) = show(context, messageRes)

    @JvmStatic fun dismiss() = ProgressDialogHelper.dismissProgressDialog()
    @JvmStatic fun dismissLoading() = dismiss()
    @JvmStatic fun hide() = dismiss()
    @JvmStatic fun hideLoading() = dismiss()
    @JvmStatic fun hideLoadingDialog() = dismiss()
    @JvmStatic fun ayncStop() = dismiss()
}
