/*
 * Parses the JSON sent by the page into a ListeningSelectOptionBean and shows it in a bottom
 * dialog, closing any dialog that is already open. The options list passed in is shared: the rows
 * toggle letters in it directly, and the Ref given to OptionSubmitListener holds that same list,
 * so the submit step sees the current selection.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningSelectOptionBean
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog
import kotlin.jvm.internal.Ref

/**
 * Opens the option dialog for the question the page sent: tapping an option adds or removes its
 * letter in options, the submit button hands them to the page, the back button only closes.
 */
internal class OpenSelectOptionAction(
    private val activity: ListeningExerciseActivity,
    private val data: String?,
    private val options: ArrayList<String>
) : () -> Unit {
    override fun invoke() {
        // Gson returns null for null or empty input, so a missing data string shows nothing and
        // leaves any open dialog in place.
        val bean = activity.gson.fromJson(data, ListeningSelectOptionBean::class.java) ?: return
        if (activity.tipDialog?.isShowing == true) activity.tipDialog?.dismiss()
        val answerList = Ref.ObjectRef<ArrayList<String>>().apply { element = options }
        // The labels come from optionsForShow if present, then from options; if both are missing
        // the list is empty and the dialog has no rows.
        val labels = bean.optionsForShow ?: bean.options ?: emptyList<String>()
        // The dialog is as wide as the full display.
        activity.tipDialog = HomeBottomDialog(activity, R.layout.dialog_listening_select_option_layout, activity.windowManager.defaultDisplay.width) {
            val dialog = activity.tipDialog ?: return@HomeBottomDialog
            dialog.findViewById<TextView>(R.id.reading_exercise_option_title_tv)?.text = "题目${bean.numberStr}"
            dialog.findViewById<android.view.View>(R.id.back_iv)?.setOnClickListener(OptionDismissListener(activity))
            dialog.findViewById<TextView>(R.id.option_single_choice_tv)?.setOnClickListener(OptionSubmitListener(activity, bean, answerList))
            dialog.findViewById<RecyclerView>(R.id.dialog_listening_select_option_recyclerview)?.let { rv ->
                rv.layoutManager = LinearLayoutManager(activity)
                rv.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                    override fun getItemCount() = labels.size
                    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(32, 24, 32, 24) }) {}
                    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                        // Letters follow row order, so row 0 is A and row 2 is C.
                        val letter = ('A' + position).toString()
                        val tv = holder.itemView as TextView
                        tv.text = "$letter. ${labels[position]}"
                        // The colour is worked out on each bind: selected letters are blue and the
                        // rest are black.
                        tv.setTextColor(if (options.contains(letter)) Color.BLUE else Color.BLACK)
                        tv.setOnClickListener {
                            // remove() returns false when the letter is absent, so a single call
                            // toggles it: tapping B adds it, and tapping again removes it.
                            // notifyItemChanged rebinds the row so that its colour updates.
                            if (!options.remove(letter)) options.add(letter)
                            notifyItemChanged(position)
                        }
                    }
                }
            }
        }
        activity.tipDialog?.show()
    }
}
