/*
 * Shows a paged list of friends who accepted invitations. initData sets the title, requests the
 * first page and attaches a quick adapter to the recycler view. The adapter's load-more listener
 * requests each later page. Each response either replaces the adapter data (page 1) or appends to
 * it. It then ends or completes load-more depending on whether a full page came back, and advances
 * page.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.mvp.model.api.service.CommonService
import com.brarelio.ai.xjenglish.mvp.model.entity.OralInvateInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import kotlinx.android.synthetic.main.activity_course_oral_friends.*

class CourseOralFriendsActivity : TitleActivity() {

    private val invateUsers = arrayListOf<OralInvateInfoBean.InvateUsersBean>()
    var adapter: CourseOralFriendsAdapter? = null
        private set
    // Next page number to request; it starts at 1, and only the response callback in loadData
    // advances it.
    var page = 1
    val pageSize = 15

    override fun getContentView(): View {
        return View.inflate(this, R.layout.activity_course_oral_friends, null)
    }

    override fun initData() {
        tv_title_view.text = "邀请成功好友列表"
        loadData()
        rcy_oral_friend.layoutManager = LinearLayoutManager(this)
        adapter = CourseOralFriendsAdapter(R.layout.item_oral_friends, invateUsers)
        adapter?.bindToRecyclerView(rcy_oral_friend)
        rcy_oral_friend.adapter = adapter
        // Each scroll-triggered load requests whatever page currently holds, so pages are fetched
        // one after another.
        adapter?.setOnLoadMoreListener({
            loadData()
        }, rcy_oral_friend)

    }

    private fun loadData() {
        request(CommonService::class.java,
                {
                    it.getAllInvateInfo(page.toString(), pageSize.toString())
                },
                { it1 ->
                    if (page == 1) {
                        adapter?.setNewData(it1.invateUsers)
                        // On the first page this hides the load-more footer when the rows do not
                        // fill the screen.
                        adapter?.disableLoadMoreIfNotFullPage()
                    } else {
                        adapter?.addData(it1.invateUsers)
                    }
                    // With pageSize 15, a 15-item response calls loadMoreComplete so more can
                    // load; a 9-item or empty response calls loadMoreEnd and stops further loads.
                    if (it1.invateUsers.isEmpty() || it1.invateUsers.size < pageSize) {
                        adapter?.loadMoreEnd()
                    } else {
                        adapter?.loadMoreComplete()
                    }
                    // Runs after first and later pages alike, so the next loadData asks for page +
                    // 1.
                    page++
                })
    }
}
