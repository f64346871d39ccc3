package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.word

import android.view.LayoutInflater
import android.view.ViewGroup
import android.support.v7.widget.RecyclerView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingTrainingTestPointsWordsInfoBean

class ReadingWordAdapter(
    private val data: List<ReadingTrainingTestPointsWordsInfoBean>,
    private val host: ReadingStudyHost
) : RecyclerView.Adapter<ReadingPlanWordListViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ReadingPlanWordListViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_reading_word, parent, false)
    )

    override fun onBindViewHolder(holder: ReadingPlanWordListViewHolder, position: Int) =
        holder.setView(position, data[position], host)

    override fun getItemCount() = data.size
}
