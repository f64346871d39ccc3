/*
 * Shows a vertical list of vocabulary books the user has studied. Each row has a cover, a title
 * and learned/total progress, and tapping a row's icon opens that book's word list. onCreate wraps
 * the RecyclerView in a LoadSir loading/error service, adds a blank header and transparent
 * spacing, then calls getData. getData fetches the plan list through IeltsService and, on success,
 * refills the books list in place; the adapter holds that same list. mLoadService must be
 * registered before getData runs, because getData shows the loading state first.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.ContentLoadingProgressBar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordsPlanBean
import com.brarelio.ai.xjenglish.mvp.ui.adapter.RecyclerViewHeaderFooterAdapter
import com.brarelio.ai.xjenglish.mvp.ui.adapter.RecyclerViewHeaderFooterViewHolder
import com.brarelio.ai.xjenglish.mvp.ui.view.DividerItemDecoration
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker

import org.json.JSONObject

class IeltsWordsStudyBookListActivity : AppCompatActivity(), ScreenAutoTracker {
    /**
     * The adapter is built on this exact list, so data changes must mutate it rather than replace
     * it.
     */
    val books = ArrayList<IeltsWordsPlanBean>()
    val adapter = IeltsWordsStudyRecordAdapter(books)
    /**
     * Assigned in onCreate before the first getData call; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mLoadService: LoadService<*>


    override fun getScreenUrl(): String {
        return "jingxiaoai://page/vb_hasLearnList"
    }

    override fun getTrackProperties(): JSONObject {
        val properties = JSONObject()
        // The backslash stops Kotlin string templating, so the key is the literal text "$title".
        properties.put("\$title", "词汇_已学词书列表页")
        return properties
    }

    inner class IeltsWordsStudyRecordAdapter(
            private val dataList: ArrayList<IeltsWordsPlanBean>
    ) :
            RecyclerViewHeaderFooterAdapter<RecyclerViewHeaderFooterViewHolder<IeltsWordsPlanBean>, IeltsWordsPlanBean>(dataList) {
        /**
         * Every data row is built by createRecordViewHolder; the view type i is passed along but
         * not used to choose a layout.
         */
        override fun createItemViewHolder(group: ViewGroup, i: Int): RecyclerViewHeaderFooterViewHolder<IeltsWordsPlanBean> {
            return createRecordViewHolder(group, i)
        }

        fun createRecordViewHolder(parent: ViewGroup, i: Int): IeltsWordsStudyRecordViewHolder {
            // Inflated with attachToRoot false so the RecyclerView can attach the row itself.
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_ielts_words_study_book_list, parent, false)
            return IeltsWordsStudyRecordViewHolder(itemView)
        }
    }

    inner class IeltsWordsStudyRecordViewHolder(itemView: View) :
            RecyclerViewHeaderFooterViewHolder<IeltsWordsPlanBean>(itemView) {
        /**
         * quantity and learnedCount arrive as strings. The text shows them as they are, but the
         * bar parses them with toIntOrNull, so null or non-numeric values count as 0.
         */
        override fun bindData(data: IeltsWordsPlanBean, i: Int) {
            super.bindData(data, i)
            Glide.with(itemView.findViewById<ImageView>(R.id.book_cover))
                    .load(data.imageUrl)
                    .apply(
                            RequestOptions()
                                    .placeholder(R.mipmap.placeholder_90x120)
                                    .centerInside()
                    )
                    .transition(DrawableTransitionOptions().crossFade())
                    .into(itemView.findViewById<ImageView>(R.id.book_cover))
            itemView?.findViewById<TextView>(R.id.book_title)?.text = data.title
            itemView?.findViewById<TextView>(R.id.study_progress)?.text = "${data.learnedCount}/${data.quantity}"
            itemView?.findViewById<ContentLoadingProgressBar>(R.id.progress_bar)?.max = data.quantity?.toIntOrNull() ?: 0
            itemView?.findViewById<ContentLoadingProgressBar>(R.id.progress_bar)?.progress = data.learnedCount?.toIntOrNull() ?: 0
            // Once laid out, show at least as much progress as the bar's height/width ratio of the total
            itemView?.findViewById<ContentLoadingProgressBar>(R.id.progress_bar)?.post(Runnable {
                val progress: ContentLoadingProgressBar = itemView.findViewById<ContentLoadingProgressBar>(R.id.progress_bar)
                val height: Int = itemView.findViewById<ContentLoadingProgressBar>(R.id.progress_bar).height
                val width: Int = itemView.findViewById<ContentLoadingProgressBar>(R.id.progress_bar).width
                // Example: a bar 8px high and 200px wide gives a ratio of 0.04. With a total of
                // 1000, the minimum is 40, so a learned count of 10 fills to 40 while the text
                // still reads 10/1000.
                val ratio = height.toFloat() / width
                val total: Int = data.quantity?.toIntOrNull() ?: 0
                val radio = ratio * total
                val learnedCount: Int = (data.learnedCount?.toIntOrNull() ?: 0)
                // A total of 0 makes the minimum 0, so the parsed learned count is used as it is.
                if (learnedCount < radio.toInt()) {
                    progress.progress = radio.toInt()
                } else {
                    progress.progress = data.learnedCount?.toIntOrNull() ?: 0
                }
            })
            itemView?.findViewById<ImageView>(R.id.words_list_icon)?.setOnClickListener {
                // Passes userIeltsBookId under the key "bookId", together with the title, to the
                // vocabulary list screen.
                startActivity(Intent(this@IeltsWordsStudyBookListActivity, IeltsWordsVocabularyListActivity::class.java).putExtra("bookId", data.userIeltsBookId).putExtra("title", data.title))
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_words_study_book_list)
        val loadSir = LoadSir.Builder()
                .addCallback(LoadingCallback())
                .addCallback(ErrorCallback())
                .setDefaultCallback(LoadingCallback::class.java)
                .build()
        // The reload listener given here reruns getData when LoadSir reports a reload from its
        // callback views.
        mLoadService = loadSir.register(findViewById<RecyclerView>(R.id.recycler_view), {
            getData()
        })
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }
        // An 8dp square empty view used as the list header, which adds space above the first book.
        val headerView = View(this)
        headerView.layoutParams = ViewGroup.LayoutParams(DensityUtils.dp2px(this, 8f), DensityUtils.dp2px(this, 8f))
        adapter.setHeaderView(headerView)
        // The divider colour is fully transparent, so it only adds a 16dp gap between rows, offset
        // 20dp from the left.
        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(
                DividerItemDecoration(this, 1, Color.parseColor("#00FFFFFF"), false).apply {
                    setLeftOffset(DensityUtils.dp2px(this@IeltsWordsStudyBookListActivity, 20f))
                    setDividerSize(DensityUtils.dp2px(this@IeltsWordsStudyBookListActivity, 16f))
                })
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        getData()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with beginPageTrack in onResume, keyed by the simple class name.
        AnalyticsTracker.endPageTrack(this, javaClass.simpleName)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.beginPageTrack(this, javaClass.simpleName)
    }

    /**
     * Each call first switches to the loading view. On success it shows the list; on error it
     * shows ErrorCallback and leaves the earlier books in the list untouched.
     */
    fun getData() {
        mLoadService.showCallback(LoadingCallback::class.java)
        CommonUtils.request(this, IeltsService::class.java, {
            it.getIeltsWordPlanList()
        }, { result ->
            CommonUtils.runWithActivity(this) {
                mLoadService.showSuccess()
                // Clearing before adding keeps a refresh from duplicating books that were already
                // shown.
                this.books.clear()
                // A null bookList leaves the list empty instead of failing.
                this.books.addAll(result.bookList ?: listOf())
                // The whole data set is reported as changed, so every visible row is bound again.
                this.adapter.notifyDataSetChanged()
            }
        }, { error ->
            CommonUtils.runWithActivity(this) {
                mLoadService.showCallback(ErrorCallback::class.java)
            }
        })
    }
}
