/*
 * Shows a screen for choosing an IELTS word book. onCreate wraps view_pager in a LoadSir service
 * with loading, error and empty states, and its reload listener calls getData again. getData
 * requests the word book list through IeltsService and shows the empty state when there are no
 * groups. Otherwise showBooks builds one pager tab per group, each an IeltsVocabularyFragment
 * given that group's tag and book list. A successful result for request code 100 is passed back to
 * the caller with its bookId.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsVocabularyBean
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsVocabularyOriginBean
import com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts.IeltsVocabularyFragment
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.EmptyCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentArgsBuilder
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItems
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker

import kotlinx.android.synthetic.main.activity_ielts_vocabulary2.*

import org.json.JSONObject

/**
 * 雅思单词页面
 */
class IeltsVocabularyActivity2 : FragmentActivity(), ScreenAutoTracker {

    /**
     * Assigned in onCreate before the first getData call; reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mLoadService: LoadService<*>

    private var vocabularyBeans: ArrayList<IeltsVocabularyBean>? = null

    fun showBooks(bean: IeltsVocabularyOriginBean) {
        vocabularyBeans?.clear()

        bean.bookList?.forEach {
            val tag = it.tag
            vocabularyBeans?.add(IeltsVocabularyBean(1, 4, "0", tag, "", "", false, false, null, null, null))
            it.bookList?.forEach { two ->
                vocabularyBeans?.add(IeltsVocabularyBean(2, 2, two.bookId.toString(), two.title, two.quantity.toString(), two.imageUrl, two.isPlanned, two.isHasFrequency, two.selectItems, two.wordBookUserCount,two.pronType))
            }
        }

        // One page per top-level group, and a group whose tag is null gets the fallback title
        // "词书".
        val pagers = FragmentPagerItems.with(this)
        bean.bookList?.forEach {
            pagers.add(if (it.tag == null) "词书" else it.tag, IeltsVocabularyFragment::class.java, FragmentArgsBuilder().add("bookTag", it.tag).add("bookList", it.bookList).build())
        }
        val adapter = FragmentPagerItemAdapter(supportFragmentManager, pagers.build())
        view_pager.adapter = adapter
        viewPagerTab.setViewPager(view_pager)
        // Matching the limit to the group count keeps every page alive, so with 3 groups the limit
        // is 3. A null list falls back to 1.
        view_pager.offscreenPageLimit = if (bean.bookList == null) 1 else bean.bookList!!.size

    }

    fun getData() {
        mLoadService.showCallback(LoadingCallback::class.java)
        CommonUtils.request(this, IeltsService::class.java, {
            it.getWordBookList()
        }, {
            CommonUtils.runOnSuccess(this) {
                // showSuccess runs first, so an empty list moves from the content view straight to
                // the empty state.
                mLoadService.showSuccess()
                if (it.bookList == null || it.bookList!!.isEmpty()) {
                    mLoadService.showCallback(EmptyCallback::class.java)
                } else {
                    showBooks(it)
                }
            }
        }, {
            CommonUtils.runOnError(this) {
                mLoadService.showCallback(ErrorCallback::class.java)
            }
        })
    }

    /**
     * Screen URL reported through ScreenAutoTracker for automatic page tracking.
     */
    override fun getScreenUrl(): String = "jingxiaoai://page/vb_selectBook"

    override fun getTrackProperties(): JSONObject? {
        val p =JSONObject()
        // The escaped key is the literal "$title" property.
        p.put("\$title","词汇_词书选择页")
        return p
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode==100&&resultCode== Activity.RESULT_OK){
            // The safe call forwards a null bookId when the returned Intent is missing.
            setResult(Activity.RESULT_OK, Intent().putExtra("bookId",data?.getStringExtra("bookId")))
            finish()
            // finish() only schedules the close, so this launch still runs, and only when the
            // screen was opened with newBook set to true.
            if(intent.getBooleanExtra("newBook",false)){
                startActivity(Intent(this, IeltsWordsHomeActivity::class.java))
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ielts_vocabulary2)
        // The default LoadingCallback shows at once, and the lambda is LoadSir's reload listener.
        mLoadService = LoadSir.Builder()
                .addCallback(LoadingCallback())
                .addCallback(ErrorCallback())
                .addCallback(EmptyCallback())
                .setDefaultCallback(LoadingCallback::class.java).build().register(view_pager) {
                    getData()
                }
        image_back.setOnClickListener { onBackPressed() }
        // Initial load. Retries come only from the reload listener above.
        getData()
    }
}
