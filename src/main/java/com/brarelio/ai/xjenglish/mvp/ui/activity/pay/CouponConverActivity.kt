/*
 * Redeems a coupon code typed into the edit field. Input is trimmed, and if empty a toast is
 * shown. Otherwise the code is sent to IeltsService.redeemGoods through CommonUtils.request. On
 * success the screen reports RESULT_OK to its caller and closes; on failure it stays open and
 * shows an inline error.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.pay

import android.app.Activity
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import kotlinx.android.synthetic.main.activity_coupon_conver.*
import okhttp3.MultipartBody

class CouponConverActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_conver)

        image_back.setOnClickListener {
            onBackPressed()
        }

        text_click.setOnClickListener {
            val text = edit.text.toString().trim()
            // Trimming first means whitespace-only input counts as empty and never reaches the
            // server.
            if (text != "") {
                requestRedeem(text)
            } else {
                showMessage("请输入正确的优惠券")
            }
        }
    }

    private fun showMessage(message: String) {
        CommonUtils.showToast(this, message)
    }

    private fun requestRedeem(code: String) {
        CommonUtils.request(this,IeltsService::class.java,{
          // The body is a multipart form with the single part "code", built fresh for each
          // request.
          it.redeemGoods(MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("code", code).build())
        },{
            CommonUtils.runOnUi(this@CouponConverActivity){
                showMessage("优惠券兑换成功")
                // RESULT_OK is set before finish so the launching activity can tell that a
                // redemption happened. Leaving by the back button keeps the default canceled
                // result.
                setResult(Activity.RESULT_OK)
                finish()
            }
        },{
            CommonUtils.runOnUi(this@CouponConverActivity){
                // On failure the screen stays open, so the user can edit the code and try again.
                text_point.visibility= View.VISIBLE
                text_point.text="当前优惠码有误"
            }
        })

    }
}
