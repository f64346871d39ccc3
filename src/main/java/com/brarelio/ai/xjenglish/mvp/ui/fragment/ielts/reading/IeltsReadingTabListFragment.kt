/*
 * Shows one tab of IELTS reading practice sets: it fetches grouped sets for the type, subType and
 * setId taken from the arguments, flattens each group into a header row followed by set rows, and
 * binds them through an adapter that picks a layout per row type. Fetching waits until the view
 * exists and the tab is visible, and then happens once per created view. Tapping a set opens the
 * exercise screen directly, or, for a partly answered set, first asks through a bottom dialog
 * whether to continue or restart. Returning from that screen fetches the list again.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts.reading

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.jess.arms.utils.ArmsUtils
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.LocalBroadcastUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenQuestListBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenQuestListSourceBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading.IeltsReadingExerciseActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.IeltsWordsEmptyCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.tencent.liteav.demo.play.broadcast.LiveBroadcastReceiver
import com.tencent.liteav.demo.play.broadcast.SuperPlayerBroadcastReceiver

import kotlinx.android.synthetic.main.fragment_listening_tab_list.*

import okhttp3.MultipartBody

class IeltsReadingTabListFragment : Fragment() {

    /**
     * Wraps recycler_view with loading, error and empty states; it is lateinit, so getData's
     * callbacks throw if they run before onViewCreated assigns it.
     */
    lateinit var mLoadService: LoadService<*>

    /**
     * viewCreated and userVisible together gate the first fetch, because the visibility hint can
     * arrive before or after the view is built.
     */
    private var viewCreated = false
    private var userVisible = false

    private var adapter: ListenQuestListAdapter? = null
    var bottomDialog: HomeBottomDialog? = null

    /**
     * type, subType and setId are written only by setArguments and are sent both to the server and
     * to the exercise screen.
     */
    var type: String = "0"
        private set
    var subType: String = "0"
        private set
    var setId: Int = 1
        private set
    /**
     * Shared by the adapter and QuestItemClickListener, so a click position indexes straight into
     * this list.
     */
    val items = ArrayList<MultiItemEntity>()

    /**
     * Both flags are cleared after fetching, so later visibility changes do not fetch again until
     * a new view sets viewCreated again.
     */
    private fun loadIfReady() {
        if (!viewCreated || !userVisible) return

        getData()

        viewCreated = false
        userVisible = false
    }

    /**
     * Rebuilds the rows from the server result, for example one group with 1 set and one with 3
     * sets gives header(isFirst), 5, header, 2, 3, 4; a group with null or no items yields only
     * its header.
     */
    fun showQuestList(bean: ListenQuestListSourceBean) {

        items.clear()

        // Counts groups rather than sets, so only the first header gets isFirst; the inner for
        // loop declares its own index.
        var index = 0
        //变题型列表，textId 为 -1; 二级列表， 其变题型下只有一个试题时，处理成一级列表，所以 itemType 为 5
        bean.texts?.forEach {
            val title = ListenQuestListBean().apply {
                isFirst = index == 0
                title = it.groupName
                textId = -1
                itemType = 1
            }
            items += title
            if (it.items?.size == 1) {
                val itemSet = ListenQuestListBean().apply {
                    textId = it.items!![0].textId
                    audioUrl = it.items!![0].audioUrl
                    groupIds = it.items!![0].groupIds
                    isHasDone = it.items!![0].hasDone == 1
                    questionsCount = it.items!![0].questionsCount
                    rightCount = it.items!![0].rightCount
                    this.title = it.items!![0].title
                    itemType = 5
                    // A null degree becomes 0, which the adapter shows with the easy tag.
                    degree = it.items!![0].degree ?: 0
                    hasCommitOnce = it.items!![0].hasCommitOnce
                    hasSavedProgress = it.items!![0].hasSavedProgress
                    quesCount = it.items!![0].quesCount
                    commitCount = it.items!![0].commitCount
                    freeTryLabel = it.items!![0].freeTryLabel
                    // lockText comes from the top-level result, so every row carries the same
                    // value.
                    lockText = bean.lockText
                }
                items += itemSet
            }
            else {
                for(index in it.items.orEmpty().indices) {
                    val item = ListenQuestListBean().apply {
                        textId = it.items!![index].textId
                        audioUrl = it.items!![index].audioUrl
                        groupIds = it.items!![index].groupIds
                        isHasDone = it.items!![index].hasDone == 1
                        questionsCount = it.items!![index].questionsCount
                        rightCount = it.items!![index].rightCount
                        this.title = it.items!![index].title
                        // Position decides the row shape: with 2 sets the rows are 2 then 4, with
                        // 4 sets they are 2, 3, 3, 4; a single set never reaches here because it
                        // takes the type 5 branch.
                        itemType = if (index == 0) {
                            2
                        } else if (index == it.items!!.size -1) {
                            4
                        } else {
                            3
                        }
                        freeTryLabel = it.items!![index].freeTryLabel
                        lockText = bean.lockText
                        degree = it.items!![index].degree ?: 0
                        hasCommitOnce = it.items!![index].hasCommitOnce
                        hasSavedProgress = it.items!![index].hasSavedProgress
                        quesCount = it.items!![index].quesCount
                        commitCount = it.items!![index].commitCount
                    }
                    items += item
                }

            }
            index++
        }

        // A new adapter is made on every fetch, so the click listener has to be attached again
        // each time.
        adapter = ListenQuestListAdapter(items)

        // Does nothing if the view has already been destroyed when the result arrives.
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter = adapter
        adapter?.setOnItemClickListener(QuestItemClickListener())
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so setId only falls back to 1 when args itself is
     * null.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        type = args?.getString("type") ?: "0"
        subType = args?.getString("subType") ?: "0"
        setId = args?.getInt("setId") ?: 1
    }

    /**
     * Writes type and subType under the same keys that setArguments reads.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("type", type)
        outState.putSerializable("subType", subType)
    }

    /**
     * Posts a multipart form with the three filter fields; on success it switches to the UI
     * thread, shows the list state and rebuilds the rows, and on failure it shows the error state.
     */
    fun getData() {
        CommonUtils.request(activity, IeltsReadingService::class.java, {
            //刷新界面的获取题型列表
            val body = MultipartBody.Builder()
                .addFormDataPart("classcificationType", type)
                .addFormDataPart("subTabIndex", subType)
                .addFormDataPart("setId", setId.toString())
                .build()
            it.getPracTypeMainPageInfo(body)
        }, { sourceBean ->
            activity?.let {
                CommonUtils.runOnUiThread(it) {
                    mLoadService.showSuccess()
                    showQuestList(sourceBean)
                }
            }
        }, {
            mLoadService.showCallback(ErrorCallback::class.java)
        })
    }

    /**
     * Fetches again for every result, whatever the request code, so scores and progress match what
     * was just done in the exercise.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        getData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_listening_tab_list, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Loading is the default state, so the list shows loading from registration until getData
        // succeeds or fails.
        val loadSir = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .addCallback(IeltsWordsEmptyCallback())
            .setDefaultCallback(LoadingCallback::class.java)
            .build()
        // The lambda is the reload handler that LoadSir runs when a state view is tapped, which
        // fetches again.
        mLoadService = loadSir.register(recycler_view) {
            getData()
        }

        recycler_view.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )

        // Only now is it safe to fetch, because mLoadService and the layout manager are set.
        viewCreated = true
        loadIfReady()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Called by the pager that hosts the tab; hiding only clears the flag and never cancels a
     * fetch already under way.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            userVisible = true
            loadIfReady()
        } else {
            userVisible = false
        }
    }

    /**
     * BaseMultiItemQuickAdapter chooses the layout from each entry's itemType, matching the
     * numbers assigned in showQuestList.
     */
    inner class ListenQuestListAdapter(data: ArrayList<MultiItemEntity>) :
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

        init {
            addItemType(1, R.layout.item_listen_quest_title)
            addItemType(2, R.layout.item_ielts_reading_tab_list_title_one)
            addItemType(3, R.layout.item_ielts_reading_tab_list_title_mid)
            addItemType(4, R.layout.item_ielts_reading_tab_lsit_title_end)
            addItemType(5, R.layout.item_ielts_reading_tab_list_title_only)
        }

        override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
            convertItem(helper, item)
        }

        private fun convertItem(helper: BaseViewHolder, item: MultiItemEntity) {
            // Every entry built by showQuestList is a ListenQuestListBean, so the cast holds for
            // this list.
            item as ListenQuestListBean
            when (helper.itemViewType) {
                1 -> {
                    val title = helper.getView<TextView>(R.id.text_listen_question_list_type)
                    title.text = item.title

                    // Both branches set all four margins because holders are recycled, and a
                    // reused first header would otherwise keep its 17dp top margin.
                    if (item.isFirst) {
                        val lp = title.layoutParams as RelativeLayout.LayoutParams
                        lp.setMargins(
                            ArmsUtils.dip2px(title.context, 25f),
                            ArmsUtils.dip2px(title.context, 17f),
                            0,
                            ArmsUtils.dip2px(title.context, 7f)
                        )
                        title.layoutParams = lp
                    } else {
                        val lp = title.layoutParams as RelativeLayout.LayoutParams
                        lp.setMargins(
                            ArmsUtils.dip2px(title.context, 25f),
                            ArmsUtils.dip2px(title.context, 0f),
                            0,
                            ArmsUtils.dip2px(title.context, 7f)
                        )
                        title.layoutParams = lp
                    }
                }
                2, 3, 4, 5 -> {
                    helper.setText(R.id.text_listen_question_list_name, item.title)
                    val scoreText = helper.getView<TextView>(R.id.text_listen_question_list_desc)
                    val tag = helper.getView<ImageView>(R.id.ielts_reading_list_tag)

                    val stationImage = helper.getView<ImageView>(R.id.image_listen_question_list_station)

                    // Three states: a committed set shows right/total; an untouched set
                    // (commitCount 0 or less) shows only the station icon; a partly answered set
                    // shows its answered count.
                    if (item.hasCommitOnce) {
                        scoreText.setTextColor(Color.parseColor("#666666"))
                        scoreText.text = "答对 ${item.rightCount}/${item.quesCount}"
                        scoreText.visibility = View.VISIBLE
                        stationImage.visibility = View.INVISIBLE
                    } else {
                        if (item.commitCount <= 0) {
                            scoreText.visibility = View.INVISIBLE
                            stationImage.setImageResource(R.mipmap.ico_listen_quest_success)
                            stationImage.visibility = View.VISIBLE
                        } else {
                            scoreText.setTextColor(Color.parseColor("#B3B3B3"))
                            val subStr = "已答 ${item.commitCount}/${item.quesCount}"
                            val ss = SpannableString(subStr)
                            // The span covers the prefix and the count, for example commitCount 3
                            // and quesCount 10 give "已答 3/10", where indices 0 to 4 take the
                            // highlight color and "/10" keeps the gray.
                            ss.setSpan(
                                ForegroundColorSpan(Color.parseColor("#E6AD39")),
                                0,
                                "已答 ${item.commitCount}".length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            scoreText.text = ss
                            scoreText.visibility = View.VISIBLE
                            stationImage.visibility = View.INVISIBLE
                        }
                    }

                    // Degrees other than 0, 1 or 2 leave the tag image as it was, which on a
                    // recycled holder is the previous row's image.
                    tag.visibility = View.VISIBLE
                    when (item.degree) {
                        0 -> {
                            tag.setImageResource(R.mipmap.ielts_reading_list_type_easy)
                        }
                        1 -> {
                            tag.setImageResource(R.mipmap.ielts_reading_list_type_middle)
                        }
                        2 -> {
                            tag.setImageResource(R.mipmap.ielts_reading_list_type_hard)
                        }
                    }
                }
            }
        }
    }

    inner class QuestItemClickListener : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // Reads from the fragment's items rather than the adapter, which only lines up because
            // the adapter was built on that same list.
            val item = items[position] as ListenQuestListBean

            // The argument becomes the isStart extra: 0 opens the set as it is, 1 comes from the
            // restart button; before launching, the floating live and player windows are closed by
            // local broadcast.
            val listener = { isStart: Int ->
                //关闭所有的小浮窗
                val liveFloat = Intent(LiveBroadcastReceiver.ACTION_BROADCASTTYPE)
                liveFloat.putExtra(
                    LiveBroadcastReceiver.BROADCASTTYPE,
                    LiveBroadcastReceiver.LiveRoom_Float_Close_All
                )
                LocalBroadcastUtils.sendLocalBroadcast(context, liveFloat)

                val superFloat = Intent(SuperPlayerBroadcastReceiver.ACTION_BROADCASTTYPE)
                superFloat.putExtra(
                    SuperPlayerBroadcastReceiver.BROADCASTTYPE,
                    SuperPlayerBroadcastReceiver.SuperPlayer_Float_Close_All
                )
                LocalBroadcastUtils.sendLocalBroadcast(context, superFloat)

                val intent = Intent(context, IeltsReadingExerciseActivity::class.java)
                    .putExtra("textId", item.textId)
                    .putExtra("groupIds", Gson().toJson(item.groupIds))
                    .putExtra("type", type)
                    .putExtra("setId", setId)
                    .putExtra("isStart", isStart)
                startActivityForResult(intent, 0)
            }
            // Header rows (type 1) open nothing.
            if (item.itemType != 1) {
                // Finished sets and untouched sets open at once; only a set with progress and no
                // commit asks first.
                if (item.hasCommitOnce || item.commitCount <= 0) {
                    listener.invoke(0)
                } else {
                    // Any earlier dialog is cancelled so only one prompt is showing at a time.
                    bottomDialog?.cancel()
                    // activity!! throws if the fragment is detached; the dialog is given the full
                    // display width.
                    bottomDialog = HomeBottomDialog(activity!!, R.layout.dialog_bottom_2_vertical_button_p_n, activity!!.window.windowManager.defaultDisplay.width) {
                        bottomDialog?.let { dialog ->
                            dialog.setCanceledOnTouchOutside(true)
                            dialog.findViewById<TextView>(R.id.title_tv)?.let { title ->
                                title.text = "提示"
                            }

                            dialog.findViewById<TextView>(R.id.content_tv)?.let { content ->
                                CommonUtils.gone(content)
                            }
                            dialog.findViewById<TextView>(R.id.close_btn)?.let { close ->
                                close.text = "继续作答"
                                close.setOnClickListener {
                                    // The dialog is dismissed before the activity starts, so it is
                                    // not left showing behind the exercise screen.
                                    bottomDialog?.dismiss()
                                    listener.invoke(0)
                                }
                            }
                            dialog.findViewById<TextView>(R.id.sure_btn)?.let { sureBtn ->
                                sureBtn.text = "重新作答"
                                sureBtn.setOnClickListener {
                                    bottomDialog?.dismiss()
                                    // Passes 1 so the exercise screen is told to start over.
                                    listener.invoke(1)
                                }
                            }
                        }
                    }
                    bottomDialog?.show()
                }
            } else {
                // Tapping a header only redraws the list.
                adapter.notifyDataSetChanged()
            }
        }
    }
}
