/*
 * Loads a list of examiner choices from IeltsService and opens the exam for the examiner the user
 * taps. onCreate wraps the recycler view in a LoadSir service whose retry calls getData again.
 * getData switches between loading, empty, error and success states and refills the examiners list
 * that the adapter reads. A tap logs an event, then either warns about low storage or starts
 * IeltsExamActivity2 with request code 1000. A RESULT_OK reply for that code closes this screen as
 * well.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.FileCacheUtil
import com.brarelio.ai.xjenglish.app.utils.FileUtils2
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsExamChoiceBean
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.EmptyCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.DialogBuilder
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import kotlinx.android.synthetic.main.activity_ielts_exam_select_examiner.*

class IeltsExamSelectExaminerActivity : AppCompatActivity() {

    // Assigned in onCreate before the first getData call, so calling getData earlier throws
    // UninitializedPropertyAccessException.
    lateinit var mLoadService: LoadService<*>

    // The adapter holds this same list instance, so getData must change it in place and then
    // notify. Assigning a new list would leave the adapter showing the old rows. The 3 is only the
    // initial capacity, not a limit.
    val examiners = ArrayList<IeltsExamChoiceBean>(3)
    val adapter = SelectExaminerAdapter(examiners)

    fun getData() {
        mLoadService.showCallback(LoadingCallback::class.java)

        CommonUtils.requestApi(this, IeltsService::class.java, {
            it.getIeltsExamChoices()
        }, { list ->
            examiners.clear()
            // The list is cleared just before this, so a reload replaces the rows instead of
            // appending duplicates.
            examiners.addAll(list)
            adapter.notifyDataSetChanged()

            // An empty response shows EmptyCallback rather than a blank success view.
            if (list.isEmpty()) {
                mLoadService.showCallback(EmptyCallback::class.java)
            } else {
                mLoadService.showSuccess()
            }
        }, {
            // Any failed request shows ErrorCallback. Tapping that view reruns getData through the
            // lambda passed to register.
            mLoadService.showCallback(ErrorCallback::class.java)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1000 matches the request code used when starting IeltsExamActivity2. Only a RESULT_OK
        // reply closes this screen, so backing out of the exam returns the user here.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_exam_select_examiner)
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        // LoadingCallback is the default, so the list area shows the loading view until getData
        // reports a result.
        mLoadService = LoadSir.Builder()
                .addCallback(LoadingCallback())
                .addCallback(ErrorCallback())
                .addCallback(EmptyCallback())
                .setDefaultCallback(LoadingCallback::class.java)
                .build()
                .register(recycler_view) {
                    getData()
                }

        recycler_view.adapter = adapter
        recycler_view.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))

        getData()
    }

    inner class SelectExaminerAdapter(private val data: ArrayList<IeltsExamChoiceBean>) : RecyclerView.Adapter<SelectExaminerViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectExaminerViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_ielts_select_examiner,
                    parent, false)

            return SelectExaminerViewHolder(view)
        }

        override fun onBindViewHolder(holder: SelectExaminerViewHolder, position: Int) {
            holder.bind(data[position])
        }

        override fun getItemCount(): Int {
            return data.size
        }
    }

    inner class SelectExaminerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(data: IeltsExamChoiceBean) {

            Glide.with(itemView.findViewById<ImageView>(R.id.iv_examiner_profile))
                    .load(data.imageUrl)
                    .transition(DrawableTransitionOptions().crossFade())
                    .into(itemView.findViewById(R.id.iv_examiner_profile))

            itemView.findViewById<TextView>(R.id.tv_examiner_name).text = data.name
            itemView.findViewById<TextView>(R.id.tv_examiner_description).text = data.introduce

            // View holders are recycled, so tags left from a previously bound row are removed
            // before this row's tags are added.
            itemView.findViewById<LinearLayout>(R.id.ll_tags_layout).removeAllViews()
            // When tags is null, the tag row stays empty.
            data.tags?.forEach {
                val tagView = LayoutInflater.from(itemView.context).inflate(R.layout.item_ielts_examiner_tag, null, false)
                tagView.findViewById<TextView>(R.id.tv_tag).text = it
                val layout = itemView.findViewById<LinearLayout>(R.id.ll_tags_layout)
                val lp =
                        LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT)
                // Gives each tag a 10dp gap after it, converted to pixels for the current screen
                // density.
                lp.marginEnd = DensityUtils.dp2px(itemView.context, 10f)
                layout.addView(tagView, lp)
            }

            itemView.setOnClickListener {

                CommonUtils.trackEvent("SelectionofExaminers") {
                    it.put("examinerId", data.choice)
                }

                // Below 100 MB of free storage: warn the user and clear caches over 100 MB in the background
                if (FileUtils2.getAvailableStorageSize(null) < 100 * 1024 * 1024) {
                    DialogBuilder().apply {
                        setContext(itemView.context)
                        setLayoutId(R.layout.dialog_exam_test_memory)
                        setCloseId(R.id.tv_sure)
                    }.show("dialog_type_bottom")

                    // Runs the cache check and clearing off the main thread. The limit is 100 *
                    // 1024 * 1024 = 104,857,600 bytes. This branch does not start the exam, so the
                    // user has to tap again after freeing space.
                    Thread(Runnable {
                        itemView.context.let {
                            if (FileCacheUtil.getCacheSize(it) > 100 * 1024 * 1024) {
                                FileCacheUtil.clearCache(it)
                                FileCacheUtil.clearExternalCache(it)
                            }
                        }

                    }).start()
                } else {
                    // Forwards the counters from this activity's own intent. When an extra is
                    // missing, the defaults are 0, 0 and -1.
                    startActivityForResult(
                            Intent(itemView.context, IeltsExamActivity2::class.java)
                                    .putExtra("examinerId", data.choice)
                                    .putExtra("totalServiceTimes", intent.getIntExtra("totalServiceTimes", 0))
                                    .putExtra("usedServiceTimes", intent.getIntExtra("usedServiceTimes", 0))
                                    .putExtra("from", intent.getIntExtra("from", -1))
                            , 1000)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with beginPageTrack in onResume and uses the class's simple name as the page key.
        AnalyticsTracker.endPageTrack(this, javaClass.simpleName)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.beginPageTrack(this, javaClass.simpleName)
    }
}
