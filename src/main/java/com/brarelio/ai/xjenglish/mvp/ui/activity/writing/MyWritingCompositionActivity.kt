/*
 * Lists the user's writing compositions grouped by date. initData sets the title and wires the
 * RecyclerView to a lazily built adapter, then loadData fetches myWritingQuesRecords. A non-empty
 * result goes to the adapter and shows the list, and an empty one swaps in a status view inflated
 * from a ViewStub. The adapter flattens records into date rows and question rows using
 * MyWriteBean.count and getItemViewType, and tapping a question opens its detail screen.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.writing

import android.view.View
import android.view.ViewStub
import android.widget.RelativeLayout
import android.widget.TextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.WritingService
import com.brarelio.ai.xjenglish.mvp.model.entity.MyWriteBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.ViewGroup

class MyWritingCompositionActivity : TitleActivity() {

    /**
     * Built on first access in setupRecyclerView with the still-empty records list; results later
     * arrive through setData, which replaces the adapter's list without touching this field.
     */
    private val adapter: MyWritingCompositionAdapter by lazy {
        MyWritingCompositionAdapter(this, records)
    }
    /**
     * Set from the "title" extra in initData, falling back to an empty string.
     */
    private lateinit var title: String
    /**
     * Null until showEmptyView first inflates the stub, then reused.
     */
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
        title = intent.getStringExtra("title") ?: ""

        findViewById<RelativeLayout>(R.id.rl_title_right).visibility = View.GONE
        findViewById<TextView>(R.id.tv_title_view).text = title

        setupRecyclerView()
        loadData()
    }

    /**
     * Works whether or not the status view has ever been inflated, because of the null-safe call.
     */
    fun showList() {
        emptyView?.visibility = View.GONE
        findViewById<RecyclerView>(R.id.rcy_composition).visibility = View.VISIBLE

    }

    fun showEmptyView() {
        // A ViewStub is replaced by its layout once inflated, so it can only be inflated once;
        // later calls reuse the cached view.
        if (emptyView == null) {
            emptyView = findViewById<ViewStub>(R.id.vs_status).inflate()
        }
        emptyView!!.visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rcy_composition).visibility = View.GONE

    }
}

/**
 * The user's compositions grouped by date: each record is a date row followed by its questions (the
 * positions come from MyWriteBean.count / getItemViewType: -1 the date row, -2 a question). A question opens
 * its detail screen.
 */
class MyWritingCompositionAdapter(private val context: Context, private var records: List<MyWriteBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every row, date or question, is a plain TextView built in code.
     */
    class RowHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    /**
     * Replaces the whole list and redraws every row.
     */
    fun setData(list: List<MyWriteBean>) {
        records = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        var absPosition = 0
        // Each record gets its section index and the running row total, and returns how many rows
        // it adds. If the first record gives 3 and the second 2, the count is 5 and the second
        // record starts at row 3.
        records.forEachIndexed { section, record -> absPosition += record.count(section, absPosition) }
        return absPosition
    }

    override fun getItemViewType(position: Int): Int =
        records.map { it.getItemViewType(position) }.firstOrNull { it != 0 } ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        RowHolder(TextView(context).apply {
            setPadding(40, 24, 40, 24)
            // Date rows (type -1) get one text color and all other rows another.
            setTextColor(Color.parseColor(if (viewType == -1) "#999999" else "#333333"))
        })

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val textView = (holder as RowHolder).textView
        // A position no record claims leaves the holder unchanged.
        val record = records.firstOrNull { it.getItemViewType(position) != 0 } ?: return
        // A record's first row is its date. The listener is cleared because recycled holders may
        // still carry a question's click handler.
        if (position == record.absPosition) {
            textView.text = record.date
            textView.setOnClickListener(null)
        } else {
            // The question index skips the date row; with absPosition 3, position 5 maps to
            // quesList[1].
            val question = record.quesList[position - record.absPosition - 1]
            textView.text = question.stem
            textView.setOnClickListener {
                // Opens the detail screen, passing the question id as "quesId" and its sub field
                // as "title".
                context.startActivity(Intent(context, MyWritingCompositionDetailActivity::class.java)
                    .putExtra("quesId", question.id)
                    .putExtra("title", question.sub))
            }
        }
    }
}
