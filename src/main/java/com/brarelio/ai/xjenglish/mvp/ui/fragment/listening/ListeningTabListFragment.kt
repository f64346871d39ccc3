/*
 * Shows one tab of listening exercises as a grouped list and downloads each exercise's audio
 * before opening it. The list loads from the server only once the view exists and the tab is
 * visible. getData picks an endpoint by setId, and bindQuestList flattens the groups into header
 * and item rows for the adapter and installs the click handler. TaskProgressListener, registered
 * once through Application, updates each row's progress and status as downloads run, matching rows
 * by the textId carried in the task's file-name extra. Audio is stored under external storage in
 * the listen audio directory, named by the MD5 of its URL.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import android.Manifest
import com.brarelio.ai.xjenglish.app.utils.requireView
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.Application
import com.brarelio.ai.xjenglish.app.ErrorMessageHandler
import com.brarelio.ai.xjenglish.app.PathConfig
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.DownloadTaskExtras
import com.brarelio.ai.xjenglish.app.utils.FileUtils2
import com.brarelio.ai.xjenglish.app.utils.LocalBroadcastUtils
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.app.utils.SharedPrefs
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenQuestListBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenQuestListSourceBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningExerciseActivity
import com.brarelio.ai.xjenglish.mvp.ui.adapter.ListenQuestListAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.IeltsWordsEmptyCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.DownloadSerialQueue
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import com.liulishuo.okdownload.OkDownload
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.liteav.demo.play.broadcast.LiveBroadcastReceiver
import com.tencent.liteav.demo.play.broadcast.SuperPlayerBroadcastReceiver
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import java.io.File

class ListeningTabListFragment : Fragment() {
    /**
     * Sent to the V2 endpoint and passed on to the exercise screen; set from the arguments.
     */
    var type:String = "0"
    var subType:String = "0"
    /**
     * Chooses the endpoint in getData and the lock message on click: 3 uses the AI course call and
     * the server's lockText, 2 shows a fixed purchase toast.
     */
    var setId:Int = 1

    // AI课程ID
    var aiCourseId: Int? = 0
        private set

    /**
     * Flat rows shown by the adapter, rebuilt by each bindQuestList and scanned by
     * TaskProgressListener, which casts every entry to ListenQuestListBean, so only that type may
     * be added.
     */
    val items = ArrayList<MultiItemEntity>()
    var questAdapter: ListenQuestListAdapter? = null
        private set
    /**
     * Assigned in onViewCreated; both result paths of getData use it, so getData must not run
     * before the view is created.
     */
    lateinit var loadService: LoadService<*>

    /**
     * App-wide serial queue taken from Application, so tasks enqueued here run one after another
     * with those from other screens.
     */
    val downloader: DownloadSerialQueue = Application.downloader

    // 延迟加载标志
    private var dataLoadPending = false

    /**
     * Null until the first bind; this keeps the same fragment from adding a listener to
     * Application more than once.
     */
    private var downloadListener: TaskProgressListener? = null

    /**
     * Set by setUserVisibleHint; a load needs both this flag and dataLoadPending, and whichever
     * arrives second triggers it.
     */
    private var userVisible = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_listening_tab_list, container, false)
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // When args is null every field keeps its default. When args exists but a key is missing,
        // getString yields null and falls back to "0", while getInt yields 0, so setId and
        // aiCourseId become 0.
        this.type = args?.getString("type") ?: "0"
        this.subType = args?.getString("subType") ?: "0"
        this.setId = args?.getInt("setId") ?: 1  // 获取Set ID参数，默认1
        this.aiCourseId = args?.getInt("aiCourseId") ?: 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sir = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .addCallback(IeltsWordsEmptyCallback())
            .setDefaultCallback(LoadingCallback::class.java)
            .build()
        // Wraps the recycler view so the loading, error and empty states replace it; tapping the
        // error state reloads through getData.
        loadService = sir.register(requireView().findViewById(R.id.recycler_view), object : Callback.OnReloadListener {
            override fun onReload(v: View?) {
                getData()
            }
        })

        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        // 标记需要加载数据
        dataLoadPending = true
        // Loads now only if the tab is already marked visible; otherwise setUserVisibleHint
        // triggers the load later.
        loadDataIfReady()
    }
    /**
     * Runs getData at most once per pending flag: both flags are cleared after the call, so later
     * visibility changes do not reload until onViewCreated marks data pending again.
     */
    private fun loadDataIfReady() {
        if (dataLoadPending && userVisible) {
            getData()
            dataLoadPending = false
            userVisible = false
        }
    }

    /**
     * Stores type and subType under the same keys that setArguments reads.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("type",this.type)
        outState.putSerializable("subType",this.subType)
    }

    /**
     * Fetches the list, then binds it on the UI thread or shows the error state; subType must
     * parse as an integer in both branches.
     */
    fun getData(){
        CommonUtils.request(activity, ListeningService::class.java,{ listeningService ->
            if (setId == 3) {
                // 调用AI课的接口
                val typeName = "typeName"
                // Example: with setId 3, subType "12" and aiCourseId null, the AI course call gets
                // detailId 12 and course id 0.
                val detailId = Integer.parseInt(subType)
                listeningService.getTextChoisePageInfoForAICourse(typeName, detailId, setId, aiCourseId ?: 0)
            } else {
                // 调用原有接口
                listeningService.getTextChoisePageInfoV2(
                    type,
                    Integer.parseInt(subType),
                    setId,
                )
            }
        },{ date ->
            activity?.let {
                // Skipped when the fragment has no activity, so a response that arrives after
                // detach is dropped.
                CommonUtils.postToUi(it) {
                    this@ListeningTabListFragment.loadService.showSuccess()
                    bindQuestList(date)
                }
            }
        },{ _:Throwable ->
            loadService.showCallback(ErrorCallback::class.java)
        })
    }

    @Suppress("IMPLICIT_CAST_TO_ANY")
    fun bindQuestList(bean: ListenQuestListSourceBean){
        items.clear()
        // itemType：1 分组头部，2 组内首项，3 组内中间项，4 组内末项，5 单项分组
        // station：1 待下载，2 下载中，3 已下载，4 下载失败
        bean.texts?.forEachIndexed { index, text ->
            //分组头部数据
            val headData = ListenQuestListBean()
            headData.isFirst = (index == 0)
            headData.title = text.groupName
            // Headers carry textId -1 and type 1; the click handler ignores type-1 rows.
            headData.textId = -1
            headData.setItemType(1)
            items.add(headData)

            // A null item list fails this test and the else loop skips it, so that group gets only
            // its header; an empty list does the same.
            if(text.items?.size == 1){
                val data = ListenQuestListBean()
                data.textId = text.items!![0].textId
                data.audioUrl = text.items!![0].audioUrl
                data.groupIds = text.items!![0].groupIds
                data.isHasDone = (text.items!![0].hasDone == 1)
                data.questionsCount = text.items!![0].questionsCount
                data.rightCount = text.items!![0].rightCount
                data.title = text.items!![0].title
                data.setItemType(5)
                if(isAudioCached(text.items!![0].audioUrl)){
                    data.station = 3
                }
                else{
                    data.station = 1
                }
                data.textCanIn = text.items!![0].textCanIn
                data.freeTryLabel =  text.items!![0].freeTryLabel
                data.lockText= bean.lockText
                items.add(data)
            }
            else{
                text.items?.forEachIndexed { indexChoice, choice ->
                    val data = ListenQuestListBean()
                    data.textId = choice.textId
                    data.audioUrl = choice.audioUrl

                    if(isAudioCached(choice.audioUrl)){
                        data.station = 3
                    }
                    else{
                        data.station = 1
                    }

                    data.groupIds = choice.groupIds
                    data.isHasDone = (choice.hasDone == 1)
                    data.questionsCount = choice.questionsCount
                    data.rightCount = choice.rightCount
                    data.title = choice.title

                    if(indexChoice == 0){
                        data.setItemType(2)
                    }else if(indexChoice == text.items?.size!! - 1){
                        data.setItemType(4)
                    }else{
                        data.setItemType(3)
                    }
                    data.textCanIn = choice.textCanIn
                    data.freeTryLabel = choice.freeTryLabel
                    data.lockText= bean.lockText
                    items.add(data)
                }
            }
        }

        // A new adapter and click listener are made on every bind, replacing the previous ones on
        // the recycler view.
        questAdapter = ListenQuestListAdapter(items)
        this.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter = questAdapter
        questAdapter?.setOnItemClickListener { adapter, _, position ->
            val bean = items[position] as ListenQuestListBean
            // Order matters: locked rows are refused before any file or download check.
            if (bean.itemType != 1) {
                //1，是否可以进入题目
                if(!bean.textCanIn){
                    val context = this.context ?: return@setOnItemClickListener
                    // Only setId 2 and 3 show a message; any other set returns silently without
                    // opening the row.
                    val message = when(setId) {
                        2 -> {
                            "你还未购买，需购买九分达人5方可解锁使用"
                        }
                        3 -> {
                            bean.lockText
                        }
                        else -> return@setOnItemClickListener
                    }
                    CommonUtils.showToast(context, message)
                    return@setOnItemClickListener
                }else if(bean.station == 3){ //2，是否可以直接进入答题
                    //进入答题界面
                    val mp3Url = Environment.getExternalStorageDirectory().toString()+ PathConfig.listenAudioDir+FileUtils2.getMd5(bean.audioUrl)
                    val mp3File = File(mp3Url)
                    // If the file is missing or unreadable, the row is shown as failed (4), so the
                    // next tap downloads it again.
                    if(mp3File.exists() && mp3File.canRead()){
                        //关闭其他页面播放功能
                        var broadcast: Intent? = Intent(LiveBroadcastReceiver.ACTION_BROADCASTTYPE)
                        broadcast!!.putExtra(LiveBroadcastReceiver.BROADCASTTYPE, LiveBroadcastReceiver.LiveRoom_Float_Close_All)
                        LocalBroadcastUtils.sendLocalBroadcast(context, broadcast)
                        broadcast = Intent(SuperPlayerBroadcastReceiver.ACTION_BROADCASTTYPE)
                        broadcast!!.putExtra(SuperPlayerBroadcastReceiver.BROADCASTTYPE, SuperPlayerBroadcastReceiver.SuperPlayer_Float_Close_All)
                        LocalBroadcastUtils.sendLocalBroadcast(context, broadcast)
                        // Request code 0; onActivityResult reloads the list whatever the result,
                        // which refreshes the done and right counts.
                        startActivityForResult(
                            Intent(context, ListeningExerciseActivity::class.java).putExtra("audioUrl",mp3Url).putExtra("textId",
                                bean.textId
                            ).putExtra("groupIds",
                                Gson().toJson(bean.groupIds)
                            ).putExtra("type", type).putExtra("setId", setId), 0)
                        return@setOnItemClickListener
                    }else{
                        bean.station = 4
                        adapter.notifyDataSetChanged()
                        return@setOnItemClickListener
                    }
                }else if(bean.station == 5
                    || bean.station == 4
                    || bean.station == 1){
                    //判断资源是否可以下载
                    object : com.jess.arms.utils.PermissionUtil.RequestPermission{
                        var permissionDialog: RequestPermissionDialog? = null
                        var settingsHelper:PermissionSettingsHelper? = null

                        override fun onRequestPermissionSuccess() {
                            //申请存储权限里面
                            com.liulishuo.okdownload.core.Util.enableConsoleLog()
                            val fileName = FileUtils2.getMd5(bean.audioUrl)
                            // Saved under the MD5 name so isAudioCached and the click path can
                            // find it. Progress callbacks come at least 80 ms apart, and
                            // setPassIfAlreadyCompleted(false) makes an earlier completed file
                            // download again instead of being skipped.
                            val downloadTask = DownloadTask.Builder(bean.audioUrl,Environment.getExternalStorageDirectory().toString()+PathConfig.listenAudioDir,fileName)
                                .setMinIntervalMillisCallbackProcess(80)
                                .setPassIfAlreadyCompleted(false)
                                .build()
                            //扩展字段
                            DownloadTaskExtras.setFileName(downloadTask,bean.textId.toString())
                            DownloadTaskExtras.setEtag(downloadTask,fileName)
                            // Marked as downloading before enqueueing, so a second tap gets the
                            // toast instead of creating a second task.
                            bean.station = 2
                            downloader.enqueue(downloadTask)
                        }

                        /**
                         * A plain denial leaves the row unchanged.
                         */
                        override fun onRequestPermissionFailure(denied: MutableList<String>) {
                        }

                        override fun onRequestPermissionFailureWithAskNeverAgain(denied: MutableList<String>) {
                            // Needs a context; the dialog either dismisses or sends the user to
                            // the app settings.
                            permissionDialog = RequestPermissionDialog(this@ListeningTabListFragment.context!!)
                            permissionDialog?.setPermissionListener(object : RequestPermissionDialog.PermissionListener{
                                override fun OnCancel() {
                                    if(permissionDialog!!.isShowing){
                                        permissionDialog?.dismiss()
                                    }
                                }

                                override fun OnSetting() {
                                    if(permissionDialog!!.isShowing){
                                        permissionDialog?.dismiss()
                                    }
                                    settingsHelper?.openSettings()
                                }
                            })
                            // Created before the dialog is shown, so OnSetting has a helper
                            // whenever it can be called.
                            settingsHelper = PermissionSettingsHelper(this@ListeningTabListFragment.context)
                            denied.forEachIndexed { _, permission ->
                                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, true)) {
                                    permissionDialog?.setPermissionType(3)
                                    permissionDialog?.show()
                                    // Leaves the whole callback at the first storage-permission
                                    // match, so the dialog is shown once.
                                    return
                                }
                            }
                        }
                    }.let { com.jess.arms.utils.PermissionUtil.requestPermission(it,RxPermissions(this@ListeningTabListFragment.activity!!),RxErrorHandler.builder().with(this.context).responseErrorListener(ErrorMessageHandler()).build(),Manifest.permission.WRITE_EXTERNAL_STORAGE) }
                }else{
                    //等待下载的回调，防止过快
                    this.activity?.let { CommonUtils.showToast(it,"资源已经在下载") }
                    return@setOnItemClickListener
                }
            }
            // Reached for header taps and after a download request; all other branches return
            // first.
            adapter.notifyDataSetChanged()
        }

        // The listener is registered once, on the first bind.
        if (downloadListener == null) {
            val listener = TaskProgressListener(this)
            downloadListener = listener
            Application.addDownloadListener(listener)
        }
    }

    /**
     * True only when the preference flag for this URL's MD5 is set and the file also exists; a
     * null URL is never cached.
     */
    fun isAudioCached(url: String?):Boolean{
        if (url != null) {
            val fileName = FileUtils2.getMd5(url)
            if(SharedPrefs.getBoolean(this.activity!!,"listen_audio_"+fileName,false)){
                return FileUtils2.isExistingFile(Environment.getExternalStorageDirectory().toString()+PathConfig.listenAudioDir+fileName)
            }
        }
        return false
    }

    /**
     * Holds the fragment and touches its rows only while it has an activity, always on the UI
     * thread. Rows are found through the textId stored in the file-name extra, so a task whose id
     * matches no row changes nothing.
     */
    class TaskProgressListener(val fragment: ListeningTabListFragment):DownloadListener1() {
        override fun taskStart(task: DownloadTask, info: Listener1Assist.Listener1Model) {
        }

        override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
        }

        override fun connected(task: DownloadTask, blockIndex: Int, currentOffset: Long, totalLength: Long) {
            // Saves the total length so progress can compute a percentage.
            DownloadTaskExtras.setTotalLength(task,totalLength)
            DownloadTaskExtras.setOffset(task,currentOffset)
        }

        override fun progress(
            task: DownloadTask,
            currentOffset: Long,
            totalLength: Long
        ) {
            fragment.activity?.let {
                CommonUtils.runOnUi(it){
                    DownloadTaskExtras.setOffset(task, currentOffset)
                    // Example: 512000 of 2048000 bytes gives 25. Uses the length saved in
                    // connected, not the totalLength argument.
                    val currentProcess = ((currentOffset.toFloat() / DownloadTaskExtras.getTotalLength(task) * 100).toInt())
                    val taskId = Integer.parseInt(DownloadTaskExtras.getFileName(task)!!)
                    fragment.items.forEach { childEntity ->
                        val bean = childEntity as ListenQuestListBean
                        if(bean.textId == taskId){
                            bean.process = currentProcess
                            // The status is set back to downloading on every tick.
                            bean.station = 2
                        }
                    }
                    fragment.questAdapter?.notifyDataSetChanged()
                }
            }
        }

        override fun taskEnd(
            task: DownloadTask,
            cause: EndCause,
            exception: Exception?,
            model: Listener1Assist.Listener1Model
        ) {
            //不处理Interrupt这种非人为操作的中断Status
            fragment.activity?.let {
                CommonUtils.runOnUi(it){
                    // Completed rows become 3. Error and cancel rows become 4 and their breakpoint
                    // record is removed, so a retry starts from the beginning. Any other cause
                    // changes nothing.
                    if(cause == EndCause.COMPLETED){
                        val taskId = Integer.parseInt(DownloadTaskExtras.getFileName(task)!!)
                        fragment.items.forEach { childEntity ->
                            val bean = childEntity as ListenQuestListBean
                            if(bean.textId == taskId){
                                bean.station = 3
                            }
                        }
                        fragment.questAdapter?.notifyDataSetChanged()
                    }
                    else if(cause == EndCause.ERROR ||  cause == EndCause.CANCELED){
                        val taskId = Integer.parseInt(DownloadTaskExtras.getFileName(task)!!)
                        fragment.items.forEach { childEntity ->
                            val bean = childEntity as ListenQuestListBean
                            if(bean.textId == taskId){
                                bean.station = 4
                            }
                        }
                        fragment.questAdapter?.notifyDataSetChanged()
                        val removeDownloadFile = OkDownload.with().breakpointStore().findOrCreateId(task)
                        OkDownload.with().breakpointStore().remove(removeDownloadFile)
                    }
                }
            }
        }
    }

    /**
     * Reloads after any return from the exercise screen, whatever the request or result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        getData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Only becoming visible can trigger loading; becoming hidden just clears the flag.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser) {
            userVisible = true
            loadDataIfReady()
        } else {
            userVisible = false
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }
}
