/*
 * Builds a rating dialog with a star bar, a two-column grid of tags (the user may pick up to
 * three), a text field and a submit button. Callers set the tags and level before the view is
 * created, because initRecyclerView hands them to the adapter only once. onViewCreated keeps
 * submit disabled until the rating is nonzero. On submit it passes the rating, the chosen tags as
 * a Gson JSON array and the typed text to the registered OnEvaluateSubmitListener. selectedTags is
 * shared by the tag click handler and the submit step.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.app.utils.wrapValue
import com.brarelio.ai.xjenglish.mvp.ui.adapter.LiveEvaluateAdapter
import com.brarelio.ai.xjenglish.mvp.ui.widget.CustomRatingBar
import com.brarelio.ai.xjenglish.mvp.ui.widget.DialogBuilder

class LiveEvaluateDilog : DialogBuilder() {
    /**
     * Handed to LiveEvaluateAdapter when the grid is built; it is separate from the float rating
     * kept locally in onViewCreated.
     */
    private var level = 0
    /**
     * setEvaluateTags replaces this reference rather than copying it, and it is read only when the
     * grid is built, so a later replacement does not reach the adapter.
     */
    private var evaluateTags = ArrayList<String>()
    /**
     * Tags the user has checked, in click order, at most three; getSelectedTags returns this same
     * list.
     */
    private val selectedTags = ArrayList<String>()
    private var adapter: LiveEvaluateAdapter? = null
    private fun initRecyclerView(view: View) {
        view.apply {
            val layoutManager = GridLayoutManager(this@LiveEvaluateDilog.context, 2)
            val mRcyEvaluate = findViewById<RecyclerView>(R.id.rcy_live_evaluate)
            mRcyEvaluate.layoutManager = layoutManager
            // The spacing of 12 is in dp; the decoration converts it to pixels for each item.
            mRcyEvaluate.addItemDecoration(StaggeredDividerItemDecoration(this@LiveEvaluateDilog.context, 12))
            adapter = LiveEvaluateAdapter(level, evaluateTags)
            mRcyEvaluate.adapter = adapter
            adapter?.setOnItemChildClickListener { _, view, position ->
                view.findViewById<CheckedTextView>(R.id.ctv_evaluate).run {
                    // The limit only blocks checking a fourth tag; unchecking is always allowed,
                    // so with three chosen the user can still clear one.
                    if (selectedTags.size >= 3 && !isChecked) {
                        ToastUtils.showCenterToast(this@LiveEvaluateDilog.context, "最多选择三个标签")
                        return@setOnItemChildClickListener
                    }
                    // toggle flips the state first, so isChecked below already reflects the new
                    // state.
                    toggle()
                    //如果是选中状态则添加到要提交的标签列表，字体变白。否则移除item，字体设置灰色
                    if (isChecked) {
                        // The tag text is taken from the adapter's data at the clicked position.
                        selectedTags.add(adapter!!.data[position])
                        setTextColor(Color.parseColor("#FFFFFF"))
                    } else {
                        // Removing through the iterator drops every entry equal to the tag without
                        // breaking the iteration in progress.
                        with(selectedTags.iterator()) {
                            forEach {
                                if (it == adapter!!.data[position])
                                    remove()
                            }
                        }
                        setTextColor(Color.parseColor("#CCCCCC"))
                    }
                }
            }
        }
    }

    /**
     * Only exact whole ratings 1 to 5 get a description; 0, a fraction such as 2.5, or anything
     * else falls to the default prompt.
     */
    fun getLevelText(level: Float) = when (level) {
        1f -> "非常不满意，各方面讲解都很差"
        2f -> "不满意，比较差"
        3f -> "一般，还需改进"
        4f -> "比较满意，仍可改进"
        5f -> "非常满意，无可挑剔"
        else -> "你的评价会让老师做得更好"
    }

    /**
     * Enables or disables the submit button and restyles it and the rating description to match.
     */
    fun updateSubmitState(tv: TextView, rat: TextView, enable: Boolean) {
        tv.isEnabled = enable
        tv.background.alpha = wrapValue(enable, 255).valueOr(125)
        rat.setTextColor(wrapValue(enable, Color.parseColor("#ffffc600")).valueOr(Color.parseColor("#CCCCCC")))
        tv.setTextColor(wrapValue(enable, Color.WHITE).valueOr(Color.GRAY))
    }

    override fun onViewCreated(view: View) {
        initRecyclerView(view)
        // Shadows the level field; the rating listener writes it and the submit click reads it.
        var level = 0f
        val ratingBar = view.findViewById<CustomRatingBar>(R.id.rating_bar)
        val submitTextView = view.findViewById<TextView>(R.id.tv_submit)
        val ratTV = view.findViewById<TextView>(R.id.tv_level_detail)
        // Submit starts disabled, so a rating must be chosen before anything can be sent.
        updateSubmitState(submitTextView, ratTV, false)

        //评分改变监听
        ratingBar.setOnRatingChangeListener {
            level = it
            ratTV.text = getLevelText(it)
            updateSubmitState(submitTextView, ratTV, it != 0f)
        }
        val editText = view.findViewById<EditText>(R.id.et)
        //提交评价监听
        view.findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            // toInt truncates, so a rating of 4.5 would be sent as 4; the tags go out as a JSON
            // string such as ["a","b"], and with no listener registered the click does nothing.
            evaluateListener?.onSubmit(level.toInt(), Gson().toJson(selectedTags), editText.text.toString())
        }
    }

    /**
     * This must be called before the view is created for the tags to appear in the grid.
     */
    fun setEvaluateTags(evaluateTags: ArrayList<String>) {
        this.evaluateTags = evaluateTags
    }

    fun setLevel(level: Int) {
        this.level = level
    }

    fun getAdapter(): LiveEvaluateAdapter? {
        return adapter
    }

    fun getSelectedTags(): ArrayList<String> {
        return selectedTags
    }

    private var evaluateListener: OnEvaluateSubmitListener? = null

    fun getEvaluateListener(): OnEvaluateSubmitListener? {
        return evaluateListener
    }

    /**
     * Docks the dialog at the right edge at content width and full height, in fullscreen mode; it
     * does nothing while dialog is null.
     */
    fun applyWindowLayout() {
        dialog?.window?.setGravity(Gravity.RIGHT)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    interface OnEvaluateSubmitListener {
        fun onSubmit(level: Int, tags: String, content: String)
    }

    /**
     * Registers the receiver of the submitted evaluation; passing null clears it.
     */
    fun setMEvaluateOnSelectListener(onEvaluateSelectListener: OnEvaluateSubmitListener?) {
        evaluateListener = onEvaluateSelectListener
    }

    /**
     * Puts a gap between the two grid columns by offsetting only the right-hand items.
     */
    inner class StaggeredDividerItemDecoration(private val context: Context?, private val spacing: Int) :
        RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // A view being removed can report NO_POSITION (-1); since -1 % 2 is -1, it falls into
            // the else branch.
            val position = parent.getChildAdapterPosition(view)
            // Converts dp to pixels with the display density; for example, 12 dp at density 2.0
            // gives 24 px. The context must not be null here.
            val sp2px = TypedValue
                .applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    spacing.toFloat(),
                    context!!.resources.displayMetrics
                )
                .toInt()

            // In a two-span grid where each item takes one span, even positions form the left
            // column, so only odd positions get the left gap.
            if (position % 2 == 0) {
                outRect.left = 0
            } else {
                outRect.left = sp2px
            }
        }
    }
}
