/*
 * Shows the user's already-planned IELTS word books and lets them add another one. onCreate
 * registers a LoadSir service over the content layout, then calls loadSelectedBooks. That method
 * fetches the plan list and shows the error, empty or list state. showBookList turns each plan
 * entry into the bean the adapter takes, and caps the list height so it fits between the title bar
 * and the add-book layout. A book picked in IeltsVocabularyActivity2 comes back through
 * onActivityResult, which passes its bookId to the caller and closes this screen.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsVocabularyBean
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsVocabularyOriginBean
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordsPlanListBean
import com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts.IeltsVocabularyAdapter2
import com.brarelio.ai.xjenglish.mvp.ui.view.DividerItemDecoration
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.EmptyCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import org.json.JSONObject

class IeltsVocabularySelectedActivity : FragmentActivity(), ScreenAutoTracker {

    private var vocabularyBeans: ArrayList<IeltsVocabularyBean>? = null

    private val bookListBeans = ArrayList<IeltsVocabularyOriginBean.BookListBeanX.BookListBean>()

    lateinit var mLoadService: LoadService<*>

    /**
     * Precondition: bean.bookList must be non-null, because map would then give null and the cast
     * to ArrayList would throw. loadSelectedBooks only calls this after checking that the list is
     * not empty.
     */
    fun showBookList( bean:IeltsWordsPlanListBean) {
        vocabularyBeans?.clear()
        // A missing bookId becomes 0. quantity and learnedCount are parsed from strings, with null
        // or non-numeric text giving 0 (for example "120" gives 120 and "abc" gives 0). A null
        // hasFrequency counts as false, and every book is flagged as planned.
        val result = bean.bookList?.map {
            val book = IeltsVocabularyOriginBean.BookListBeanX.BookListBean()
            book.bookId = it.bookId?:0
            book.title = it.title
            book.quantity = it.quantity?.toIntOrNull()?:0
            book.imageUrl = it.imageUrl
            book.isHasFrequency = it.hasFrequency == true
            book.isPlanned = true
            book.wordBookUserCount= it.wordBookUserCount?.toString()
            book.pronType = it.pronType
            book.learnedBookWordCount = it.learnedCount?.toIntOrNull()?:0
            book.userIeltsBookId = it.userIeltsBookId
            book.isReview = it.isReview
            book
        } as ArrayList< IeltsVocabularyOriginBean.BookListBeanX.BookListBean>
        val ieltsVocabularyAdapter2 = IeltsVocabularyAdapter2(this@IeltsVocabularySelectedActivity,true, result)
        val bookList = findViewById<RecyclerView>(R.id.layout_ielts_vocabulary2_list)
        bookList.layoutManager = LinearLayoutManager(this@IeltsVocabularySelectedActivity)
        bookList.addItemDecoration(DividerItemDecoration(this@IeltsVocabularySelectedActivity, LinearLayoutManager.VERTICAL, Color.parseColor("#F2F2F2"), false))

        bookList.adapter = ieltsVocabularyAdapter2
        // Posted so the heights below are read after the views have been laid out.
        bookList.post {
            //判断是否有滑动的空间
            val rootContainer = findViewById<ConstraintLayout>(R.id.root_container_layout)
            val rootContainerHeight = rootContainer.height
            val layoutTitleHeight = findViewById<RelativeLayout>(R.id.layout_title).height
            val dividerHeight  = findViewById<View>(R.id.divider).height

            val relastitleHeight = layoutTitleHeight+ dividerHeight;

            val addBookHeight = findViewById<FrameLayout>(R.id.add_book_layout).height

            // This is the space left for the list: the root height minus the title bar, the
            // divider, the add-book layout and two 16dp margins. With root 1800px, title 150,
            // divider 2, add-book 200 and 16dp = 48px, the result is 1800 - (152 + 200 + 96) =
            // 1352.
            val allocHeight = rootContainerHeight-(relastitleHeight+addBookHeight+DensityUtils.dp2px(this@IeltsVocabularySelectedActivity,16f)*2)

            // The list is only shrunk when it is taller than that space; a shorter list keeps its
            // own height.
            if(bookList.height>allocHeight){
                bookList.layoutParams.height = allocHeight
                bookList.requestLayout()
            }
        }

        ieltsVocabularyAdapter2.notifyDataSetChanged()
    }
    fun loadSelectedBooks() {
        mLoadService!!.showCallback(LoadingCallback::class.java)

        CommonUtils.request(this@IeltsVocabularySelectedActivity,IeltsService::class.java,{ieltsService->
            ieltsService.ieltsWordPlanList
        },{ ieltsListBean->
            CommonUtils.runInActivity(this@IeltsVocabularySelectedActivity){
                // showSuccess runs before the empty check, so an empty result goes from the
                // success view straight to EmptyCallback.
                mLoadService!!.showSuccess()
                if(!ieltsListBean.bookList.isNullOrEmpty()){
                    showBookList(ieltsListBean)
                }else{
                    //显示空页面
                    mLoadService!!.showCallback(EmptyCallback::class.java)
                }
            }
        },{
            // The error view's reload listener, registered in onCreate, calls this method again.
            mLoadService!!.showCallback(ErrorCallback::class.java)
        })
    }
    override fun getScreenUrl(): String {
        return "jingxiaoai://page/vb_hasSelectBook"
    }

    override fun getTrackProperties(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("\$title","词汇_已选词书页")
        return jsonObject
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 100 is the request code used when the add-book layout opens IeltsVocabularyActivity2.
        // Any other request code, or a cancelled result, is ignored.
        if(requestCode==100&&resultCode==Activity.RESULT_OK){
            setResult(Activity.RESULT_OK,Intent().putExtra("bookId",data?.getStringExtra("bookId")))
            finish()
            // The newBook flag comes from the intent that opened this screen. When it is set, the
            // words home screen opens for the chosen book after this one finishes.
            val newBook = intent.getBooleanExtra("newBook",false)
            if(newBook){
                startActivity(Intent(this,IeltsWordsHomeActivity::class.java).putExtra("bookId",data?.getStringExtra("bookId")))
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_vocabulary_selected)
        mLoadService = LoadSir.Builder()
                .addCallback(LoadingCallback())
                .addCallback(ErrorCallback())
                .addCallback(EmptyCallback())
                .setDefaultCallback(LoadingCallback::class.java)
                .build().register(findViewById<ConstraintLayout>(R.id.content_layout), object : Callback.OnReloadListener {
                    override fun onReload(v: View?) {
                        loadSelectedBooks()
                    }
                })


        //返回
        findViewById<ImageView>(R.id.image_back).setOnClickListener { onBackPressed() }



        // Must come after mLoadService is assigned, since loadSelectedBooks calls it straight away.
        loadSelectedBooks()

        //添加新词书
        findViewById<FrameLayout>(R.id.add_book_layout).setOnClickListener {
            startActivityForResult(Intent(this@IeltsVocabularySelectedActivity,IeltsVocabularyActivity2::class.java),100)
        }

    }
}
