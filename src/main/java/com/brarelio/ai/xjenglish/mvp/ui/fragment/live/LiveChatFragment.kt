/*
 * Shows live chat messages in a RecyclerView, with a scrolling announcement banner that can be
 * dismissed and a hint view that appears while the reader is scrolled up. onViewCreated calls
 * initViews, which builds the adapter over the current messages list and wires up the close
 * button, the hint and the scroll listener. The list is held by reference, so refreshChatList only
 * notifies the adapter. It then either follows the newest item or shows the hint. setMessages
 * swaps in a new list and, once the view exists, a new adapter.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.live

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.TICClassMainActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.superplayer.SuperPlayerActivity
import com.tencent.liteav.demo.im.adapter.ChatMessPortraitAdapter
import com.tencent.liteav.demo.im.adapter.UserMessage
import kotlinx.android.synthetic.main.fragment_live_chat.*

class LiveChatFragment : Fragment(){

    // The adapter reads this same ArrayList, so contents changed through the reference show up on
    // the next notify without any copy.
    private var messages:ArrayList<UserMessage> = arrayListOf()

    private var adapter:ChatMessPortraitAdapter?=null

    private var historyTexts:ArrayList<String> = arrayListOf()

    // When it runs, this hides the user-join text, and it returns quietly if the fragment's view
    // is already gone.
    private var userJoinHider:Runnable?=null

    private fun initViews() {
        userJoinHider = Runnable {
            val userJoin = view?.findViewById<TextView>(R.id.text_user_join)?:return@Runnable
            userJoin?.visibility = View.GONE
        }

        // If setMessages ran before the view existed, the adapter was still null then, so the list
        // it stored is picked up here.
        adapter = ChatMessPortraitAdapter(messages)

        val layoutManager = LinearLayoutManager(context)
        view!!.findViewById<android.support.v7.widget.RecyclerView>(R.id.recycler_chat).layoutManager = layoutManager
        view!!.findViewById<android.support.v7.widget.RecyclerView>(R.id.recycler_chat).adapter = adapter

        //公告关闭按钮
        view!!.findViewById<ImageView>(R.id.image_live_placard_close).setOnClickListener {
            val placard = view!!.findViewById<RelativeLayout>(R.id.layout_announcement)
            placard.visibility = View.GONE
        }
        // Tapping the hint hides it, refreshes the list and scrolls to the last item; with 5
        // messages that is position 4.
        view!!.findViewById<TextView>(R.id.tv_recycler_hit).setOnClickListener {
            tv_recycler_hit.visibility=View.GONE
            adapter!!.notifyDataSetChanged()
            if(adapter!!.itemCount>0 && view!!.findViewById<android.support.v7.widget.RecyclerView>(R.id.recycler_chat)!=null){
                view!!.findViewById<android.support.v7.widget.RecyclerView>(R.id.recycler_chat).smoothScrollToPosition(adapter!!.itemCount-1)
            }
        }

        view!!.findViewById<android.support.v7.widget.RecyclerView>(R.id.recycler_chat).addOnScrollListener( object : android.support.v7.widget.RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: android.support.v7.widget.RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(1) is false only at the bottom, so reaching the newest
                // message by hand also clears the hint.
                if( !view!!.findViewById<android.support.v7.widget.RecyclerView>(R.id.recycler_chat).canScrollVertically(1)) tv_recycler_hit.visibility=View.GONE
            }

            override fun onScrollStateChanged(recyclerView: android.support.v7.widget.RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }
        })

        // Any other host activity leaves the mask at its layout-defined visibility.
        when(activity){
            is TICClassMainActivity->{
                view!!.findViewById<View>(R.id.view_mask_bottom).visibility=View.VISIBLE
            }
            is SuperPlayerActivity->{
                view!!.findViewById<View>(R.id.view_mask_bottom).visibility=View.GONE
            }
        }
    }

    fun refreshChatList(){
        // Nothing happens before initViews has created the adapter or while the list is empty.
        if(adapter!=null && messages.size>0) {
            // Content still extends below the screen, so the user has scrolled up: keep their
            // position and show the hint instead of jumping.
            if(view?.findViewById<android.support.v7.widget.RecyclerView>(R.id.recycler_chat)?.canScrollVertically(1)==true){
                if(tv_recycler_hit!=null) {
                    tv_recycler_hit.visibility = View.VISIBLE
                }
                if(adapter!=null){
                    this@LiveChatFragment.adapter!!.notifyDataSetChanged()
                }
            }else{
                // Already at the bottom, so follow the conversation by scrolling to itemCount - 1
                // after the notify.
                if(tv_recycler_hit!=null) {
                    tv_recycler_hit.visibility = View.GONE
                }
                adapter!!.notifyDataSetChanged()
                if(adapter!!.itemCount>0){
                    view?.findViewById<android.support.v7.widget.RecyclerView>(R.id.recycler_chat)?.smoothScrollToPosition(adapter!!.itemCount-1)
                }
            }
        }else{
            return
        }
    }

    fun showPlacard(desc_text:String?){
        // A null text leaves the banner as it was; any other text shows it, including an empty
        // one.
        if(desc_text==null) return
        val layout_announcement = view?.findViewById<RelativeLayout>(R.id.layout_announcement)
        layout_announcement?.visibility = View.VISIBLE
        val text_placard_desc = view?.findViewById<TextView>(R.id.text_placard_desc)
        text_placard_desc?.text = desc_text
        // Selection lets the single-line marquee animate, and a repeat limit of -1 makes it scroll
        // without end.
        view?.findViewById<TextView>(R.id.text_placard_desc)?.isSelected = true
        view?.findViewById<TextView>(R.id.text_placard_desc)?.ellipsize = TextUtils.TruncateAt.MARQUEE
        view?.findViewById<TextView>(R.id.text_placard_desc)?.marqueeRepeatLimit = -1
        view?.findViewById<TextView>(R.id.text_placard_desc)?.isSingleLine = true
    }

    // Before the view exists only the reference is stored. Afterwards a new adapter is attached,
    // because the old one still points at the previous list.
    fun setMessages(list: ArrayList<UserMessage>) {
        this.messages = list
        if(adapter!=null){
            this.adapter = ChatMessPortraitAdapter(messages)
            view?.findViewById<android.support.v7.widget.RecyclerView>(R.id.recycler_chat)?.adapter = adapter
            this.adapter!!.notifyDataSetChanged()
        }
    }

    fun hidePlacard(){
        view?.findViewById<RelativeLayout>(R.id.layout_announcement)?.visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_live_chat,container,false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }
}
