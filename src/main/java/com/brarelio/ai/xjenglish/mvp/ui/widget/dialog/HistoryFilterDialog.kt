package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.brarelio.ai.xjenglish.mvp.model.entity.HistoryFilterBean
import com.brarelio.ai.xjenglish.mvp.ui.widget.BottomDialogBuilder
import com.google.gson.Gson

/**
 * Bottom dialog of the reading history / real question filters: one group of check boxes per filter list
 * (exam, test, passage, topic, question type) in the container view, and a confirm button that hands each
 * group's checked values to the listener as a JSON array of strings.
 */
class HistoryFilterDialog : BottomDialogBuilder() {

    interface ReadSelectListener {
        fun onReadSelect(exam: String, test: String, passage: String, topic: String, quesType: String)
    }

    private var containerId = 0
    private var filterData: HistoryFilterBean? = null
    private var readSelectListener: ReadSelectListener? = null

    /** Every value checked, of all groups. */
    val selectedList = ArrayList<String>()

    fun setContainerId(id: Int) {
        containerId = id
    }

    fun setFilterData(data: HistoryFilterBean?) {
        filterData = data
    }

    fun setReadSelectListener(listener: ReadSelectListener) {
        readSelectListener = listener
    }

    /** A filtered first page has arrived: the dialog has done its job and closes. */
    fun refresh() {
        dismiss()
    }

    override fun initView(view: View) {
        val container = view.findViewById<ViewGroup>(containerId) ?: return
        val data = filterData ?: HistoryFilterBean()
        val groups = listOf("考试" to data.exam, "Test" to data.test, "Passage" to data.passage, "话题" to data.topic, "题型" to data.quesType)
        val checked = groups.map { ArrayList<String>() }
        groups.forEachIndexed { index, (title, values) ->
            container.addView(TextView(context).apply { text = title })
            values?.forEach { value ->
                container.addView(CheckBox(context).apply {
                    text = value
                    setOnCheckedChangeListener { _, isChecked ->
                        if (isChecked) {
                            checked[index].add(value)
                            selectedList.add(value)
                        } else {
                            checked[index].remove(value)
                            selectedList.remove(value)
                        }
                    }
                })
            }
        }
        container.addView(TextView(context).apply {
            text = "确定"
            gravity = Gravity.CENTER
            minHeight = (48 * resources.displayMetrics.density).toInt()
            setOnClickListener {
                val gson = Gson()
                readSelectListener?.onReadSelect(gson.toJson(checked[0]), gson.toJson(checked[1]), gson.toJson(checked[2]),
                    gson.toJson(checked[3]), gson.toJson(checked[4]))
            }
        })
    }
}
