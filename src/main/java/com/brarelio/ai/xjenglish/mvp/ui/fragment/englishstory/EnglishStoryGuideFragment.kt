/*
 * Shows guidance course videos for one type and stage in a two-column grid, and opens a video
 * screen when a cover is tapped. setArguments stores type and stage. onViewCreated then builds the
 * grid and adapter before requesting the page info, so the response callback finds an adapter to
 * fill. An empty result shows a placeholder image and hint text, and a non-empty one hides them.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.englishstory

import com.brarelio.ai.xjenglish.app.utils.requireView
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.makeGone
import com.brarelio.ai.xjenglish.app.utils.makeVisible
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseAllService
import com.brarelio.ai.xjenglish.mvp.model.entity.GuidanceCoursesBean
import com.brarelio.ai.xjenglish.mvp.model.entity.VideoListBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.englishstory.EnglishStoryVideoActivity

import okhttp3.MultipartBody

class EnglishStoryGuideFragment : Fragment() {
    /**
     * Stays 0 until setArguments runs, and then becomes 1 when the bundle is null or lacks the
     * key.
     */
    var type = 0
        private set
    var adapter: EnglishStoryGuideAdapter? = null
        private set
    var stage = 1
        private set
    /**
     * Handed to the adapter when it is created; setNewData later swaps in the response's list.
     */
    private var videoList = ArrayList<VideoListBean>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_english_story_tab_guide, container, false)
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        type = args?.getInt("type", 1) ?: 1
        stage = args?.getInt("stage", 1) ?: 1
    }

    private fun loadData() {
        Log.i("tag", "type==============${type}......${stage}")
        sendRequestFullWithDefaults<CourseAllService, GuidanceCoursesBean>(
            context,
            CourseAllService::class.java,
            {
                // Type and stage are sent as decimal-string form fields, so setArguments must run
                // before the view is created for the request to carry them.
                it.getGuidanceCoursePageInfo(
                    MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("type", type.toString())
                        .addFormDataPart("stage", stage.toString()).build()
                )
            },
            {
                adapter?.setNewData(it.videoList)
                if (it.videoList.isEmpty()) {
                    // The response may arrive after onDestroyView, so the view can be null here.
                    view?.findViewById<ImageView>(R.id.img_empty)?.post {
                        // Checked again inside the posted action because the view may be gone by
                        // the time it runs, and showComingSoonHint calls requireView, which throws
                        // when there is no view.
                        if (view != null) showComingSoonHint()
                    }
                } else {
                    view?.findViewById<ImageView>(R.id.img_empty)?.makeGone()
                    view?.findViewById<TextView>(R.id.tv_hint)?.makeGone()
                }
            }
        )
    }

    /**
     * Needs a live view, since each lookup goes through requireView; it shows the placeholder
     * image and a fixed hint message.
     */
    private fun showComingSoonHint(){
        requireView().findViewById<ImageView>(R.id.img_empty).makeVisible()
        requireView().findViewById<TextView>(R.id.tv_hint).makeVisible()
        requireView().findViewById<ImageView>(R.id.img_empty).setImageResource(R.drawable.xj_img_gz)
        requireView().findViewById<TextView>(R.id.tv_hint).setText("即将更新活动\n请关注服务号获取更多消息")
    }

    private fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rcy_guide).isNestedScrollingEnabled=false

        val layoutManager = GridLayoutManager(context, 2)

        requireView().findViewById<RecyclerView>(R.id.rcy_guide).layoutManager = layoutManager
        // Created with the still-empty videoList. loadData runs after this, so its callback finds
        // the adapter set; that callback skips the update through a safe call when adapter is
        // null.
        adapter = EnglishStoryGuideAdapter(R.layout.item_english_story_guide, videoList)
        adapter?.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rcy_guide))
        requireView().findViewById<RecyclerView>(R.id.rcy_guide).adapter = adapter
        adapter?.setOnItemChildClickListener { clickedAdapter, clickedView, position ->
            val video = clickedAdapter.getData()[position] as VideoListBean
            when (clickedView.id) {
                R.id.img_cover -> {
                    // Passes the video's url and cover image URL as the videoUrl and coverUrl
                    // extras.
                    startActivity(
                        Intent(
                            activity, EnglishStoryVideoActivity::class.java
                        ).putExtra(
                            "videoUrl",
                            video.url
                        ).putExtra("coverUrl", video.imageUrl)
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        loadData()

    }
}
