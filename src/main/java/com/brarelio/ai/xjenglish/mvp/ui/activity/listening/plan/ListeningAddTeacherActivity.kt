/*
 * Shows a teaching assistant's WeChat number, QR image and class join code, and lets the user copy
 * either value and open WeChat. The "type" extra picks where the teacher data comes from: the
 * intent itself, WritingService or IeltsReadingService. Each path fills the four private fields
 * and then calls setView, which reads those fields, so setView must run after they are set. The
 * copy buttons also log a click event, and entryType decides how that event is sent.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan

import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.app.utils.copyWechatCodeAndLaunch
import com.brarelio.ai.xjenglish.app.utils.reportListenEvent
import com.brarelio.ai.xjenglish.app.utils.sendListenPlanData
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService
import com.brarelio.ai.xjenglish.mvp.model.api.service.WritingService
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenLogInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.EmptyCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.kingja.loadsir.core.LoadSir
import kotlinx.android.synthetic.main.activity_listening_add_teacher.*

class ListeningAddTeacherActivity: TitleActivity()  {
    // These four fields stay false or null until the intent path or a service callback fills them,
    // and setView reads them only after that.
    private var joined = false
    private var wechatNum: String? = null
    private var wechatImg: String? = null
    private var joinClassCode: String? = null
    // Read once in initData and read again by the click handlers in setView. A value other than 0,
    // 1 or 2 loads nothing and never calls setView.
    private var entryType = 0

    override fun getContentView(): View = View.inflate(this, R.layout.activity_listening_add_teacher, null)

    override fun initData() {
        LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .addCallback(EmptyCallback(R.layout.layout_login_empty))
            .build()
        tv_title_view.text = "添加助教老师"
        view_cut_line.visibility = View.GONE
        // A missing extra defaults to 0, so the screen takes teacher data from extras; any extra
        // that is absent is read as false or null.
        entryType = intent.getIntExtra("type", 0)
        // 0: teacher info passed in the intent, 1: load it from the writing service, 2: from the reading service
            when(entryType){
                0->{
                    joined = intent.getBooleanExtra("hasJoinClass", false)
                    wechatNum = intent.getStringExtra("teacherWxNum")
                    wechatImg = intent.getStringExtra("teacherWxImg")
                    joinClassCode = intent.getStringExtra("joinClassCode")
                    setView()
                }
                1->{
                    getData()
                }
                2->getReadData()
            }
            }

    // On success, the teacherInfo fields are copied through the setters and the view is bound. The
    // failure handler is empty, so on error the screen stays unbound.
    fun getData() {
        kotlin.run {
            sendRequestFullWithDefaults(
                WritingService::class.java,
                { it.getTeacherInfo() },
                {
                    setJoined(it.teacherInfo.isIsJoined)
                    setWechatNum(it.teacherInfo.wxCode)
                    setWechatImg(it.teacherInfo.wxImg)
                    setJoinClassCode(it.teacherInfo.groupCode)
                    setView()
                },
                {})
        }
    }

    // Same flow as getData but against the reading service, whose joined flag is read through an
    // isIsJoined() call.
    fun getReadData() {
            sendRequestFullWithDefaults(
                IeltsReadingService::class.java,
                { it.getTeacherInfo() },
                {
                    setJoined(it.teacherInfo.isIsJoined())
                    setWechatNum(it.teacherInfo.wxCode)
                    setWechatImg(it.teacherInfo.wxImg)
                    setJoinClassCode(it.teacherInfo.groupCode)
                    setView()
                },
                {})

    }

    fun setJoined(joined: Boolean) {
        this.joined = joined
    }

    fun setWechatNum(wechatNum: String?) {
        this.wechatNum = wechatNum
    }

    fun setWechatImg(wechatImg: String?) {
        this.wechatImg = wechatImg
    }

    fun setJoinClassCode(joinClassCode: String?) {
        this.joinClassCode = joinClassCode
    }


    fun setView() {
        tv_wechat.setText("微信号：" + wechatNum)
        tv_code.setText(joinClassCode)

        // When joined, the add section starts collapsed and the expand control is shown. When not
        // joined, ll_add keeps whatever visibility it already has and no expand control is shown.
        if (joined) {
            ll_top.visibility = View.VISIBLE
            tv_expand.visibility = View.VISIBLE
            ll_add.visibility = View.GONE
            img_bottom_bubble.visibility = View.GONE
        } else {
            ll_top.visibility = View.GONE
            tv_expand.visibility = View.GONE
            img_bottom_bubble.visibility = View.VISIBLE
        }
        // The shrink and expand controls swap with each other and toggle ll_add, so only one of
        // them is visible after either tap.
        tv_shrink.setOnClickListener {
            ll_add.visibility = View.GONE
            tv_expand.visibility = View.VISIBLE
            tv_shrink.visibility = View.GONE
        }
        tv_expand.setOnClickListener {
            ll_add.visibility = View.VISIBLE
            tv_shrink.visibility = View.VISIBLE
            tv_expand.visibility = View.GONE
        }

        Glide.with(this)
            .load(wechatImg).apply(
                RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.default_image_personalinfo)
            )
            .into(img_wechat)

        // One bean and one properties object are shared by both copy buttons, so values
        // accumulate. For example, after tapping the code button and then the WeChat button, the
        // second JSON carries both joinClassCode and wechatNum.
        val listenLogInfoBean = ListenLogInfoBean()
        listenLogInfoBean.eventCode= "10110122103"
        listenLogInfoBean.eventName= "分享到第三方"
        listenLogInfoBean.eventType ="track_click"
        val propertiesBean = ListenLogInfoBean.propertiesBean()
        listenLogInfoBean.properties = propertiesBean
        tv_code_wechat.setOnClickListener {
            this.copyWechatCodeAndLaunch(joinClassCode.toString())
            propertiesBean.joinClassCode =joinClassCode
            val json = Gson().toJson(listenLogInfoBean)

            // Type 0 posts the shared bean as JSON. Type 1 reports a separate event with a fresh
            // properties object holding only the code. Type 2 sends no event.
            when(entryType){
                0-> sendListenPlanData(this,json){}
                1-> {
                    val eventProperties = ListenLogInfoBean.propertiesBean()
                    eventProperties.joinClassCode = joinClassCode
                    reportListenEvent(this, "加群码打开微信", "10113161003", "track_click", eventProperties )
                }
            }
        }

        // Mirrors the join-code button, but copies the WeChat number. Under type 1 it reports its
        // own event code with only wechatNum set.
        tv_add_wechat.setOnClickListener {
            this.copyWechatCodeAndLaunch(wechatNum.toString())
            propertiesBean.wechatNum =wechatNum
            val json = Gson().toJson(listenLogInfoBean)

            when(entryType){
                0-> sendListenPlanData(this,json){}
                1-> {
                    val eventProperties = ListenLogInfoBean.propertiesBean()
                    eventProperties.wechatNum = wechatNum
                    reportListenEvent(this, "添加老师微信", "10113161002", "track_click", eventProperties )
                }
            }
        }
    }


}
