/*
 * Blocks on a user-status check: it covers content_layout with a loading view and calls
 * getUserStatus on ListenPlanService, closing itself as soon as the call succeeds without reading
 * the response. On failure it shows the error view, whose reload runs getData again, so the screen
 * stays open until a request succeeds or the user leaves it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListenPlanService
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import kotlinx.android.synthetic.main.activity_listening_plan_check_status.*

// 听力计划：获取用户状态，获取成功后关闭页面
class ListeningPlanCheckStatusActivity : AppCompatActivity() {

    lateinit var loadService: LoadService<*>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_listening_plan_check_status)
        // No default callback is set here, and getData shows the loading view straight away.
        loadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .build()
            .register(content_layout, Callback.OnReloadListener {
                getData()
            })

        getData()
    }

    @SuppressLint("CheckResult")
    fun getData() {
        loadService.showCallback(LoadingCallback::class.java)
        CommonUtils.request(this, ListenPlanService::class.java, {
            it.getUserStatus()
        }, {
            // The result is ignored, and finishing returns to the screen that started this one.
            finish()
        }, {
            loadService.showCallback(ErrorCallback::class.java)
        })
    }

}
