/*
 * Shows video channels as swipeable tabs, each tab an IFunListFragment, and collects the videos
 * that were refreshed while the screen was open. onCreate installs the pager adapter over the
 * empty shared channels list, and loadChannels then fills it from the service. A result from a
 * child screen flows through updateVideoInPager to the adapter, which pushes it to the fragments
 * it has attached, and then into updatedVideos. finish hands that map back to the caller, and the
 * channel list, allowed ids and updated map are saved and restored with the instance state.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.setFont
import com.brarelio.ai.xjenglish.mvp.state.BooleanCallbackHolder
import com.brarelio.ai.xjenglish.mvp.model.api.service.IFunService
import com.brarelio.ai.xjenglish.mvp.model.entity.IFunVideo
import com.brarelio.ai.xjenglish.mvp.model.entity.IFunVideoType
import com.brarelio.ai.xjenglish.mvp.model.entity.IFunVideoTypeResponse
import com.brarelio.ai.xjenglish.mvp.ui.fragment.aiispace.IFunListFragment
import com.brarelio.ai.xjenglish.receiver.EvaluationStatusUpdateReceiver
import com.shuyu.gsyvideoplayer.GSYVideoManager
import kotlinx.android.synthetic.main.activity_ifun_list.*

class IFunListActivity : AppCompatActivity() {

    // The same list object is handed to IFunChannelAdapter, so the adapter's setChannels fills
    // this list too, and onSaveInstanceState saves what the adapter shows.
    private var channels: ArrayList<IFunVideoType> = ArrayList()
    // Ids passed in by the caller under "videoIdArray"; only videos whose id is in this array are
    // recorded as updated.
    private var videoIds: Array<String>? = null

    // Holds an optional callback that lets a child view take the back press before the activity
    // handles it.
    private var backPressHandler = BooleanCallbackHolder()

    //use videoId as the key
    private var updatedVideos: HashMap<String,IFunVideo?> = HashMap(6)
    fun getBackPressHandler(): BooleanCallbackHolder {
        return backPressHandler
    }

    /**
     * 记录刷新过的视频
     */
    fun recordUpdatedVideo(iFunVideo: IFunVideo){
        // Skips the video when its id is null or empty, when videoIds is missing or empty, or when
        // the id is not in videoIds; a repeated id overwrites the earlier entry, so the map keeps
        // the latest copy.
        iFunVideo.videoId?.also {
            if(!CommonUtils.isEmpty(it)
                    && videoIds != null
                    && videoIds!!.size > 0
                    && videoIds!!.contains(iFunVideo.videoId)){
                updatedVideos[it] = iFunVideo
            }
        }

    }

    fun loadChannels(){
        // On success with a non-null type list, the adapter is rebuilt and the tab strip is bound
        // again; the failure layout is hidden after any successful reply and shown when the
        // request fails.
        CommonUtils.request(this, IFunService::class.java,
                {it.getTypesOfIFun},{response:IFunVideoTypeResponse->
            if(response.types != null){
                    // Keeps about half the channels alive off screen, for example 8 types give a
                    // limit of 4.
                    viewPager.offscreenPageLimit = (response.types?.size ?: 11) / 2
                    (viewPager.adapter as IFunChannelAdapter).setChannels(response.types!!)
                    viewPagerTab.setViewPager(viewPager)
                }
            rl_ifun_list_data_load_fail?.visibility= View.GONE
        },{
            rl_ifun_list_data_load_fail?.visibility= View.VISIBLE
        })
    }
    // Only a video whose inited flag is true is pushed to the fragments and recorded; null is
    // ignored.
    fun updateVideoInPager(video : IFunVideo?){
        video?.let {video->
            if(video.inited){
                (viewPager.adapter as IFunChannelAdapter).dispatchVideoUpdate(video)
                recordUpdatedVideo(video)
            }
        }

    }


    override fun finish() {
        // Always returns RESULT_OK with the map of updated videos, even when the map is empty.
        setResult(Activity.RESULT_OK, Intent().putExtra("videoListUpdated",updatedVideos))
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The mask keeps the low 16 bits, so the result also matches when the request was started
        // from a fragment, whose request code carries extra bits above them.
        if(requestCode== 16388
                || (requestCode.and(0xFFFF)== 16388)) {
            val iFunVideo= data?.getSerializableExtra("iFunVideo")
            updateVideoInPager(iFunVideo as? IFunVideo)

        }
    }


    override fun onBackPressed() {
        // A callback that returns true has consumed the press, so the default back handling is
        // skipped.
        if (backPressHandler.callback != null) {
            if(backPressHandler.callback!!())
                return
        }

        super.onBackPressed()

    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ifun_list)

        ifun_title_textview.setFont(Font.poppins_medium)

        back.setOnClickListener {
            onBackPressed()
        }

        //发送评测完成广播
        val intent = Intent(EvaluationStatusUpdateReceiver.action)
        intent.putExtra("FROM", "evaluation")
        intent.putExtra("evaluation_complete", true)
        sendBroadcast(intent)

        // The adapter starts with the empty channels list, so the pager has no pages until
        // loadChannels or a restore fills it.
        viewPager.adapter = IFunChannelAdapter(this.supportFragmentManager, channels)
        viewPagerTab.setViewPager(viewPager)
        videoIds = this.intent.getStringArrayExtra("videoIdArray")


        loadChannels()

        // Retry hides the failure layout first, and loadChannels shows it again if the request
        // fails.
        bt_ifun_list_data_load_fail.setOnClickListener {
            rl_ifun_list_data_load_fail?.visibility= View.GONE
            loadChannels()
        }

    }

    override fun onPause() {
        super.onPause()
        // Stops every video player when the screen leaves the foreground.
        GSYVideoManager.releaseAllVideos()
        AnalyticsTracker.endPageTrack(this, this.javaClass.simpleName)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        // This runs after onCreate, so the saved channels replace the list while the request from
        // loadChannels may still be in flight; the casts assume the keys hold the types that
        // onSaveInstanceState wrote.
        if (savedInstanceState != null) {
            (viewPager.adapter as IFunChannelAdapter).setChannels(savedInstanceState.getSerializable("channelList") as ArrayList<IFunVideoType>)
            viewPagerTab.setViewPager(viewPager)
            videoIds = savedInstanceState.getStringArray("videoIdArray")
            updatedVideos = savedInstanceState.getSerializable("videoListUpdated") as HashMap<String,IFunVideo?>
        }
    }
    override fun onResume() {
        super.onResume()
        AnalyticsTracker.beginPageTrack(this, this.javaClass.simpleName)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putSerializable("channelList", channels)
        outState?.putStringArray("videoIdArray", videoIds)
        outState?.putSerializable("videoListUpdated",updatedVideos)
    }


    override fun onStop() {
        super.onStop()
    }

    // Keeps one fragment per channel in the same order as the channels list, so getItem, getCount
    // and getPageTitle index the two lists in step.
    internal class IFunChannelAdapter(fm: FragmentManager, channelList: ArrayList<IFunVideoType>) : FragmentPagerAdapter(fm) {
        private val fragments: ArrayList<IFunListFragment> = ArrayList()
        private var channels: ArrayList<IFunVideoType> = channelList
        /**
         * Filled in instantiateItem with the fragment the pager actually shows at each position,
         * which may be one the fragment manager already held instead of the one in fragments.
         */
        private val attachedFragments: HashMap<Int, IFunListFragment> = HashMap()

        init {
            for (channelBean in channelList) {
                val fragment = IFunListFragment()
                val fragmentArguments = Bundle()
                fragmentArguments.putString("typeId", channelBean.typeId)
                fragmentArguments.putString("typeName", channelBean.typeName)
                fragment.arguments = fragmentArguments
                fragments.add(fragment)
            }
        }

        /**
         * Sends the video to every fragment instantiated so far, then asks the pager to refresh.
         */
        fun dispatchVideoUpdate(iFunVideo: IFunVideo){
            for(fragment in attachedFragments.values){
                fragment.updateVideo(iFunVideo)
            }
            notifyDataSetChanged()
        }

        /**
         * Replaces the channel list in place and builds fresh fragments carrying each channel's
         * typeId and typeName as arguments.
         */
        fun setChannels(channelBeanList: List<IFunVideoType>) {
            channels.clear()
            channels.addAll(channelBeanList)
            fragments.clear()
            for (channelBean in channels) {
                val fragment = IFunListFragment()
                val fragmentArguments = Bundle()
                fragmentArguments.putString("typeId", channelBean.typeId)
                fragmentArguments.putString("typeName", channelBean.typeName)
                fragment.arguments = fragmentArguments
                fragments.add(fragment)
            }
            notifyDataSetChanged()

        }

        @Override
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            super.destroyItem(container, position, `object`)
        }

        @Override
        override fun getCount(): Int {
            return channels.size
        }

        @Override
        override fun getItem(pos: Int): Fragment {
            return fragments[pos]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return channels[position].typeName
        }

        @Override
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item = super.instantiateItem(container, position)
            // Records the fragment the base class returns, so updates reach the fragment the pager
            // is actually using.
            if (item is IFunListFragment) attachedFragments[position] = item
            return item
        }
    }

}
