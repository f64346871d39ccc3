/*
 * Checks the signed-in account and routes to the next screen. onCreate puts LoadSir over
 * content_layout and calls getData, which asks UserService whether accounts need merging. The
 * reply's accountStatus picks mobile binding, account merging or the main screen, and then this
 * activity finishes. A failed request shows the error view, and LoadSir's reload calls getData
 * again. Page tracking starts in onResume and ends in onPause.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.login

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.mvp.model.api.service.UserService
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.EmptyCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import kotlinx.android.synthetic.main.activity_account_check.*
import java.util.Random

class AccountCheckActivity : AppCompatActivity() {
    private val random: Random = Random()
    /**
     * This is assigned in onCreate before the first getData; calling getData earlier throws
     * because the lateinit field is still unset.
     */
    lateinit var mLoadService: LoadService<*>

    fun getData() {
        mLoadService.showCallback(LoadingCallback::class.java)
        CommonUtils.requestService(this, UserService::class.java, {
            it.isUserMergeNeeded()
        }, {
            mLoadService.showSuccess()
            // "0" opens mobile binding, "1" account merging and "2" the main screen. Any other
            // value starts nothing, yet finish below still closes this screen.
            when(it.accountStatus){
                "0"->{
                    openBindMobile()
                }
                "1"->{
                    openAccountMerge()
                }
                "2"->{
                    openMainActivity()
                }
            }
            finish()
        }, { mLoadService.showCallback(ErrorCallback::class.java) })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_check)
        getString2(this, "token",null)

        // Loading is the default callback, so the layout shows the loading state until getData
        // reports.
        val loadSir = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .addCallback(EmptyCallback())
            .setDefaultCallback(LoadingCallback::class.java)
            .build()
        // LoadSir calls this lambda on reload, so the request is retried from the error view.
        mLoadService = loadSir.register(content_layout) {
            getData()
        }

        getData()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    // 提示绑定手机号
    fun openBindMobile() {
        // The launching intent's isFirstLogin is passed on, or false when it is absent.
        startActivity(
            Intent(this, BindMobileActivity::class.java).putExtra(
                "isFirstLogin",
                intent.getBooleanExtra("isFirstLogin", false)
            )
        )
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    // 打开账号合并
    fun openAccountMerge() {
        startActivity(
            Intent(this, AccountMergeActivity::class.java).putExtra(
                "isFirstLogin",
                intent.getBooleanExtra("isFirstLogin", false)
            )
        )
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    fun openMainActivity() {
        val intent = Intent(this, MainActivity2::class.java)
        // This false is only a default: putExtras below copies every incoming extra, so an
        // isFirstLogin from the launching intent replaces it.
        intent.putExtra("isFirstLogin", false)
        val bundle = getIntent().getExtras()
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        // Begin and end calls are paired by the simple class name, so each resume is closed by the
        // next pause.
        AnalyticsTracker.beginPageTrack(this, javaClass.simpleName)
    }

    override fun onPause() {
        super.onPause()
        AnalyticsTracker.endPageTrack(this, javaClass.simpleName)
    }
}
