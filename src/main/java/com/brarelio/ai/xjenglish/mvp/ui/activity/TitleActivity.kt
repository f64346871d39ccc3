/*
 * Hosts a subclass's screen inside a shared title-bar layout. onCreate inflates activity_title2,
 * asks the subclass for its content view and puts it into the view_contenner container, then wires
 * the left title button to close the screen. It calls initData last, so a subclass's setup runs
 * once its views and the title bar exist. Subclasses supply only getContentView and initData.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.brarelio.ai.xjenglish.R

/**
 * Subclasses should not call setContentView themselves, since that would replace the layout
 * holding the title bar and container.
 */
abstract class TitleActivity : com.brarelio.ai.xjenglish.mvp.ui.activity.writing.WritingBaseActivity() {

    /**
     * Returning null leaves the container empty, so the screen shows only the title bar.
     */
    protected abstract fun getContentView(): View?

    protected abstract fun initData()

    /**
     * 添加子类布局到Activity，本Activity为标题栏
     */
    fun attachContentView() {
        // With a null view nothing is added; each further call adds another child to the same
        // container.
        getContentView()?.let {
            // MATCH_PARENT in both directions lets the subclass view fill the container's full
            // space below the title bar.
            findViewById<LinearLayout>(R.id.view_contenner).addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    fun initTitleBar() {
        // The whole left area of the title bar, not only its icon or text, closes this activity
        // like the back button.
        findViewById<RelativeLayout>(R.id.rl_title_left).setOnClickListener {
            finish()
        }

        // 删除contenner里存在的view
        var removeContentView: (View) -> Unit = { findViewById<LinearLayout>(R.id.view_contenner).removeView(it) }

        // 设置布局背景色
        var setContentBackgroundColor: (Int) -> Unit = { findViewById<LinearLayout>(R.id.view_contenner).setBackgroundColor(it) }

        // 设置布局背景图片
        var setContentBackgroundResource: (Int) -> Unit = { findViewById<LinearLayout>(R.id.view_contenner).setBackgroundResource(it) }

        // 设置title，显示textview
        var setTitleText: (String) -> Unit = {
            findViewById<TextView>(R.id.tv_title_view).text = it
        }

        // 右上图片按钮文字
        var setRightText: (String) -> Unit = { findViewById<TextView>(R.id.tv_title_right).text = it }

        // 右上图片按钮图标
        var setRightIcon: (Int) -> Unit = {
            findViewById<ImageView>(R.id.iv_title_right).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_title_right).setImageResource(it)
        }

        // 左上按钮文字
        var setLeftText: (String) -> Unit = {
            findViewById<TextView>(R.id.tv_title_left).text = it
        }

        // 左上按钮图标
        var setLeftIcon: (Int) -> Unit = {
            findViewById<ImageView>(R.id.iv_title_left).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_title_left).setImageResource(it)
        }

        // 隐藏线条
        var hideCutLine: () -> Unit = {
            findViewById<TextView>(R.id.view_cut_line).visibility = View.GONE
        }

        // 显示view
        var showView: (View, Int) -> Unit = {

            v, r ->

            if (r != 0)
                v.setBackgroundResource(r)
            v.visibility = View.VISIBLE

        }

        // 影藏view
        var hideView: (View) -> Unit = {
            v ->
            v.visibility = View.INVISIBLE
        }

        // 影藏view
        var goneView: (View) -> Unit = {
            v ->
            v.visibility = View.GONE
        }

        // 隐藏标题栏
        var hideTitleBarLayout: () -> Unit = {

            findViewById<RelativeLayout>(R.id.rl_title_activity).visibility = View.GONE
        }


        var hideTitleBarLayoutDirect: () -> Unit = {
            findViewById<RelativeLayout>(R.id.rl_title_activity).visibility = View.GONE

        }

        // 启动新的activity
        var startActivityWith: (Class<*>) -> Unit = {
            var intent = Intent(this, it)
            startActivity(intent)
        }

        // 启动新的activity
        var startActivityAndFinish: (Class<*>) -> Unit = {
            var intent = Intent(this, it)
            startActivity(intent)
            finish()
        }

        // 启动新的activity,传递bundle
        var startActivityWithBundle: (Class<*>, Bundle) -> Unit = { className: Class<*>, bundle: Bundle ->
            var intent = Intent(this, className)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run first, because attachContentView and initTitleBar look up view_contenner
        // and the title views in this layout. Those lookups only succeed after inflation.
        setContentView(R.layout.activity_title2)
        attachContentView()
        initTitleBar()
        // This runs after the content is attached, so subclass code can look up its own views and
        // change the title bar here.
        initData()
    }

}
