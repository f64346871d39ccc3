/*
 * A bottom-sheet dialog lists the user's question lists and adds the current themes to whichever
 * list is tapped or newly created. bindCollectStar is the entry point: it fetches the lists
 * through IeltsService, builds the dialog, sets themeIds, shows it and then fills questionLists.
 * show() sets up the RecyclerView and the create-list button. Each row click and each newly
 * created list posts setId and themeIds through addThemesToCollset. On success isCollected becomes
 * true and the dialog dismisses itself, so the dismiss listener reports the outcome back to the
 * caller.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.app.utils.runOnMainThread
import com.brarelio.ai.xjenglish.app.utils.showToast
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsKeyKingQuestionListBean
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper

import okhttp3.MultipartBody

/**
 * Can only be built through the secondary constructor, which fixes the theme to the bottom
 * full-width style and inflates the content view.
 */
class IeltsKeyKingQuestionListDialog private constructor(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    /**
     * The adapter created in show() holds this same instance, so callers change it in place with
     * clear and addAll and then call notifyDataSetChanged.
     */
    val questionLists = ArrayList<IeltsKeyKingQuestionListBean>()
    /**
     * Sent as it stands as the themeIds form part of every add request, so it must be set before
     * the user can tap a row or create a list.
     */
    var themeIds = ""
    /**
     * The dismiss listener reads this flag. It becomes true only in the success callbacks, before
     * dismiss(), so cancelling or touching outside reports false.
     */
    var isCollected = false

    /**
     * Row holder; because it is inner, it can reach the dialog's themeIds, isCollected and
     * dismiss().
     */
    inner class IeltsKeyKingQuestionListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindBean(bean: IeltsKeyKingQuestionListBean) {
            Glide.with(context)
                    .load("")
                    .into(itemView.findViewById<ImageView>(R.id.question_list_cover))
            itemView.findViewById<TextView>(R.id.topic_name_tv)
                    .text = bean.name
            itemView.findViewById<TextView>(R.id.topic_count_tv)
                    .text = "${bean.topicsCount} topic"
            // Loads the list's cover centre-cropped and shows the default cover image while the
            // load is in progress.
            Glide.with(itemView.findViewById<ImageView>(R.id.question_list_cover))
                    .load(bean.profilePic)
                    .apply(RequestOptions()
                            .centerCrop()
                            .placeholder(R.mipmap.ielts_question_list_cover_default))
                    .into(itemView.findViewById<ImageView>(R.id.question_list_cover))
            // Tapping a row adds the themes to that existing list. The progress dialog stays up
            // until either callback dismisses it.
            itemView.setOnClickListener {
                ProgressDialogHelper.showProgressDialog(itemView.context)
                itemView.context.request(
                        IeltsService::class.java,
                        {
                            it.addThemesToCollset(
                                    MultipartBody.Builder()
                                            .addFormDataPart("setId", bean.setId.toString())
                                            .addFormDataPart("themeIds", themeIds)
                                            .build()
                            )
                        },
                        {
                            itemView.context.runOnMainThread {
                                ProgressDialogHelper.dismissProgressDialog()
                                // This must come before dismiss(), because dismissing fires the
                                // listener set in bindCollectStar, which reads this flag.
                                isCollected = true
                                dismiss()
                                ToastUtils.showToastWithLayout(itemView?.context, R.layout.toast_ielts_plan, "已收藏至题单")
                            }
                        },
                        {
                            itemView.context.runOnMainThread {
                                ProgressDialogHelper.dismissProgressDialog()
                                context.showToast(it.message)
                            }
                        }
                )
            }
        }
    }

    /**
     * Adapter over the dialog's questionLists. It keeps the reference it is given, so later
     * changes to that list appear after notifyDataSetChanged.
     */
    inner class IeltsKeyKingQuestionListAdapter(private var dataList: ArrayList<IeltsKeyKingQuestionListBean>) : RecyclerView.Adapter<IeltsKeyKingQuestionListViewHolder>() {
        override fun onBindViewHolder(holder: IeltsKeyKingQuestionListViewHolder, position: Int) {
            holder.bindBean(dataList[position])
        }

        override fun getItemCount() = dataList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IeltsKeyKingQuestionListViewHolder {
            return IeltsKeyKingQuestionListViewHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_ielts_keyking_question_list, parent, false)
            )
        }
    }

    /**
     * The dialog can be cancelled with the back button and by touching outside it; both paths
     * leave isCollected false.
     */
    constructor(context: Context, onReady: () -> Unit) : this(context, R.style.dialog_bottom_full) {
        setContentView(R.layout.dialog_ielts_keyking_question_list)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    /**
     * Window setup, click handling and adapter attachment all run here, after super.show(), so the
     * window and content views exist. Calling show() again attaches a fresh adapter over the same
     * list.
     */
    override fun show() {
        super.show()
        window!!.apply {
            setWindowAnimations(R.style.share_animation)
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            attributes.apply {
                // Replaces the WRAP_CONTENT height set above with half the display height. For
                // example, a display 1920 pixels tall gives a sheet 960 pixels tall.
                height = windowManager.defaultDisplay.height / 2
                window!!.attributes = this
            }
        }
        findViewById<TextView>(R.id.create_list_tv).setOnClickListener {
            // Opens the create dialog, whose callback receives the new list or null. A null
            // result, meaning nothing was created, does nothing.
            IeltsKeyKingCreateQuestionListDialog(context) { bean ->
                if (bean != null) {
                    ProgressDialogHelper.showProgressDialog(context)
                    // Adds the themes to the newly created list, using the same form fields as a
                    // row tap.
                    context.request(
                            IeltsService::class.java,
                            {
                                it.addThemesToCollset(
                                        MultipartBody.Builder()
                                                .addFormDataPart("setId", bean.setId.toString())
                                                .addFormDataPart("themeIds", themeIds)
                                                .build()
                                )
                            },
                            {
                                context.runOnMainThread {
                                    ProgressDialogHelper.dismissProgressDialog()
                                    // Set before dismiss() for the same reason as in the row
                                    // handler: the dismiss listener reads it.
                                    isCollected = true
                                    dismiss()
                                    ToastUtils.showToastWithLayout(context, R.layout.toast_ielts_plan, "已收藏至题单")
                                }
                            },
                            {
                                context.runOnMainThread {
                                    context.showToast(it.message)
                                    // Reload the user's question lists after a failed add
                                    ProgressDialogHelper.showProgressDialog(context)
                                    // Fetches the lists again so the newly created list appears as
                                    // a row. questionLists is replaced in place and the adapter is
                                    // refreshed.
                                    context.request(
                                            IeltsService::class.java,
                                            { it.userIeltsThemeCollsetList },
                                            {
                                                context.runOnMainThread {
                                                    ProgressDialogHelper.dismissProgressDialog()
                                                    questionLists.clear()
                                                    // A null collSetList throws here on the main thread;
                                                    // an empty one just leaves the dialog with no rows.
                                                    questionLists.addAll(it.collSetList!!)
                                                    findViewById<RecyclerView>(R.id.recycler_view)
                                                            .adapter
                                                            ?.notifyDataSetChanged()
                                                }
                                            },
                                            {
                                                context.runOnMainThread {
                                                    ProgressDialogHelper.dismissProgressDialog()
                                                    context.showToast(it.message)
                                                }
                                            },
                                            null,
                                            false
                                    )
                                }
                            },
                            null,
                            false
                    )
                }
            }.show()
        }
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(
                    this@IeltsKeyKingQuestionListDialog.context,
                    LinearLayoutManager.VERTICAL,
                    false
            )
        }
        // The adapter wraps questionLists itself, so rows added after show() appear once
        // notifyDataSetChanged is called.
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = IeltsKeyKingQuestionListAdapter(questionLists)
        }
    }


    companion object {
        // Shows the star icon; a click loads the user's question lists and opens the picker dialog
        fun bindCollectStar(view: ImageView?, collected: Boolean, themeIds: String, onDismiss: ((isCollected: Boolean) -> Unit)?) {
            // A null view or context makes the call do nothing, so any earlier click listener on
            // the view stays in place.
            if (view != null) {
                val context = view.context
                if (context != null) {
                    view.setImageResource(R.mipmap.img_ielts_star)
                    view.setOnClickListener {
                        // Each click fetches the user's lists first, so the dialog opens only if
                        // that request succeeds. On failure only the error toast appears.
                        ProgressDialogHelper.showProgressDialog(context)
                        context.request(
                                IeltsService::class.java,
                                { it.userIeltsThemeCollsetList },
                                {
                                    context.runOnMainThread {
                                        ProgressDialogHelper.dismissProgressDialog()
                                        val dialog = IeltsKeyKingQuestionListDialog(
                                                context
                                        ) {}
                                        // Must be set before the user can interact with the
                                        // dialog, because every add request reads it.
                                        dialog.themeIds = themeIds
                                        // Reports isCollected to the caller on every dismissal:
                                        // true after a successful add, false after a cancel.
                                        dialog.setOnDismissListener {
                                            onDismiss?.invoke(dialog.isCollected)
                                        }
                                        // show() attaches the adapter, so filling the list
                                        // afterwards needs the notifyDataSetChanged below to
                                        // redraw the rows.
                                        dialog.show()
                                        dialog.questionLists.clear()
                                        // Same null rule as the reload path: a null collSetList
                                        // throws here, and an empty one opens an empty sheet that
                                        // still offers the create-list button.
                                        dialog.questionLists.addAll(it.collSetList!!)
                                        dialog.findViewById<RecyclerView>(R.id.recycler_view)
                                                .adapter
                                                ?.notifyDataSetChanged()
                                    }
                                },
                                {
                                    context.runOnMainThread {
                                        ProgressDialogHelper.dismissProgressDialog()
                                        context.showToast(it.message)
                                    }
                                },
                                null,
                                false
                        )
                    }
                }
            }
        }
    }

}
