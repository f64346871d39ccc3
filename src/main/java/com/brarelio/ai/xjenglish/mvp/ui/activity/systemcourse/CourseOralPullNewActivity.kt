/*
 * Shows the invite-reward screen: it loads invite info from CommonService each time the screen
 * resumes, switches between the con and con_full layouts by payment state, and splits invited
 * users into columns of five for two horizontal RecyclerViews that share one adapter. onCreate
 * registers LoadSir on fl_root and then runs initViews, which wires the click handlers and the
 * adapter over groupedUsers. getData20 clears that list, shows loading, and on success fills it
 * again, updates the adapter and binds the share action to tv_next. The share dialog falls back to
 * fixed texts when the title or content is null, and it closes after any share target is tapped.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.mvp.model.api.service.CommonService
import com.brarelio.ai.xjenglish.mvp.model.entity.OralInvateInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.pay.BuyVipActivity2
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.EmptyCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.DialogBuilder
import com.brarelio.ai.xjenglish.mvp.ui.widget.ShareHelper
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import kotlinx.android.synthetic.main.activity_course_oral_pull_new.*

/**
 * 邀请有礼页面
 */
class CourseOralPullNewActivity : AppCompatActivity() {

    // Assigned in onCreate before any load runs; the showLoading, showContent and showError
    // helpers would throw if called before that.
    lateinit var loadService: LoadService<*>
    // Holds the dialog last built by showShareDialog, so its click handlers can dismiss it.
    var shareDialog: DialogBuilder? = null//分享
    // adapter
    var adapter: CourseOralPullNewAdapter? = null
    // 分享QQ接口
    val shareCallback = ShareHelper.ShareQQListener()


    // 每列数据源
    var currentUsers = ArrayList<OralInvateInfoBean.InvateUsersBean>()

    // 分割后的用户数据
    var groupedUsers = ArrayList<List<OralInvateInfoBean.InvateUsersBean>>()

    //初始化控件
    private fun initViews() {
        // tv_friend is made visible only when isPayed is 1; getData20 hides it for 0.
        tv_friend.setOnClickListener {
            startActivity(Intent(this, CourseOralFriendsActivity::class.java))
        }
        //返回
        img_back.setOnClickListener {
            onBackPressed()
        }
        tv_next_finish.setOnClickListener {
            startActivity(Intent(this, BuyVipActivity2::class.java))

        }
        img_back_finish.setOnClickListener {
            onBackPressed()
        }


        // The span runs from the first "3" up to and including "天" (indexOf + 1 is the exclusive
        // end), so only "3天" is coloured.
        val stringBuilder = SpannableString("被邀请用户也能获得3天\nAI口语课会员哦")
        stringBuilder.setSpan(
            //ForegroundColorSpan：需要在一段文本中改变其前景色时
            ForegroundColorSpan(Color.parseColor("#FF666C")),
            stringBuilder.indexOf("3"),
            stringBuilder.indexOf("天") + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv_day.text = stringBuilder

        // Each RecyclerView needs its own LayoutManager, because one manager cannot be attached to
        // two RecyclerViews.
        val layout = LinearLayoutManager(this)
        layout.orientation = LinearLayoutManager.HORIZONTAL
        rcy_pull_new.layoutManager = layout

        val layout1 = LinearLayoutManager(this)
        layout1.orientation = LinearLayoutManager.HORIZONTAL
        rcy_pull_new_finish.layoutManager = layout1
        // The adapter gets the groupedUsers list itself. Both lists display the same columns, and
        // later changes to groupedUsers reach both.
        adapter = CourseOralPullNewAdapter(R.layout.item_pull_new_card, groupedUsers)

        rcy_pull_new.adapter = adapter
        rcy_pull_new_finish.adapter = adapter
    }

    /**
     * 获取邀请信息
     */
    private fun getData20() {
        // Clears before each request so a repeated onResume does not add the same columns twice.
        groupedUsers.clear()
        adapter?.notifyDataSetChanged()
        showLoading()
        request(
            CommonService::class.java,
            {
                it.getInvateInfo()
            },
            { bean ->
                showContent()
                //设置页面状态
                adapter?.tipType = bean.isPayed
                // Reset on every load; it becomes true only in the unpaid case with 15 or more
                // invitees.
                adapter?.allInvited = false
                // isPayed values other than 0 and 1 leave the image and layout visibility as they
                // were.
                when (bean.isPayed) {
                    0
                    ->{
                        //图片
                        img_text.setImageResource(R.mipmap.img_pull_new_pay);//标题
                        tv_friend.visibility=View.INVISIBLE
                        val invateUsers = bean.invateUsers
                        // 15 invitees is the threshold. At 15 or more, con is shown in place of
                        // con_full and the adapter is told everyone is invited.
                        if (invateUsers.isNotEmpty() && bean.invateUsers.size >= 15){
                            con_full.visibility=View.GONE
                            con.visibility=View.VISIBLE
                            adapter?.allInvited = true
                        }else {
                            con_full.visibility=View.VISIBLE
                            con.visibility=View.GONE
                        }

                    }
                    1->{
                        //图片
                        img_text.setImageResource(R.mipmap.img_pull_new_renew)
                        tv_friend.visibility=View.VISIBLE
                        con_full.visibility=View.VISIBLE
                        con.visibility=View.GONE
                    }
                }

                val invateUsers = bean.invateUsers
                // With no invitees, tv_time is hidden, but the expired branch below can still set
                // its text.
                if (invateUsers.isNotEmpty()){
                    tv_time.visibility=View.VISIBLE
                    //恭喜助力成功，会员有效期至.....
                    tv_time.text = "恭喜助力成功，会员有效期至" + bean.vipEndTime
                }else {
                    tv_time.visibility=View.INVISIBLE
                }

                // An expired vipEndTime replaces the congratulation text with a purchase prompt,
                // keeping the visibility chosen above.
                val invite_end_time = bean.vipEndTime
                //已经过期
                if (invite_end_time.contains("已过期")) {
                    val stringBuilder = SpannableString("很抱歉你的会员体验已过期，戳我立即购买")
                    val clickableSpan: ClickableSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            //支付框
                            startActivity(Intent(this@CourseOralPullNewActivity, BuyVipActivity2::class.java))
                        }
                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.isUnderlineText = false // 取消下划线
                        }
                    }
                    // The clickable range starts at "立即" and spans 4 characters ("立即购买"), which
                    // ends exactly at the end of the string.
                    stringBuilder.setSpan(
                        clickableSpan,
                        stringBuilder.indexOf("立即"),
                        stringBuilder.indexOf("立即") + 4,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    // Without LinkMovementMethod, the TextView does not send taps to
                    // ClickableSpan.
                    tv_time.movementMethod= LinkMovementMethod.getInstance() // 否则点击无反应
                    tv_time.text = stringBuilder
                }
                // Grouping example: with 12 users, columns are closed at indexes 4 and 9. Users 10
                // and 11 remain, and because 12 < 15 a "待邀请" placeholder is added, giving 3
                // columns. With 10 users, the placeholder forms its own column. With 17, the
                // leftover 2 form a column with no placeholder. With 15, no extra column is added.
                currentUsers.clear()
                //分割列数据
                for ((index, user) in bean.invateUsers.withIndex()) {
                    currentUsers.add(user)
                    if ((index + 1) % 5 == 0) {
                        // The filled list goes into groupedUsers and a fresh one takes its place,
                        // so columns never share a list.
                        groupedUsers.add(currentUsers)
                        currentUsers = ArrayList()
                    }
                }
                if (bean.invateUsers.size < 15){
                    currentUsers.add(OralInvateInfoBean.InvateUsersBean("待邀请", "empty"))
                    groupedUsers.add(currentUsers)
                } else if (currentUsers.isNotEmpty()) {
                    groupedUsers.add(currentUsers)
                }

                // Passes the same groupedUsers instance the adapter already holds.
                adapter?.setNewData(groupedUsers)
                val view = LayoutInflater.from(this).inflate(R.layout.item_foot_space, null, false)
                adapter!!.removeAllFooterView()
                // A spacer footer is placed after the last column, at index groupedUsers.size,
                // with orientation 0 for the horizontal lists.
                adapter!!.addFooterView(view, groupedUsers.size, 0)

                // The listener is replaced on every load, so sharing always uses the latest
                // invateInfo.
                setupNextButton(bean.invateInfo)//下一步按钮
                adapter?.setShareBean(bean.invateInfo)

                // Scrolls the page and both lists to the end so the newest column, or the
                // placeholder, is visible.
                nest_scroll.fullScroll(View.FOCUS_DOWN);
                rcy_pull_new.scrollToPosition(groupedUsers.size - 1)
                rcy_pull_new_finish.scrollToPosition(groupedUsers.size - 1)
            },
            {
                // On failure the error view is shown, and tapping it reruns getData20 through the
                // LoadSir reload callback.
                showError()
            })
    }

    //加载状态
    private fun showLoading() {
        loadService.showCallback(LoadingCallback::class.java)
    }

    private fun showContent() {
        loadService.showSuccess()
    }


    private fun showError() {
        loadService.showCallback(ErrorCallback::class.java)
    }

    /**
     * 点击分享
     */
    fun setupNextButton(bean: OralInvateInfoBean.InvateInfoBean) {
        tv_next.setOnClickListener {
            showShareDialog(bean)
        }
    }

    /**
     * 点击后弹出分享框
     */
    fun showShareDialog(bean: OralInvateInfoBean.InvateInfoBean) {
        // Only the title and content have fallbacks; imageUrl and invateUrl are passed to
        // ShareHelper unchanged.
        val title = bean.title ?: "就差一个你！好课0元学，送你口语课！"
        val content = bean.content ?: "帮帮我！不止帮你省钱！你也可以领到0元好课啦，手慢无~"
        val imageUrl = bean.imageUrl
        val url = bean.invateUrl
        //分享框
        val builder = DialogBuilder()
        builder.setContext(this)
        builder.setLayoutId(R.layout.dialog_share_study)
        builder.setClickListener(R.id.tv_wechat_moment) {
            ShareHelper.shareToWeChatTimeline(this, url, title, content, imageUrl, 0)
            shareDialog?.dismiss()
        }
        builder.setClickListener(R.id.tv_wechat) {
            ShareHelper.shareToWeChatSession(this, url, title, content, imageUrl, 0)
            shareDialog?.dismiss()
        }
        builder.setClickListener(R.id.tv_qq) {
            ShareHelper.shareToQQ(this, url, shareCallback, title, content, imageUrl, 0)
            shareDialog?.dismiss()
        }
        builder.setCloseId(R.id.iv_close)
        builder.show("dialog_type_bottom")
        // Stored after show. The click handlers only run later, so by then they see this builder
        // and can dismiss it.
        shareDialog = builder
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_oral_pull_new)

        // 初始化 LoadService
        val loadSir = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .addCallback(EmptyCallback(R.layout.empty_course_load))
            .setDefaultCallback(LoadingCallback::class.java)
            .build()
        // The reload lambda fires when the user taps a LoadSir callback view such as the error
        // state.
        loadService = loadSir.register(fl_root) {
            // 重试逻辑
            getData20()
        }
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the invite state after returning from
        // BuyVipActivity2 or the friends screen.
        getData20()
    }


}
