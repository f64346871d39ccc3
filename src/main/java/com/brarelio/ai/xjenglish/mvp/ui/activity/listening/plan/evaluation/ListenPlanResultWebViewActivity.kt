/*
 * Shows a listening-plan result page in the inherited web view and gives the page's JavaScript two
 * methods to call. customizePreparationPlan replaces this screen with the plan-making screen.
 * customizeStagePageAction acts on its first argument: it either asks for storage permission and
 * then reopens the evaluation with the stored cardId, or returns to the main screen. cardId is set
 * in onCreate, and the retest path forwards it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.evaluation

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.webkit.JavascriptInterface
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.ListenMakePlanActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.Serializable

class ListenPlanResultWebViewActivity: WebViewActivity() {
    var cardId:Int? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing cardId extra becomes 0, so a retest then forwards 0 rather than null.
        cardId = intent.getIntExtra("cardId",0)
    }


    @JavascriptInterface
    fun customizePreparationPlan(obj: String, s: String?){
        startActivity(Intent(this,ListenMakePlanActivity::class.java))
        finish()
    }

    @JavascriptInterface
    fun customizeStagePageAction(obj: String, s: String?) {
        when (obj) {
            "retest" -> {
                // JavaScript-interface methods run on a WebView background thread. The permission
                // request, and the activity launch that follows it, are moved onto the UI thread.
                runOnUiThread {
                PermissionUtil.requestPermission(object :PermissionUtil.RequestPermission{
                    override fun onRequestPermissionSuccess() {
                        // Finishing here takes the result page off the back stack once the retest
                        // screen starts.
                        startActivity(Intent(this@ListenPlanResultWebViewActivity, ListeningEvaluationPrevActivity::class.java).putExtra("cardId", cardId as Serializable?).putExtra("testType", 1))
                        finish()
                    }

                    override fun onRequestPermissionFailure(permissions: List<String>) {

                    }

                    // The dialog is shown only when storage write is among the permanently denied
                    // permissions. It is shown as type 3, with a callback that can send the user
                    // to system settings. The loop breaks at the first match, so the dialog is
                    // shown once.
                    override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                        val requestPermissionDialog= RequestPermissionDialog(this@ListenPlanResultWebViewActivity)
                        val permissionSettingsHelper=PermissionSettingsHelper(this@ListenPlanResultWebViewActivity)
                        requestPermissionDialog.setPermissionListener(PermissionDialogCallback(requestPermissionDialog,permissionSettingsHelper))
                        for(permission in permissions){
                            if(permission.equals("android.permission.WRITE_EXTERNAL_STORAGE",true)){
                                requestPermissionDialog.setPermissionType(3)
                                requestPermissionDialog.show()
                                break
                            }

                        }

                    }
                }, RxPermissions(this),ArmsUtils.obtainAppComponentFromContext(this).rxErrorHandler(),Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }

            }


            "continueLearn" -> {
                    // Unlike the other two paths, this one does not finish, so the result page
                    // stays under the main screen.
                    startActivity(Intent(this, MainActivity2::class.java).putExtra("home_jump_detail","listenPlan"))

            }

        }
    }

}
