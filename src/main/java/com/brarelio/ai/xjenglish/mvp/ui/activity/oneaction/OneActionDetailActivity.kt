/*
 * Shows one item's detail page: a header with title, author, avatar, date, tag and type-specific
 * content views, placed above a paged comment list in a RecyclerView, with like and comment
 * actions in a bottom bar. onCreate inflates the header and wraps its views in a
 * DetailLoadCallback. It then asks the presenter for the detail and for the first comment page.
 * The callbacks rebuild detailViews, update oneActionBean, and append each page to both comments
 * and the adapter, using lastCommentId as the paging cursor. Detail views and their videos are
 * released on pull-to-refresh, when back leaves the page, and in onStop.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.oneaction

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.mvp.IView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseBean
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.CommentBean
import com.brarelio.ai.xjenglish.mvp.model.entity.OneActionBean
import com.brarelio.ai.xjenglish.mvp.presenter.home.OneActionDetailPresenter
import com.brarelio.ai.xjenglish.mvp.ui.adapter.OneActionDetailAdapter
import com.brarelio.ai.xjenglish.mvp.ui.holder.OneActionBaseViewHolder
import com.brarelio.ai.xjenglish.mvp.ui.view.DividerItemDecoration
import com.brarelio.ai.xjenglish.mvp.ui.view.oneaction.detail.LayoutOneActionDetailMixedView
import com.brarelio.ai.xjenglish.mvp.ui.view.oneaction.detail.LayoutOneActionDetailVideoOnlyView
import com.brarelio.ai.xjenglish.mvp.ui.view.oneaction.detail.LayoutOneActionDetailView
import com.shuyu.gsyvideoplayer.GSYVideoManager

/**
 * Implements IView only to satisfy the presenter framework; the IView methods at the end of the
 * class are left empty.
 */
class OneActionDetailActivity : AppCompatActivity(), IView {
    /**
     * Both lateinit fields are assigned late in onCreate, so loadComments and the refresh listener
     * must not run before that point.
     */
    lateinit var adapter: OneActionDetailAdapter
    lateinit var recyclerView: RecyclerView
    
    // 详情内容视图
    val detailViews = mutableListOf<LayoutOneActionDetailView>()
    /**
     * Mirrors the comments handed to the adapter; it is cleared and appended together with
     * adapter.clearComments and adapter.addComments.
     */
    val comments = ArrayList<CommentBean>()

    /**
     * Until the detail request succeeds, only oneActionId is set on this placeholder bean;
     * onSuccess then replaces the whole object.
     */
    var oneActionBean: OneActionBean = OneActionBean()
    val presenter = OneActionDetailPresenter()

    // 最后一条评论 的 commentId
    var lastCommentId = "0"
    
    private val visibleItemIds = HashSet<Int>()
    private val readItemIds = HashSet<Int>()

    // 标签视图
    private var labelView: TextView? = null
    
    // 屏幕高度
    private var screenHeight = 0
    
    // 详情内容加载回调
    inner class DetailLoadCallback(
        private val swipeRefreshLayout: SwipeRefreshLayout,
        private val titleTextView: TextView,
        private val authorTextView: TextView,
        private val avatarView: ImageView,
        private val createTimeTextView: TextView,
        private val readNumTextView: TextView,
        private val contentLayout: LinearLayout
    ) : OneActionDetailPresenter.OneActionDetailCallback {
        
        /**
         * Fills the header and rebuilds the content area from the response; a null data field only
         * stops the spinner and leaves the old content in place.
         */
        override fun onSuccess(oneActionBeanBaseJson: BaseJson<OneActionBean>) {
            swipeRefreshLayout.isRefreshing = false
            if (CommonUtils.isActivityValid(this@OneActionDetailActivity)) {
                if (oneActionBeanBaseJson.data != null) {
                    oneActionBean = oneActionBeanBaseJson.data
                    // The tag is bound once in onCreate from the nearly empty bean and again here
                    // with the loaded data.
                    labelView?.let { OneActionBaseViewHolder.bindTag(oneActionBean, it) }
                    
                    // 设置基本信息
                    titleTextView.text = oneActionBean.title
                    authorTextView.text = oneActionBean.author
                    
                    // 加载头像
                    Glide
                        .with(avatarView)
                        .load(oneActionBean.profilePicUrl)
                        .apply(RequestOptions().placeholder(R.mipmap.ico_my))
                        .into(avatarView)
                    
                    createTimeTextView.text = oneActionBean.createdAt
                    readNumTextView.text = "${oneActionBean.reading} 阅读"
                    // The read count text is filled in but the view is hidden right away.
                    readNumTextView.setVisibility(View.GONE)
                    /**
                     * 下面是底部操作栏点赞,评论信息
                     */
                    findViewById<TextView>(R.id.tv_comment_num).setText("评论 ${oneActionBean.commentCount}")
                    // The bottom-bar comment counter shows the bare count string, while
                    // tv_comment_num shows it with a label.
                    findViewById<TextView>(R.id.tv_comment).setText(oneActionBean.commentCount)
                    //设置是否已经点赞过逻辑放在updateLikeView()
                    updateLikeView(oneActionBean)

                    // A new listener is attached on every successful load, replacing any earlier
                    // one.
                    findViewById<TextView>(R.id.tv_like).setOnClickListener(LikeClickListener())
                    
                    // 清空容器并根据类型加载详情视图
                    contentLayout.removeAllViews()
                    detailViews.clear()
                    
                    // Only types "1" and "2" add content views; any other type leaves the content
                    // area empty under the header.
                    when (oneActionBean.type) {
                        "1" -> { // 纯视频
                            // An optional abstract is shown as a 16dp grey paragraph above the
                            // video, with a 20dp top margin and 1.5x line spacing.
                            if (!TextUtils.isEmpty(oneActionBean.abstractContent)) {
                                var tv_title = TextView(this@OneActionDetailActivity)
                                tv_title.text = oneActionBean.abstractContent
                                tv_title.setTextSize(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    16f
                                )
                                tv_title.setTextColor(Color.rgb(69, 69, 69))
                                tv_title.ellipsize = TextUtils.TruncateAt.END
                                tv_title.setLineSpacing(tv_title.getLineSpacingExtra(), 1.5f)
                                val layoutParams =
                                    LinearLayout.LayoutParams( // Width of TextView
                                        LinearLayout.LayoutParams.WRAP_CONTENT, // Height of TextView
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                    )
                                layoutParams.setMargins(0, DensityUtils.dp2px(this@OneActionDetailActivity, 20f), 0, 0)
                                contentLayout.addView(tv_title, layoutParams)
                            }

                            val videoView = LayoutOneActionDetailVideoOnlyView.create(this@OneActionDetailActivity)

                            videoView.setView(oneActionBean)
                            contentLayout.addView(videoView)
                            detailViews.add(videoView)
                        }
                        "2" -> { // 多种类型
                            // For mixed content, oneActionInfo must be non-null; each entry
                            // becomes its own view, in list order.
                            for (info in oneActionBean.oneActionInfo!!) {
                                val view = LayoutOneActionDetailMixedView.createView(this@OneActionDetailActivity, info)
                                view.setView(info)
                                contentLayout.addView(view)
                                detailViews.add(view)
                            }
                        }
                    }
                }
            }
        }

        /**
         * Only stops the refresh spinner on the UI thread; the header keeps whatever was shown
         * before.
         */
        override fun onError(e: Throwable) {
            e.printStackTrace()
            CommonUtils.runOnUiThread(this@OneActionDetailActivity) { swipeRefreshLayout.isRefreshing = false }
        }

        /**
         * 点赞事件
         */
        inner class LikeClickListener : View.OnClickListener {
            /**
             * Toggles the like through the presenter; the local count and flag change only after
             * the server call succeeds.
             */
            override fun onClick(v: View?) {
                OneActionDetailPresenter().likeOneAction(
                    this@OneActionDetailActivity,
                    oneActionBean.oneActionId, object : OneActionDetailPresenter.GenericCallback<Any> {
                        override fun onSuccess(baseBean: Any) {
                            if (DensityUtils.isContextAlive(this@OneActionDetailActivity)) {
                                // 更新本地点赞数量
                                oneActionBean.likeCount =
                                    ((oneActionBean.likeCount?.toLongOrNull() ?: 0)
                                            + (if (oneActionBean.isLiked) -1 else 1)).toString()
                                oneActionBean.isLiked = !oneActionBean.isLiked
                                // 通知UI更新
                                updateLikeView(oneActionBean)
                            }
                        }

                        override fun onError(e: Throwable) {
                            if (DensityUtils.isContextAlive(this@OneActionDetailActivity)) {
                                Toast.makeText(this@OneActionDetailActivity, "点赞失败", Toast.LENGTH_SHORT).show()
                            }
                        }
                    })
            }
        }
    }
    
    // 加载评论回调
    inner class LoadCommentsCallback : OneActionDetailPresenter.GenericCallback<List<CommentBean>> {
        /**
         * Appends one page of comments; an empty page leaves the cursor and list unchanged.
         */
        override fun onSuccess(commentBeanList: List<CommentBean>) {
            CommonUtils.runOnUiThread(this@OneActionDetailActivity) {
                if (commentBeanList != null && !commentBeanList.isEmpty()) {
                    // The last comment's id becomes the cursor for the next loadComments(false).
                    // For example, a page ending in id "57" makes the next request ask after "57".
                    lastCommentId = commentBeanList.lastOrNull()?.commentId ?: "0"
                    // 将评论添加到adapter中
                    comments.addAll(commentBeanList)
                    adapter.addComments(commentBeanList as ArrayList<CommentBean>)
                    // Goes through notifyAdapterSafely so the refresh is put off while the list is
                    // laying out or scrolling.
                    notifyAdapterSafely()
                    recyclerView.setEnabled(true)
                }
            }
        }
        
        override fun onError(e: Throwable) {
            CommonUtils.runOnUiThread(this@OneActionDetailActivity) {
                Toast.makeText(this@OneActionDetailActivity, "加载评论失败: ${e?.message}", Toast.LENGTH_SHORT).show()
                recyclerView.setEnabled(true)
            }
        }
    }
    
    // 评论输入框事件监听器
    inner class CommentEditorListener : TextView.OnEditorActionListener {
        /**
         * Acts only on the IME send action with non-empty text. It always returns false, so the
         * keyboard's default handling still runs.
         */
        override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (TextUtils.isEmpty(v.text.toString())) {
                    return false
                }
                
                presenter.createComment(this@OneActionDetailActivity, oneActionBean.oneActionId, v.text.toString(), object : OneActionDetailPresenter.GenericCallback<BaseBean> {
                    override fun onSuccess(baseBean: BaseBean) {
                        CommonUtils.runOnUiThread(this@OneActionDetailActivity) {
                            // 导致底部详情评论数字+1
                            oneActionBean.commentCount =
                                ((oneActionBean.commentCount?.toLongOrNull() ?: 0) + 1).toString()
                            findViewById<TextView>(R.id.tv_comment).setText(oneActionBean.commentCount)
                            loadComments(true)
                        }
                    }

                    override fun onError(e: Throwable) {
                        CommonUtils.runOnUiThread(this@OneActionDetailActivity) {
                            Toast.makeText(this@OneActionDetailActivity, "评论发送失败", Toast.LENGTH_SHORT).show()
                        }
                    }
                })

                // 清空EditText
                findViewById<EditText>(R.id.input_comment).setText("")
            }
            return false
        }
    }

    /**
     * The order matters here. The header views must exist before DetailLoadCallback is built, and
     * recyclerView and adapter must be assigned before the first loadComments call at the end.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_one_action_detail)
        findViewById<ImageView>(R.id.back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                this@OneActionDetailActivity.onBackPressed()
            }

        })
        
        // 获取屏幕高度
        val windowManager = this.getSystemService(WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        // Records the default display's height in pixels.
        screenHeight = display.height

        // 从Intent中获取从哪个one action进入的详情页面
        val oneActionId = intent.getStringExtra("one_action_id")
        oneActionBean.oneActionId = oneActionId

        // 创建内容区域的HeaderView
        val headerView = layoutInflater.inflate(R.layout.view_one_action_detail_content, null)
        val titleTextView = headerView.findViewById<TextView>(R.id.title)
        //标签
        val label_View = headerView.findViewById<TextView>(R.id.tv_label)
        labelView = label_View
        label_View.setTypeface(TypefaceHelper.getDefaultTypeface(this))
        // The bean has no detail yet at this point; onSuccess binds the tag again once data
        // arrives.
        OneActionBaseViewHolder.bindTag(oneActionBean, label_View)
        val authorTextView = headerView.findViewById<TextView>(R.id.author)
        val avatarView = headerView.findViewById<ImageView>(R.id.author_photo)
        val createTimeTextView = headerView.findViewById<TextView>(R.id.create_date)
        val readNumTextView = headerView.findViewById<TextView>(R.id.read_num)
        val contentLayout = headerView.findViewById<LinearLayout>(R.id.content_layout)

        // 初始化SwipeRefreshLayout
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.one_action_detail_swipe_refresh_layout)
        val detailLoadCallback = DetailLoadCallback(
            swipeRefreshLayout,
            titleTextView,
            authorTextView,
            avatarView,
            createTimeTextView,
            readNumTextView,
            contentLayout
        )
        
        // 设置下拉刷新
        swipeRefreshLayout.setOnRefreshListener {
            // 释放详情视图
            releaseDetailViews()

            // 清空adapter中的评论列表
            comments.clear()
            adapter.clearComments()

            // 刷新详情
            presenter.getOneActionDetail(this, oneActionId, detailLoadCallback)

            // 刷新评论
            loadComments(true)
        }
        // Fires before the adapter exists; this is fine because the callback only touches header
        // views and the bottom bar.
        presenter.getOneActionDetail(this, oneActionId, detailLoadCallback)

        // 底部留言输入框
        val editText = findViewById<EditText>(R.id.input_comment)
        editText.setOnEditorActionListener(CommentEditorListener())

        // 初始化评论RecyclerView
        recyclerView = findViewById<RecyclerView>(R.id.one_action_detail_recycler_view)
        val linearLayoutManager = LinearLayoutManager(this)
        recyclerView.setLayoutManager(linearLayoutManager)
        
        // 添加分隔线
        recyclerView.addItemDecoration(DividerItemDecoration(this, linearLayoutManager.orientation))
        
        // 创建并设置适配器
        adapter = OneActionDetailAdapter() {
            // 加载更多评论
            loadComments(false)
        }
        
        // 添加HeaderView（内容部分）
        adapter.addHeaderView(headerView)

        // 将评论列表添加到适配器中
        adapter.addComments(comments)
        recyclerView.setAdapter(adapter)
        
        adapter.notifyDataSetChanged()
        // 初始加载评论
        loadComments(true)
    }

    /**
     * Skipped once the activity is no longer alive. It sets the count text and picks the one_like1
     * icon when liked and one_like otherwise, drawn at the start side.
     */
    private fun updateLikeView(oneActionBean: OneActionBean) {
        if (!DensityUtils.isActivityAlive(this)) {
            return
        }
        findViewById<TextView>(R.id.tv_like).setText(oneActionBean.likeCount)
        val like_icon: Drawable? = if (oneActionBean.isLiked)
            getDrawable(R.mipmap.one_like1) else getDrawable(R.mipmap.one_like)
        findViewById<TextView>(R.id.tv_like).setCompoundDrawablesRelativeWithIntrinsicBounds(
            like_icon,
            null,
            null,
            null
        )
    }

    /**
     * With clearExisting, the cursor goes back to "0" and both lists are emptied before the
     * request. The list is disabled until a callback enables it again.
     */
    fun loadComments(clearExisting: Boolean) {
        if (clearExisting) {
            lastCommentId = "0"
            comments.clear()
            adapter.clearComments()
        }
        recyclerView.setEnabled(false)
        presenter.getCommentList(
            this@OneActionDetailActivity,
            oneActionBean.oneActionId,
            lastCommentId,
            LoadCommentsCallback()
        )
    }

    /**
     * Saves the current bean so it can be put back after the activity is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putSerializable(
            "oneActionBean",
            oneActionBean
        )
    }

    /**
     * Replaces the bean after onCreate has already sent its requests with the intent's id.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        oneActionBean = savedInstanceState?.getSerializable("oneActionBean") as OneActionBean
    }

    override fun launchActivity(intent: Intent) {
    }

    /**
     * Notifies only when the list is idle and not laying out; otherwise it tries again every 100
     * ms until those conditions hold. An IllegalStateException is printed and the notify is
     * dropped.
     */
    private fun notifyAdapterSafely() {
        try {
            if (!recyclerView.isInLayout && recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                recyclerView.stopScroll()
                adapter.notifyDataSetChanged()
            } else {
                recyclerView.postDelayed({ notifyAdapterSafely() }, 100)
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    // DetailViews管理方法
    fun releaseDetailViews() {
        GSYVideoManager.releaseAllVideos()
        detailViews.forEach { it.release() }
    }
    
    override fun onBackPressed() {
        // 检查所有详情视图是否需要处理返回键
        var handled = false
        for (view in detailViews) {
            // A non-short-circuit or is used so every detail view receives the back press, even
            // after one has already handled it.
            handled = handled or view.onBackPressed()
        }
        
        // Leaves the page only when no detail view consumed back, releasing the views first.
        if (handled) {
            return
        } else {
            // 释放详情视图
            releaseDetailViews()
            super.onBackPressed()
        }
    }
    
    /**
     * Ends the analytics page track begun in onResume under the same page name.
     */
    override fun onPause() {
        super.onPause()
        AnalyticsTracker.endPageTrack(this, "OneActionDetailActivity")
    }
    
    override fun onResume() {
        super.onResume()
        AnalyticsTracker.beginPageTrack(this, "OneActionDetailActivity")
    }
    
    /**
     * Views are released before super.onStop so playback stops whenever the page is no longer
     * visible.
     */
    override fun onStop() {
        // 释放详情视图
        releaseDetailViews()
        super.onStop()
    }
    
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onDestroy() {
        // The presenter is torn down before the activity's own destruction.
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun showLoading() {
    }

    override fun killMyself() {
    }

    override fun hideLoading() {
    }
}
