/*
 * Shows a paged, pull-to-refresh list of videos for one type, held in an IFunListAdapter inside a
 * RecyclerView. setArguments supplies typeId and typeName before the view is built. onViewCreated
 * shows a loading panel and starts the first fetch through IFunApiClient. LoadMoreCallback appends
 * each page and records a paging cursor in lastVideoId, while RefreshListener replaces the whole
 * list starting from cursor "0". Players are released on refresh and whenever the page stops being
 * visible, and updateVideo copies like and watch counts from an outside change into the matching
 * items.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.aiispace

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.RelativeLayout

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.runOnUiThread
import com.brarelio.ai.xjenglish.app.utils.then
import com.brarelio.ai.xjenglish.mvp.model.entity.IFunVideo
import com.brarelio.ai.xjenglish.mvp.presenter.ResponseCallback
import com.brarelio.ai.xjenglish.mvp.presenter.aiispace.IFunApiClient
import com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace.IFunListActivity
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IFunListAdapter
import com.shuyu.gsyvideoplayer.GSYVideoManager

class IFunListFragment : Fragment() {
    /**
     * Assigned only in setArguments, so that call must come before onViewCreated or reading this
     * lateinit field throws.
     */
    lateinit var typeId: String
    lateinit var typeName: String
    lateinit var layoutManager: LinearLayoutManager
    /**
     * Set to the adapter's data size after each successful page load.
     */
    var itemCount: Int = 0
    private var screenHeight: Int = 0
    /**
     * Paging cursor for types other than "0": the id of the first video in the latest response, or
     * "0" when that response was empty or the id was null.
     */
    var lastVideoId = "0"
    /**
     * Reassigned only on refresh; the adapter is first built with this list.
     */
    var videos: List<IFunVideo> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView: View = inflater.inflate(R.layout.fragment_ifun_list, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Loads the animation's images and JSON from the assets folder and loops it until the loading
     * panel is hidden; needs the fragment's view to exist already.
     */
    private fun showLoadingAnimation() {
        view!!.findViewById<LottieAnimationView>(R.id.lav_ifun_data_loading).setImageAssetsFolder("dataloading/images")
        view!!.findViewById<LottieAnimationView>(R.id.lav_ifun_data_loading).setAnimation("dataloading/xiaojingloading.json")
        view!!.findViewById<LottieAnimationView>(R.id.lav_ifun_data_loading).loop(true)
        view!!.findViewById<LottieAnimationView>(R.id.lav_ifun_data_loading).playAnimation()
    }

    private fun releasePlayer() {
        GSYVideoManager.releaseAllVideos()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val wm = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        @Suppress("DEPRECATION")
        screenHeight = wm?.defaultDisplay?.height ?: 0
        // The back-press handler is null when the host activity is not an IFunListActivity.
        val adapter = IFunListAdapter(context!!, videos, (activity as? IFunListActivity)?.getBackPressHandler())
        view.findViewById<RelativeLayout>(R.id.rl_ifun_data_loading).visibility = View.VISIBLE
        view.findViewById<RelativeLayout>(R.id.rl_ifun_data_load_fail).visibility = View.GONE
        showLoadingAnimation()

        layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.ifun_recycler_view).layoutManager = layoutManager
        view.findViewById<RecyclerView>(R.id.ifun_recycler_view).adapter = adapter
        adapter.notifyDataSetChanged()

        // One callback instance serves the first load, every load-more request and the retry
        // button.
        val loadMoreCallback = LoadMoreCallback(this@IFunListFragment, adapter)

        // For typeId "0" the ids of all loaded videos are sent, otherwise the last known video id; blank falls back to "0"
        fun getLastId(): String {
            // Example: with typeId "0" and loaded ids 5 and 9 this gives "5,9", and an item with a
            // null id adds "0"; an empty list gives "", which becomes "0".
            val lastId = (typeId == "0").then(adapter.data.joinToString(",") { v -> v.videoId ?: "0" }).otherwise(lastVideoId)
            return (!lastId.isBlank()).then(lastId).otherwise("0")
        }

        val apiClient = IFunApiClient()
        view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener (RefreshListener(this, apiClient, adapter))

        // 上拉加载更多
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                apiClient.getIFunVideosByType(context, typeId, getLastId(), loadMoreCallback)
            }
        }, view.findViewById(R.id.ifun_recycler_view))

        // The adapter is still empty here, so both branches of getLastId produce "0" on this first
        // request.
        apiClient.getIFunVideosByType(context, typeId, getLastId(), loadMoreCallback)
        // Retry sends the same cursor again and brings back the loading panel in place of the
        // failure panel.
        view.findViewById<Button>(R.id.bt_ifun_data_load_fail).setOnClickListener { apiClient.getIFunVideosByType(context, typeId, getLastId(), loadMoreCallback)
            view.findViewById<RelativeLayout>(R.id.rl_ifun_data_loading).visibility = View.VISIBLE
            view.findViewById<RelativeLayout>(R.id.rl_ifun_data_load_fail).visibility = View.GONE
        }
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // Missing arguments fall back to type "0" and the default channel name.
        typeId = args?.getString("typeId")?: "0"
        typeName = args?.getString("typeName")?: "频道"
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Stops playback when the page goes out of view.
        if (!isVisibleToUser) {
            releasePlayer()
        }
    }

    /**
     * Reloads from the start, replacing rather than appending the adapter's data.
     */
    private class RefreshListener constructor(val fragment: IFunListFragment, val client: IFunApiClient, val adapter: IFunListAdapter) : SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            // Throws if the view has already been destroyed.
            fragment.getView()!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = true
            // 刷新时都重新加载
            fragment.releasePlayer()
            // Cursor "0" asks for the first page again, ignoring the stored cursor and the loaded
            // ids.
            client.getIFunVideosByType(fragment.context, fragment.typeId, "0", object : ResponseCallback<List<IFunVideo>> {
                override fun onSuccess(response: List<IFunVideo>) {
                    fragment.context.runOnUiThread {
                        fragment.videos = response
                        adapter.setNewData(fragment.videos)
                        // Resets the cursor from the new first item, so the next load-more
                        // continues from this fresh list.
                        fragment.lastVideoId = fragment.videos.firstOrNull()?.videoId?: "0"
                        adapter.setUpFetching(false)
                        fragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = false
                        // Re-enables load-more after a refresh.
                        adapter.loadMoreComplete()
                    }
                }
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    fragment.context.runOnUiThread {
                        fragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = false
                    }
                }
            })
        }
    }

    /**
     * Handles every page request except refresh, appending results instead of replacing them.
     */
    private class LoadMoreCallback constructor(val fragment: IFunListFragment, val adapter: IFunListAdapter) : ResponseCallback<List<IFunVideo>> {
        override fun onSuccess(response: List<IFunVideo>) {
            // Adapter and view changes run on the UI thread because the response may arrive on
            // another thread.
            fragment.context.runOnUiThread {
                adapter.addData(response)
                fragment.lastVideoId = response.firstOrNull()?.videoId?: "0"
                adapter.setUpFetching(false)
                fragment.itemCount = adapter.data.size
                // An empty page ends paging, so no further load-more requests are issued;
                // otherwise the adapter is ready for the next one.
                if (response.isEmpty()) adapter.loadMoreEnd()
                else adapter.loadMoreComplete()
                // The null checks skip the panel changes when the view is gone before the response
                // arrives.
                if (fragment.view?.findViewById<RelativeLayout>(R.id.rl_ifun_data_loading)!=null) fragment.view!!.findViewById<RelativeLayout>(R.id.rl_ifun_data_loading).visibility = View.GONE
                if (fragment.view?.findViewById<RelativeLayout>(R.id.rl_ifun_data_load_fail)!=null) fragment.view!!.findViewById<RelativeLayout>(R.id.rl_ifun_data_load_fail).visibility = View.GONE
            }
        }
        /**
         * Shows the failure panel with its retry button and marks the load-more as failed, so the
         * adapter can offer to try again.
         */
        override fun onError(e: Throwable) {
            if (fragment.view?.findViewById<RelativeLayout>(R.id.rl_ifun_data_loading)!=null) fragment.view!!.findViewById<RelativeLayout>(R.id.rl_ifun_data_loading).visibility = View.GONE
            if (fragment.view?.findViewById<RelativeLayout>(R.id.rl_ifun_data_load_fail)!=null) fragment.view!!.findViewById<RelativeLayout>(R.id.rl_ifun_data_load_fail).visibility = View.VISIBLE
            e.printStackTrace()
            adapter.loadMoreFail()
        }
    }

    /**
     * Matches items by videoId, copies the liked flag and the like and watch counts, and reports
     * each match to the host activity when it is an IFunListActivity.
     */
    fun updateVideo(iFunVideo: IFunVideo) {
        videos.forEach {
            if (it.videoId == iFunVideo.videoId) {
                it.isLiked = iFunVideo.isLiked
                it.likeCount = iFunVideo.likeCount
                it.watchCount = iFunVideo.watchCount
                (activity as? IFunListActivity)?.recordUpdatedVideo(iFunVideo)
            }
        }
        // Redraws the whole list because the position of the changed item is not tracked.
        view?.findViewById<RecyclerView>(R.id.ifun_recycler_view)?.adapter?.notifyDataSetChanged()
    }

}
