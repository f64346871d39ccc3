/*
 * Shows a pull-to-refresh list of reading passages from IeltsReadingService for the kind chosen by
 * the type argument, and lets the user skip a passage with a reason. getData requests the list,
 * marks the first entry isFirst, passes the vip flag and the list to the adapter, and stops the
 * refresh spinner. Child clicks send the skip icon through showReasonDialog into addTags, where
 * each reason tag posts a removal and drops the row. The start button opens a study or detail
 * dialog chosen by the item's status. The adapter exists only after initView, and getData runs
 * from both setArguments and onViewCreated.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts.reading

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import android.support.v4.app.Fragment
import com.brarelio.ai.xjenglish.app.utils.requireView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.FlexboxLayout
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.Application
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadRecommendBean.ListBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading.IeltsReadRealQuestionActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading.IeltsReadingRecommendActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.ReadDialogUtils
import com.brarelio.ai.xjenglish.mvp.ui.widget.BottomDialogBuilder
import com.brarelio.cardstackview.internal.DimensUtils

import okhttp3.MultipartBody

/**
 * 阅读推荐页面
 */
class IeltsReadingCommendFragment : Fragment() {
    /**
     * This is set only from the arguments. Values 0 and 1 decide which host activity the skip
     * dialog's cancel button casts to.
     */
    var type = 0 //0:推荐 1:真题
        private set
    var adapter: IeltsReadingCommendAdapter? = null
        private set
    /**
     * This is the initial backing list handed to the adapter; each successful load replaces it
     * through setNewData.
     */
    private val dataList: ArrayList<ListBean> = ArrayList()
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        type = args?.getInt("type", 0) ?: 0
        // This usually runs before the view exists. The request still goes out, but its adapter
        // calls are skipped while the adapter is null and the spinner is untouched; onViewCreated
        // requests again.
        getData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ielts_fragment_reading_recommend, container, false)
    }

    /**
     * 获取数据
     */
    private fun getData() {
        Log.i("tag", "type===========$type")
        // The second lambda handles success and the third failure. Both clear the spinner only
        // while a view exists, since the reply can arrive after the view is gone and requireView
        // would then throw.
        context.sendRequestFullWithDefaults(
                IeltsReadingService::class.java,
                { ieltsReadingService -> ieltsReadingService.getRecommandQuestions(type) },
                { listBeanReadRecommendBean ->
                    adapter?.setVip(listBeanReadRecommendBean.isVip)
                    // The guard keeps an empty result from indexing list[0]; an empty list shows
                    // the adapter's empty view instead.
                    if (listBeanReadRecommendBean.list.size > 0) {
                        listBeanReadRecommendBean.list[0].isFirst = true
                    }
                    adapter?.setNewData(listBeanReadRecommendBean.list)
                    if (null != view) {
                        val swipeRefreshLayout: SwipeRefreshLayout =
                            requireView().findViewById(R.id.swipe_refresh_layout)
                        swipeRefreshLayout.isRefreshing = false
                    }
                },
                {
                    if (null != view) {
                        val swipeRefreshLayout: SwipeRefreshLayout =
                            requireView().findViewById(R.id.swipe_refresh_layout)
                        swipeRefreshLayout.isRefreshing = false
                    }
                }
            )
    }

    /**
     * initView must run before getData so that the adapter exists when the reply arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        getData()
    }

    private fun initView() {
        val swipeRefreshLayout: SwipeRefreshLayout = requireView().findViewById(R.id.swipe_refresh_layout)
        swipeRefreshLayout.setOnRefreshListener {
            // The spinner is set here and cleared by getData on either success or failure.
            swipeRefreshLayout.isRefreshing = true
            getData()
        }
        requireView().findViewById<RecyclerView>(R.id.rcy_recommend).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rcy_recommend).isNestedScrollingEnabled = false
        adapter = IeltsReadingCommendAdapter(R.layout.item_reading_recommend, dataList)
        // The adapter shows this view whenever its data is empty, including after the last row is
        // removed by a skip.
        val mEmptyView: View = View.inflate(activity, R.layout.common_empty_view, null)
        (mEmptyView.findViewById<View>(R.id.tv_empty) as TextView).text = "Oops!!! 没题练了吧！\n给你指条明路，前往狂暴阅读模式"
        adapter?.setEmptyView(mEmptyView)
        requireView().findViewById<RecyclerView>(R.id.rcy_recommend).adapter = adapter
        adapter?.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { baseQuickAdapter, view, position ->
                    val data: ListBean =
                        baseQuickAdapter.data[position] as ListBean
                    when (view.id) {
                        R.id.iv_skip -> {
                            val textId: String = data.textId
                            showReasonDialog(textId, position)
                        }
                        // Statuses 0 and 1 open the study dialog with that status passed through.
                        // Status 2 opens the detail dialog, and any other status does nothing.
                        R.id.tv_start_study -> when (data.status) {
                            0 -> ReadDialogUtils.showStudyDialog(
                                context!!,
                                data.textId,
                                0
                            )
                            1 -> ReadDialogUtils.showStudyDialog(
                                context!!,
                                data.textId,
                                1
                            )
                            2 ->
                                ReadDialogUtils.showDetailDialog(context!!, data.textId)
                        }
                    }
                }
    }


    /**
     * 推荐跳过弹窗
     */
    fun showReasonDialog(textId: String, position: Int) {
        // Each reason text is sent verbatim as the reason field when its tag is tapped.
        val sign = listOf("已做过并掌握", "重复推荐", "不感兴趣")
        val builder = BottomDialogBuilder()
        builder.setContext(activity)
        builder.setLayoutRes(R.layout.dialog_read_recommend_skip_layout)
        // Cancel switches a tab on the host and needs the host activity to match type (0 for the
        // recommend activity, 1 for the real-question one); otherwise the cast throws.
        builder.setClickListener(R.id.cancel) {
                    if (type == 0) {
                        (activity as IeltsReadingRecommendActivity).switchTab(1, 0, 1)
                    } else if (type == 1) {
                        (activity as IeltsReadRealQuestionActivity).switchTab(1, 0, 1)
                    }
                    builder.dismiss()
                }
        builder.setDialogType("dialog_type_center")
        val dialog = builder.getDialog()
        val mFlexboxLayout = dialog?.findViewById<FlexboxLayout>(R.id.flex_layout)
        // The dialog layout must contain flex_layout, or the non-null assertion throws.
        addTags(
            builder.getContext()!!,
            sign,
            mFlexboxLayout!!, textId, builder.getDialog(), position
        )
    }

    /**
     * 添加跳过原因标签，点击后提交原因并移除该条推荐
     */
    fun addTags(
        context: Context,
        sign: List<String>,
        mFlexboxLayout: FlexboxLayout,
        textId: String,
        dialog: Dialog?,
        position: Int
    ) {
        // Existing tags are cleared first so that filling the same layout again does not duplicate
        // them.
        mFlexboxLayout.removeAllViews()
        if (sign.isEmpty()) {
            return
        }
        for (i in sign.indices) {
            val tag = sign[i]
            val mTextView = TextView(context)
            mTextView.setBackgroundResource(R.drawable.ielts_bg_read_recommend_skip)
            mTextView.text = tag
            mTextView.setTextColor(Color.parseColor("#307BFE"))
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            mTextView.gravity = Gravity.CENTER
            mTextView.setOnClickListener {
                // The request is a multipart form with textId and the tapped reason. On success it
                // closes the dialog and removes the row.
                context.sendRequestFullWithDefaults(
                    IeltsReadingService::class.java,
                    { ieltsReadingService ->
                        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("textId", textId)
                            .addFormDataPart("reason", mTextView.text.toString())
                            .build()
                        ieltsReadingService.removeRecommandQuestion(body)
                    },
                    {
                        dialog?.dismiss()
                        // The position was captured when the dialog opened, and a refresh may have
                        // replaced the list since then. The row is removed only if that position
                        // still holds the same textId. For example, if a refresh puts another
                        // passage at position 3, that row is kept.
                        if ((adapter?.data?.getOrNull(position) as? ListBean)?.textId == textId) {
                            adapter?.remove(position)
                        }
                    }
                )
            }
            // Each tag is a fixed 120 by 32 dp converted to pixels. The 16 dp top and 10 dp right
            // margins space tags as the FlexboxLayout wraps them.
            val lp = FlexboxLayout.LayoutParams(
                DensityUtils.dp2px(Application.appContext, 120f),
                DensityUtils.dp2px(Application.appContext, 32f)
            )
            lp.setMargins(
                0, DimensUtils.dpToPx(context, 16f),
                DimensUtils.dpToPx(context, 10f), 0
            )
            mTextView.layoutParams = lp
            mFlexboxLayout.addView(mTextView)
        }
    }
}
