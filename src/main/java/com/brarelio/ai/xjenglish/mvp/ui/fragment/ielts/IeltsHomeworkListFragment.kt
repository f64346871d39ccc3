/*
 * Shows a list of IELTS homework entries in a RecyclerView, with a LoadSir service that switches
 * between an empty page and the list depending on whether any entries exist. Entries arrive
 * through setArguments under the key "data" and replace the contents of homeworkList, which the
 * inner adapter holds by reference, so a notifyDataSetChanged is enough to show them. setArguments
 * may run before or after the view exists: before, only the list is filled and onViewCreated later
 * binds it; after, the adapter is refreshed and the load state re-checked. The "type" argument
 * picks an optional tip header, and tapping a row opens ieltsHomeWorkQuestActivity with that
 * entry's fields as extras.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsHomeworkBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.ieltsHomeWorkQuestActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.EmptyCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.brarelio.ai.xjenglish.app.utils.requireView

class IeltsHomeworkListFragment : Fragment() {
    /**
     * The adapter gets this same list object, so it is only cleared and refilled, never
     * reassigned.
     */
    private val homeworkList = ArrayList<IeltsHomeworkBean>()
    /**
     * Assigned in onCreateView; showLoadState checks isInitialized so calls from setArguments
     * before the view exists do nothing.
     */
    lateinit var loadService: LoadService<*>

    /**
     * Empty list shows EmptyCallback; one or more entries show the RecyclerView itself.
     */
    fun showLoadState() {
        if (this::loadService.isInitialized) {
            if (homeworkList.isEmpty()) {
                loadService.showCallback(EmptyCallback::class.java)
            } else {
                loadService.showSuccess()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_ielts_homework_list, container, false)
        val loadSir =
            LoadSir.Builder().addCallback(ErrorCallback()).addCallback(EmptyCallback()).build()
        loadService = loadSir.register(rootView.findViewById<RecyclerView>(R.id.recycler_view)) {
            // 忽略重新加载事件。
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The adapter wraps homeworkList directly, so entries set through setArguments before this
        // point are already visible to it.
        val adapter = IeltsHomeworkListAdapter(homeworkList)
        // "0" and "1" each add one tip header above the rows; a missing argument or any other
        // value leaves the list without a header.
        when (arguments?.getString("type")) {
            "0" -> {
                // The header is built in code: a full-width centered row with 10dp top and 3dp
                // bottom margin, holding grey 11dp text on a rounded background with 18dp side and
                // 6dp vertical padding.
                val tips = LinearLayout(context).apply {
                    val lp = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    lp.setMargins(
                        DensityUtils.dpToPx(context, 0f),
                        DensityUtils.dpToPx(context, 10f),
                        0,
                        DensityUtils.dpToPx(context, 3f)
                    )
                    lp.gravity = Gravity.CENTER
                    layoutParams = lp
                    gravity = Gravity.CENTER

                    val tv = TextView(context).apply {
                        setPadding(
                            DensityUtils.dpToPx(context, 18f),
                            DensityUtils.dpToPx(context, 6f),
                            DensityUtils.dpToPx(context, 18f),
                            DensityUtils.dpToPx(context, 6f)
                        )
                        setTextColor(Color.parseColor("#999999"))
                        setBackgroundResource(R.drawable.bg_radius17_f0f0f0)
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                        text = "提示：作业提交后不可修改呦，同学们要认真答题噢！"
                    }
                    addView(tv)
                }
                // From here the adapter counts one extra row and data rows start at position 1.
                adapter.addHeaderView(tips)
            }

            "1" -> {
                // Same layout as the "0" branch; only the tip text differs.
                val tips = LinearLayout(context).apply {
                    val lp = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    lp.setMargins(
                        DensityUtils.dpToPx(context, 0f),
                        DensityUtils.dpToPx(context, 10f),
                        0,
                        DensityUtils.dpToPx(context, 3f)
                    )
                    lp.gravity = Gravity.CENTER
                    layoutParams = lp
                    gravity = Gravity.CENTER

                    val tv = TextView(context).apply {
                        setPadding(
                            DensityUtils.dpToPx(context, 18f),
                            DensityUtils.dpToPx(context, 6f),
                            DensityUtils.dpToPx(context, 18f),
                            DensityUtils.dpToPx(context, 6f)
                        )
                        setTextColor(Color.parseColor("#999999"))
                        setBackgroundResource(R.drawable.bg_radius17_f0f0f0)
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                        text = "提示：已完成的作业不能再答题了呦～"
                    }
                    addView(tv)
                }
                adapter.addHeaderView(tips)
            }
        }
        // Adapter and layout manager both have to be set before the RecyclerView can lay out any
        // rows.
        recyclerView.adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
        // Rebinds every row so the list matches whatever homeworkList held when the view was
        // created.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter!!.notifyDataSetChanged()
        // If no entries have arrived yet, for example, this shows the empty page.
        showLoadState()
    }

    /**
     * When the view does not exist yet, the null-safe chain skips the refresh and showLoadState
     * skips itself, leaving onViewCreated to display the data.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // Arguments without "data" leave the current entries untouched.
        if (args != null && args.containsKey("data")) {
            homeworkList.clear()
            // Copies the entries into the existing list instead of replacing the object, keeping
            // the adapter's reference valid.
            homeworkList.addAll(args.getSerializable("data") as ArrayList<IeltsHomeworkBean>)
            view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.notifyDataSetChanged()
            showLoadState()
        }
    }

    /**
     * Adapter that places an optional header at position 0 and an optional footer at the last
     * position, with data rows in between.
     */
    inner class IeltsHomeworkListAdapter(private var data: ArrayList<IeltsHomeworkBean>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * View type ids passed to onCreateViewHolder: 0 header, 1 footer, 2 data row.
         */
        private var headerType = 0
        private val footerType = 1
        private val normalType = 2
        private var headerView: View? = null
        private var footerView: View? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createItemHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            return bindItem(holder as IeltsHomeworkListViewHolder, position)

        }

        /**
         * Header and footer rows reuse the stored View as the holder's itemView; only data rows
         * inflate a new layout.
         */
        fun createItemHolder(parent: ViewGroup, viewType: Int): IeltsHomeworkListViewHolder {
            val holder: IeltsHomeworkListViewHolder
            when {
                headerView != null && viewType == headerType -> {
                    holder = IeltsHomeworkListViewHolder(headerView!!)
                }

                footerView != null && viewType == footerType -> {
                    holder = IeltsHomeworkListViewHolder(footerView!!)
                }

                else -> {
                    val view = LayoutInflater.from(parent.context).inflate(
                        R.layout.item_ielts_homework_list_2, parent, false
                    )
                    holder = IeltsHomeworkListViewHolder(view)
                }
            }
            return holder
        }

        /**
         * With a header, position maps to data[position - 1]: for three entries, positions 1 to 3
         * bind data[0] to data[2]. Header rows get no binding.
         */
        fun bindItem(holder: IeltsHomeworkListViewHolder, position: Int) {
            when {
                getItemViewType(position) == normalType && headerView == null -> {
                    holder.bindHomework(data[position])
                }

                getItemViewType(position) == normalType && headerView != null -> {
                    holder.bindHomework(data[position - 1])
                }

                getItemViewType(position) == headerType -> {

                }
            }
        }

        /**
         * Adds one row for each of header and footer that is set: three entries plus a header give
         * 4.
         */
        override fun getItemCount(): Int {
            return when {
                headerView == null && footerView == null -> data.size
                headerView == null && footerView != null -> data.size + 1
                headerView != null && footerView == null -> data.size + 1
                else -> data.size + 2
            }
        }

        /**
         * With neither header nor footer every position is a data row; otherwise position 0 is the
         * header when set and the last position the footer when set.
         */
        override fun getItemViewType(position: Int): Int {
            return when {
                headerView == null && footerView == null -> normalType
                position == 0 && headerView != null -> headerType
                position == itemCount - 1 && footerView != null -> footerType
                else -> normalType
            }
        }

        /**
         * Only one header is kept; the insert notice at 0 lets an attached RecyclerView shift
         * existing rows down.
         */
        fun addHeaderView(v: View) {
            headerView = v
            notifyItemInserted(0)
        }
    }

    /**
     * Declared inner so its click listener can call the fragment's startActivity.
     */
    inner class IeltsHomeworkListViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bindHomework(homework: IeltsHomeworkBean) {
            itemView.findViewById<TextView>(R.id.tv_class_time).text =
                "上课时间：" + homework.classTime
            itemView.findViewById<TextView>(R.id.tv_publish_time).text =
                "作业发布时间：" + homework.publishDate
            itemView.findViewById<TextView>(R.id.tv_description).text = homework.name
            // Only true counts as commented: it hides the tag and uses the a5c4f5 border; false or
            // null shows the tag with the eeeeee border.
            if (homework.isCommented == true) {
                CommonUtils.hide(itemView.findViewById<RelativeLayout>(R.id.rl_tag))
                itemView.findViewById<LinearLayout>(R.id.root_layout)
                    .setBackgroundResource(R.drawable.bg_radius8_ffffff_and_stroke_a5c4f5)
            } else {
                CommonUtils.show(itemView.findViewById<RelativeLayout>(R.id.rl_tag))
                itemView.findViewById<LinearLayout>(R.id.root_layout)
                    .setBackgroundResource(R.drawable.bg_radius8_ffffff_and_stroke_eeeeee)
            }
            // The listener is replaced on each bind, so a recycled row always opens the entry it
            // currently shows.
            itemView.setOnClickListener {
                val intent = Intent(
                    itemView.context,
                    ieltsHomeWorkQuestActivity::class.java
                )
                // Extras carry the entry's name, id, submitted flag and timeout flag under these
                // keys.
                intent.putExtra("title", homework.name)
                intent.putExtra("homeworkid", homework.homeworkId)
                intent.putExtra("submit", homework.isUserSubmitted)
                intent.putExtra("isTimeout", homework.isTimeout)
                startActivity(intent)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }
}
