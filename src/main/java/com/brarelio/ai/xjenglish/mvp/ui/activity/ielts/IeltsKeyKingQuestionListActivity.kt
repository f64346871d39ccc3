/*
 * Shows the user's IELTS question lists in a vertical RecyclerView, with a LoadSir status layer
 * over it that switches between loading, error and content views. getData fetches the lists from
 * IeltsService, refills the shared dataList that the adapter reads, and then notifies the adapter.
 * Tapping a row opens a detail screen for a result. Only the first row has a delete button, and
 * deleting goes through a confirmation dialog and a multipart form request. Creating a list, a
 * successful delete, returning from the detail screen and a LoadSir reload all call getData, so
 * the screen refetches instead of editing rows in place.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.hideView
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.app.utils.runOnUi
import com.brarelio.ai.xjenglish.app.utils.showCenterToast
import com.brarelio.ai.xjenglish.app.utils.showView
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsKeyKingQuestionListBean
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.EmptyCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.DialogBuilder
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.IeltsKeyKingCreateQuestionListDialog
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import kotlinx.android.synthetic.main.activity_ielts_keyking_question_list.*
import kotlinx.android.synthetic.main.item_ielts_keyking_question_list.view.*
import okhttp3.MultipartBody

class IeltsKeyKingQuestionListActivity : AppCompatActivity() {
    /**
     * The adapter holds this same instance, so it must be changed in place with clear and addAll.
     * Assigning a new list here would leave the adapter showing the old one.
     */
    val dataList = ArrayList<IeltsKeyKingQuestionListBean>()

    /**
     * Assigned in onCreate before the first getData call. Calling getData before that would throw,
     * because a lateinit property must be set before it is read.
     */
    lateinit var mLoadService: LoadService<*>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_keyking_question_list)
        val loadSir = LoadSir.Builder()
                .addCallback(LoadingCallback())
                .addCallback(ErrorCallback())
                .addCallback(EmptyCallback())
                .setDefaultCallback(LoadingCallback::class.java)
                .build()
        // Registering wraps recycler_view in the status layer. The lambda is the reload action
        // LoadSir runs when a status view asks to reload, and here it simply calls getData again.
        mLoadService = loadSir.register(recycler_view) { getData() }
        back.setOnClickListener { onBackPressed() }
        recycler_view.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recycler_view.adapter = IeltsKeyKingQuestionListAdapter(dataList)
        create_list_tv.setOnClickListener(CreateListClickListener())
        // Must come last, because getData uses both mLoadService and the recycler view's adapter
        // set above.
        getData()
    }

    fun getData() {
        mLoadService.showCallback(LoadingCallback::class.java)
        request(this, IeltsService::class.java, { ieltsService ->
            ieltsService.userIeltsThemeCollsetList
        }, {
            // View, adapter and status changes are wrapped in runOnUi so they run on the UI
            // thread.
            runOnUi {
                mLoadService.showSuccess()
                dataList.clear()
                // The cast requires collSetList to be a non-null ArrayList of beans. Any other
                // value throws inside this block, before notifyDataSetChanged runs.
                dataList.addAll(it.collSetList as ArrayList<IeltsKeyKingQuestionListBean>)
                recycler_view.adapter!!.notifyDataSetChanged()
            }
        }, {
            runOnUi {
                // On failure dataList keeps its previous rows, but they stay hidden behind the
                // error view.
                mLoadService.showCallback(ErrorCallback::class.java)
            }
        })
    }

    /**
     * Reads the activity's dataList by reference, so getItemCount reflects each refill once the
     * adapter is notified.
     */
    inner class IeltsKeyKingQuestionListAdapter(private val dataList: ArrayList<IeltsKeyKingQuestionListBean>) : RecyclerView.Adapter<IeltsKeyKingQuestionListViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IeltsKeyKingQuestionListViewHolder {
            return IeltsKeyKingQuestionListViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_ielts_keyking_question_list, parent, false)
            )
        }

        override fun onBindViewHolder(holder: IeltsKeyKingQuestionListViewHolder, position: Int) {
            holder.bindItem(dataList[position], position)
        }

        override fun getItemCount(): Int {
            return dataList.size
        }
    }

    inner class IeltsKeyKingQuestionListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindItem(bean: IeltsKeyKingQuestionListBean, position: Int) {
            Glide.with(this@IeltsKeyKingQuestionListActivity).load("").into(itemView.question_list_cover)
            itemView.topic_name_tv.text = bean.name
            // For example, a topicsCount of 3 shows "3 topic".
            itemView.topic_count_tv.text = bean.topicsCount.toString() + " topic"
            Glide.with(itemView.question_list_cover).load(bean.profilePic).apply(RequestOptions().centerCrop().placeholder(R.mipmap.ielts_question_list_cover_default)).into(itemView.question_list_cover)
            // Rows are recycled, so the else branch is needed. Without it, a view first bound at
            // position 0 would keep its delete button when reused for another row.
            if(position==0){
                showView(itemView.delete_iv)
            }else{
                hideView(itemView.delete_iv)
            }
            itemView.delete_iv.setOnClickListener(DeleteClickListener(bean))
            itemView.setOnClickListener {
                // Request code 1000 is the code onActivityResult checks to trigger a refetch. The
                // row position is passed as "index".
                startActivityForResult(Intent(this@IeltsKeyKingQuestionListActivity, IeltsQuestionsDetailActivity::class.java)
                        .putExtra("title", bean.name)
                        .putExtra("setId", bean.setId)
                        .putExtra("picUrl", bean.profilePic)
                        .putExtra("index", position), 1000)
            }
        }

        inner class DeleteClickListener(private val bean: IeltsKeyKingQuestionListBean) : View.OnClickListener {
            override fun onClick(v: View?) {
                val dialogBuilder = DialogBuilder()
                dialogBuilder.setContext(this@IeltsKeyKingQuestionListActivity)
                dialogBuilder.setLayoutId(R.layout.dialog_ielts_delete)
                dialogBuilder.setClickListener(R.id.tv_sure, ConfirmDeleteClickListener(dialogBuilder))
                dialogBuilder.setCloseId(R.id.img_close)
                dialogBuilder.show("dialog_type_bottom")
                val dialog = dialogBuilder.getDialog()
                // The message view is looked up only after show, and only if the builder returns a
                // dialog.
                if (dialog != null) {
                    val tipTv = dialog.findViewById<TextView>(R.id.tv_message)
                    tipTv?.text = "确定将此题单删除？"
                }
            }

            inner class ConfirmDeleteClickListener(private val dialogBuilder: DialogBuilder) : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Sends setId as a form field. A null setId is sent as an empty value rather
                    // than being skipped.
                    request(this@IeltsKeyKingQuestionListActivity, IeltsService::class.java, { ieltsService ->
                        ieltsService.removeUserIeltsThemeCollset(MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("setId", bean.setId?.toString() ?: "").build())
                    }, {
                        // Refetches the whole list instead of removing the row locally. The dialog
                        // is dismissed on both success and failure, but only success shows a
                        // toast.
                        getData()
                        showCenterToast(this@IeltsKeyKingQuestionListActivity, "删除成功")
                        dialogBuilder.dismiss()
                    }, {
                        dialogBuilder.dismiss()
                    })
                }
            }
        }
    }

    inner class CreateListClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // The lambda passed to the dialog refetches the list so a newly created list appears.
            IeltsKeyKingCreateQuestionListDialog(this@IeltsKeyKingQuestionListActivity, {
                getData()
            }).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code for request 1000, including a cancel, triggers a refetch, and the
        // returned Intent is not read.
        if(requestCode==1000){
            getData()
        }
    }
}
