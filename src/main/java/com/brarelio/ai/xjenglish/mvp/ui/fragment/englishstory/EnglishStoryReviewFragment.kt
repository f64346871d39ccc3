/*
 * Shows the user's story videos in a list, and each row's button records, uploads, plays or
 * deletes a video depending on its status. onViewCreated builds the RecyclerView over videoList,
 * requests the main page info and registers progressReceiver, and onDestroy unregisters it. Both
 * delete paths open a bottom dialog whose confirm view posts removeWorks for one stage, then
 * update either the layout or the matching entry. Upload broadcasts update the entry at position-1
 * in the adapter data and refresh that row.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.englishstory

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseAllService
import com.brarelio.ai.xjenglish.mvp.model.entity.EnglishStoryReviewBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.englishstory.EnglishStoryRecordActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.englishstory.EnglishStoryVideoActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.services.UploadVideoService
import com.brarelio.ai.xjenglish.mvp.ui.widget.BottomDialogBuilder
import kotlinx.android.synthetic.main.fragment_review.*
import okhttp3.MultipartBody

/**
 * @Desc: 我的作品
 */
class EnglishStoryReviewFragment : Fragment() {

    /**
     * Created in initRecyclerView, so it is null until onViewCreated has run; progressReceiver
     * dereferences it with !! and relies on this.
     */
    var adapter: EnglishStoryReviewAdapter? = null
        private set
    /**
     * A 1-based index into the adapter data used by progressReceiver. For example, position 2
     * targets data[1]. The receiver only writes to an entry when position is above 0 and the data
     * holds at least position items.
     */
    var position:Int = 0
        private set
    /**
     * The same list object is handed to the adapter, so changing an entry here (as showStageDialog
     * does) shows up after a notify call.
     */
    private var videoList = ArrayList<EnglishStoryReviewBean.UserActInfoBean.UserVideoListBean>()
    /**
     * Sent by getData as the activityId form part. The delete requests post the literal "1"
     * instead of reading this field.
     */
    var activityId = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_review, container, false)
    }

    /**
     * Must run after the view is inflated, because rcy_review is looked up from the fragment's
     * view. Nested scrolling is turned off so the list scrolls together with its parent.
     */
    private fun initRecyclerView() {
        val manager = LinearLayoutManager(activity)
        rcy_review.layoutManager = manager
        rcy_review.isNestedScrollingEnabled = false
        adapter = EnglishStoryReviewAdapter(R.layout.item_english_story_review, videoList)
        rcy_review.adapter = adapter
        adapter?.setOnItemChildClickListener { baseAdapter, view, index ->
            run {
                // The cast assumes every adapter item is a UserVideoListBean, which holds because
                // the adapter is built over videoList.
                val bean = baseAdapter.data[index] as EnglishStoryReviewBean.UserActInfoBean.UserVideoListBean
                when (view.id) {
                    R.id.tv_add -> {
                        //视频拍摄状态
                        when (bean.status) {
                            // Status 0 opens recording, -3 restarts UploadVideoService, 1 or 3
                            // plays videoUrl, and 2 asks to delete the stage. Any other value,
                            // such as -2 during an upload, does nothing.
                            0 -> startActivity(Intent(activity, EnglishStoryRecordActivity::class.java))
                            -3 -> {
                                // progressReceiver sets -3 when a broadcast reports status 2, so
                                // tapping tv_add starts the service again without any extras.
                                val intent = Intent(activity, UploadVideoService::class.java)
                                activity?.startService(intent)
                            }
                            1, 3 -> {
                                Log.i("tag","url================"+bean.videoUrl)
                                // The player reads the URL from the "videoUrl" extra, and the
                                // value may be null if the bean has none.
                                val intent = Intent(activity, EnglishStoryVideoActivity::class.java).putExtra("videoUrl", bean.videoUrl)
                                startActivity(intent)
                            }
                            2 -> {
                              showStageDialog(bean.stage)
                            }
                        }
                    }

                   R.id.tv_remove->{

                       // The dialog is configured step by step: host activity, delete layout,
                       // confirm listener on linear_bg, tv_cancel as the close view, then the
                       // bottom dialog type.
                       val builder = BottomDialogBuilder()
                       builder.setActivity(activity)
                       builder.setLayoutRes(R.layout.list_dialog_delete_photo)
                       builder.setClickListener(R.id.linear_bg) {
                               // The dialog is dismissed before the request is sent, so a failed
                               // request leaves no dialog open.
                               builder.dismiss()
                               // Posts a multipart form with activityId and this bean's stage. The
                               // success lambda below only runs when the request succeeds.
                               sendRequestFullWithDefaults(
                                   builder.context,
                                   CourseAllService::class.java,
                                   { apiService: CourseAllService ->
                                       apiService.removeWorks(
                                           MultipartBody.Builder()
                                               .setType(MultipartBody.FORM)
                                               .addFormDataPart(
                                                   "activityId",
                                                   "1"
                                               )
                                               .addFormDataPart(
                                                   "stage",
                                                   bean.stage.toString()
                                               )
                                               .build()
                                       )
                                   }, {
                                       // After the server removes the work, stage 1 shows the
                                       // rl_add area in place of con_video. Any other stage resets
                                       // this bean to status 0, so tapping tv_add
                                       // opens recording again.
                                       if (bean.stage==1){
                                           rl_add.visibility=View.VISIBLE
                                           con_video.visibility=View.GONE
                                       }else{
                                           bean.status=0
                                           adapter?.notifyDataSetChanged()
                                       }
                                   }
                               )
                           }
                       builder.setCloseViewId(R.id.tv_cancel)
                       builder.setDialogType("dialog_type_bottom")
                   }
                }
            }
        }
    }

    /**
     * @Desc: 删除指定阶段的作品
     */
    fun showStageDialog(stage:Int) {
        // Same flow as the tv_remove branch, but it is keyed by stage alone. On success it looks
        // up the entry by stage instead of holding the bean.
        val builder = BottomDialogBuilder()
        builder.setActivity(activity)
        builder.setLayoutRes(R.layout.list_dialog_delete_photo)
        builder.setClickListener(R.id.linear_bg) {
                builder.dismiss()
                sendRequestFullWithDefaults(
                    builder.context,
                    CourseAllService::class.java,
                    { apiService: CourseAllService ->
                        apiService.removeWorks(
                            MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart(
                                    "activityId",
                                    "1"
                                )
                                .addFormDataPart(
                                    "stage",
                                    stage.toString()
                                )
                                .build()
                        )
                    }, {
                        // This is the same success handling as the per-item delete. Stage 1 swaps
                        // con_video for rl_add, and other stages reset the entry of that stage to
                        // status 0.
                        if (stage==1){
                            rl_add.visibility=View.VISIBLE
                            con_video.visibility=View.GONE
                        }else{
                            // firstOrNull updates only the first entry with that stage. If no
                            // entry matches, nothing changes, but the list is still refreshed.
                            videoList.firstOrNull { it.stage==stage }?.status=0
                            adapter?.notifyDataSetChanged()
                        }
                    }
                )
            }
        builder.setCloseViewId(R.id.tv_cancel)
        builder.setDialogType("dialog_type_bottom")
    }

    /**
     * Posts activityId as a multipart form to getEnglishMainPageInfo. The success callback is
     * empty, so the response does not reach videoList here.
     */
    private fun getData() {
        sendRequestFullWithDefaults(
            context, CourseAllService::class.java,
            {
                it.getEnglishMainPageInfo(
                    MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("activityId", activityId.toString())
                        .build()
                )
            },
            {
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is set up before the receiver is registered, so a broadcast never finds
        // adapter null.
        initRecyclerView()
        getData()
        // This header button always opens recording, whatever the rows' statuses are.
        tv_add.setOnClickListener {
            startActivity(Intent(activity, EnglishStoryRecordActivity::class.java))
        }

        // Only broadcasts with this action reach progressReceiver. On API 33 and above,
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering to it.
        val intentFilter = IntentFilter("com.brarelio.ai.xjenglish.mvp.ui.broadcast")
        activity?.let {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                it.registerReceiver(progressReceiver, intentFilter, android.content.Context.RECEIVER_NOT_EXPORTED)
            } else {
                it.registerReceiver(progressReceiver, intentFilter)
            }
        }
    }

    /**
     * Reads the extras "i" (progress, defaulting to 0) and "status" from each broadcast, and
     * applies them to the entry at position-1.
     */
    private val progressReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
          //进度
            Log.i("tag","progress===========2==="+position+"...."+adapter!!.data.size)
            // Every broadcast that passes the bounds check first marks the entry as uploading (-2)
            // with the new progress. The status switch below can then overwrite that. For example,
            // position 3 with 3 items updates data[2], but with only 2 items both blocks are
            // skipped.
            if (position>0&&adapter!!.data.size>= position){
                ( adapter!!.data[position-1] as EnglishStoryReviewBean.UserActInfoBean.UserVideoListBean).progress=intent.extras?.getInt("i")?:0
                ( adapter!!.data[position-1] as EnglishStoryReviewBean.UserActInfoBean.UserVideoListBean).status=-2
            }

            // Status 1 marks the upload as finished and stores the returned videoUrl, so tv_add
            // then plays it. Status 2 sets -3, so tv_add can restart the upload. Other or missing
            // values leave the entry at -2.
            if (position>0&&adapter!!.data.size>= position) when(intent.extras?.getInt("status")){
                1->{
                    ( adapter!!.data[position-1] as EnglishStoryReviewBean.UserActInfoBean.UserVideoListBean).status=1
                    ( adapter!!.data[position-1] as EnglishStoryReviewBean.UserActInfoBean.UserVideoListBean).videoUrl=intent.extras?.getString("videoUrl")
                }
                2->{
                    ( adapter!!.data[position-1] as EnglishStoryReviewBean.UserActInfoBean.UserVideoListBean).status=-3
                }
            }

            // Only the one row is redrawn, not the whole list.
            adapter?.notifyItemChanged(position-1)

        }

    }

    /**
     * Unregisters the receiver through the activity, the same one used in onViewCreated to
     * register it.
     */
    override fun onDestroy() {
        super.onDestroy()
        activity?.unregisterReceiver(progressReceiver)
    }
}
