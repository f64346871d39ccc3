package com.brarelio.ai.xjenglish.mvp.ui.activity.writing

import android.view.View
import android.view.ViewStub
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.WritingService
import com.brarelio.ai.xjenglish.mvp.model.entity.MyWriteBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity

class MyWritingCompositionActivity : TitleActivity() {

    /**
     * The adapter is built lazily around the records list on first use in setupRecyclerView.
     */
    private val adapter: MyWritingCompositionAdapter by lazy {
        MyWritingCompositionAdapter(this, records)
    }
    private lateinit var title: String
    private var emptyView: View? = null
    private var records: ArrayList<MyWriteBean> = arrayListOf()

    private fun loadData() {
        sendRequestFullWithDefaults(
            this,
            WritingService::class.java,
            request = { it.myWritingQuesRecords },
            onSuccess = { data ->
                if (data.records.isNotEmpty() && data.records.size != 0) {
                    showList()
                    adapter.setData(data.records)
                } else {
                    showEmptyView()
                }
            },
        )
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.rcy_composition).apply {
            layoutManager = LinearLayoutManager(this@MyWritingCompositionActivity)
            isNestedScrollingEnabled = false
            adapter = this@MyWritingCompositionActivity.adapter
        }

        var lm = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcy_composition).layoutManager = lm
    }

    override fun getContentView(): View {
        return View.inflate(this, R.layout.activity_my_composition, null)
    }

    override fun initData() {
        // A missing title extra becomes an empty string, so the lateinit property is always set.
        title = intent.getStringExtra("title") ?: ""

        findViewById<RelativeLayout>(R.id.rl_title_right).visibility = View.GONE
        findViewById<TextView>(R.id.tv_title_view).text = title

        setupRecyclerView()
        loadData()
    }

    fun showList() {
        // emptyView is null until the stub is first inflated, so there is nothing to hide before
        // then.
        emptyView?.visibility = View.GONE
        findViewById<RecyclerView>(R.id.rcy_composition).visibility = View.VISIBLE

    }

    fun showEmptyView() {
        // A ViewStub can be inflated only once; the inflated view is cached so that later calls
        // just show it again.
        if (emptyView == null) {
            emptyView = findViewById<ViewStub>(R.id.vs_status).inflate()
        }
        emptyView!!.visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rcy_composition).visibility = View.GONE

    }
}
