/*
 * Shows a list of IELTS reading practice types fetched from the server and opens a tab list for
 * the one tapped. onCreate sets the layout and wraps scroll_view in a LoadSir service, then calls
 * getData. getData shows the loading state and requests mainPageInfo through IeltsReadingService.
 * On success it rebuilds content_layout, with bindTypeItem filling one inflated row per entry. On
 * failure it shows the error state, whose reload calls getData again.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.hide
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.app.utils.runOnUi
import com.brarelio.ai.xjenglish.app.utils.show
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsReadingTypeListBean
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import kotlinx.android.synthetic.main.activity_ielts_reading_select_type.*

class IeltsReadingSelectTypeActivity : AppCompatActivity() {

    // Must be assigned in onCreate before getData runs, since getData uses it at once to show the
    // loading state.
    lateinit var mLoadService: LoadService<*>

    // Called by getData once for each type entry, on a row inflated without a parent.
    private fun bindTypeItem(bean: IeltsReadingTypeListBean.TypeListBean, view: View) {
        Glide.with(view.findViewById<ImageView>(R.id.listening_type_item_iv))
            .load(bean.img)
            .transition(DrawableTransitionOptions().crossFade())
            .into(view.findViewById<ImageView>(R.id.listening_type_item_iv))

        view.findViewById<TextView?>(R.id.listening_type_item_title_tv)?.text = bean.title

        view.findViewById<TextView?>(R.id.listening_type_item_description_tv)?.text = bean.subTitle

        // A null, empty or whitespace-only subtitle hides the description row, so no empty line is
        // left.
        if (bean.subTitle.isNullOrBlank()) {
            view.findViewById<TextView?>(R.id.listening_type_item_description_tv)?.hide()
        } else {
            view.findViewById<TextView?>(R.id.listening_type_item_description_tv)?.show()
        }

        // The tag is shown and filled only when bonusName has visible text.
        if (bean.bonusName.isNullOrBlank()) {
            view.findViewById<TextView?>(R.id.listening_type_item_tag_tv)?.hide()
        } else {
            view.findViewById<TextView?>(R.id.listening_type_item_tag_tv)?.show()
            view.findViewById<TextView?>(R.id.listening_type_item_tag_tv)?.text = bean.bonusName
        }
        // isHidden is nullable, so only an explicit true hides the row; null or false shows it.
        if (bean.isHidden == true) {
            view.hide()
        } else {
            view.show()
        }

        view.setOnClickListener {
            val intent = Intent(this, IeltsReadingTabListActivity::class.java)
                .putExtra("classcificationType", bean.classcificationType)
                .putExtra("readingTitle", bean.title)
            // A null setId is sent as 1.
            startActivity(intent.putExtra("setId", bean.setId ?: 1))
        }
    }

    fun getData() {
        mLoadService.showCallback(LoadingCallback::class.java)
        request(
            IeltsReadingService::class.java,
            {
                it.mainPageInfo
            },
            { listBean: IeltsReadingTypeListBean ->
                runOnUi(this) {
                    mLoadService.showSuccess()

                    // Clearing first stops a reload from adding a second copy of every row.
                    content_layout?.removeAllViews()
                    // A null typeList still shows success, with an empty list.
                    listBean.typeList?.forEach { bean ->
                        content_layout?.apply {
                            // Inflating with a null parent means the row's root layout params are
                            // not applied, so getData passes its own params to addView.
                            val view = LayoutInflater.from(this@IeltsReadingSelectTypeActivity).inflate(R.layout.view_home_ielts_reading_item, null, false)
                            bindTypeItem(bean, view)
                            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                            // Adds a 10dp top margin, converted to pixels, so the rows are spaced
                            // apart.
                            params.setMargins(0, DensityUtils.dp2px(this@IeltsReadingSelectTypeActivity, 10f), 0, 0)
                            addView(view, params)
                        }

                    }

                }
            }, {
                // The error view comes from LoadSir, and tapping it runs the reload lambda
                // registered in onCreate.
                mLoadService.showCallback(ErrorCallback::class.java)
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ielts_reading_select_type)
        // Shows LoadingCallback by default. The lambda is the reload listener, and it refetches
        // the data.
        mLoadService =
            LoadSir.Builder()
                .addCallback(LoadingCallback())
                .addCallback(ErrorCallback())
                .setDefaultCallback(LoadingCallback::class.java).build().register(scroll_view) {
                    getData()
                }

        back.setOnClickListener {
            onBackPressed()
        }

        getData()


    }
}
