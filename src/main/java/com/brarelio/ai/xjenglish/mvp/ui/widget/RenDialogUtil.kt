/*
 * Starts a renewal payment, either through a goods-selection dialog or by opening the unified pay
 * web page directly. When no type is given and the list of pay type ids does not hold exactly one
 * id, it joins the ids into a comma list, fetches goods for them from ListenPlanService while a
 * loading dialog shows, and passes the result to a RenewDialog. Otherwise it opens
 * UnifPayWebViewActivity with a URL built from the configured commonPayPageUrl plus payTypeId,
 * serialNumber and webview=1. serialNumber is a shared mutable field, read at the moment the URL
 * is built.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.runIfContextAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListenPlanService
import com.brarelio.ai.xjenglish.mvp.model.entity.GoodsListBeanX
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.pay.UnifPayWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RenewDialog
import okhttp3.MultipartBody

object RenDialogUtil {
    var renewType = 0
        private set
    var payMethod = 1
        private set
    var serialNumber = "0"

    /**
     * 未指定类型且支付类型不止一个时，拉取商品列表并弹出续费弹窗；否则直接打开支付页
     */
    fun startPayment(mContext: Context, status: Int, payTypeIds: ArrayList<Int>, type: Int? = -1, b: Boolean? = false) {
        Log.i("tag", "type==============" + type + "...." + payTypeIds)
        // For example, type -1 with ids [3, 5] takes the dialog path, while type -1 with [3], or
        // type 7 with any list, goes straight to the pay page.
        if (type == -1 && (payTypeIds.isEmpty() || payTypeIds.size != 1)) {
            LoadingDialogHelper.show(mContext)
            var payType = ""
            // Builds "3,5" by adding each id with a trailing comma and then trimming the last
            // comma; an empty list gives an empty payTypeIds field.
            for (i in payTypeIds.indices) {
                payType += payTypeIds[i].toString() + ","
            }
            if (payType.endsWith(",")) {
                payType = payType.substring(0, payType.length - 1)
            }
            sendRequestFullWithDefaults(
                mContext,
                ListenPlanService::class.java,
                { service ->
                    service.getGoodsListInfo(
                        MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("payTypeIds", payType).build()
                    )
                },
                onSuccess = { data ->
                    mContext.runIfContextAlive {
                        // The loading dialog is hidden in both the success and the error
                        // callbacks.
                        LoadingDialogHelper.hide()
                        val renewDialog = RenewDialog()
                        renewDialog.setContext(mContext)
                        renewDialog.setStatus(status)
                        renewDialog.setGoodsList(data.goodsList as ArrayList<GoodsListBeanX>)

                        renewDialog.setLayoutRes(R.layout.dialog_renew)
                        renewDialog.setDialogType("dialog_type_bottom")
                    }
                },
                onError = {
                    LoadingDialogHelper.hide()
                }

            )
        } else {
            var typeCorrected = type

            if (type == -1) {
                // Reached with type -1 only when the list holds exactly one id, so that id becomes
                // the pay type.
                typeCorrected = payTypeIds[0]
            }

            // The URL keeps the query of commonPayPageUrl and appends payTypeId, the current
            // serialNumber and webview=1; the b flag is sent as the "order" extra.
            mContext.startActivity(
                Intent(mContext, UnifPayWebViewActivity::class.java)
                    .putExtra(
                        WebViewActivity.urlExtraKey(), Uri.parse(
                            AppConfig.getInstance().getString("commonPayPageUrl")
                        ).buildUpon()
                            .appendQueryParameter("payTypeId", typeCorrected.toString())
                            .appendQueryParameter(
                                "serialNumber",
                                serialNumber
                            )
                            .appendQueryParameter("webview","1")
                            .toString()
                    )
                    .putExtra("order", b)
            )
        }
    }
}
