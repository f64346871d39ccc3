/*
 * Shows twelve fixed interest topics in a three-column grid, pre-ticks those whose ids appear in
 * the stored "interests" value, and lets the user pick at most five. Selection state lives in each
 * InterestBean's isSelected flag. A row click first asks the fragment's veto callback, then
 * toggles the item, restyles the row and calls back to update the commit button. Commit passes the
 * selected ids to the hosting SetInterestActivity2 and asks it to submit them.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.app.utils.requireView
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.mvp.model.entity.InterestBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.home.SetInterestActivity2

class SetInterestInterestFragment: Fragment() {
    /**
     * Readable from outside but set only here; it is null until onViewCreated builds it.
     */
    var adapter: InterestAdapter? = null
        private set
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_set_interest_interest, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing value becomes an empty string, which splits to one empty entry and matches no
        // id. Matching compares whole entries, so a stored "10,3" ticks ids 10 and 3 but not 1.
        val checks = (context!!.getString2("interests", null) ?: "").split(Regex(","))
        val interests = arrayListOf(
            InterestBean(R.mipmap.mine_cet,"四六级","0",checks.contains("0")),
            InterestBean(R.mipmap.mine_toefl,"托福","1",checks.contains("1")),
            InterestBean(R.mipmap.mine_ielts,"雅思","2",checks.contains("2")),
            InterestBean(R.mipmap.mine_news,"新闻","3",checks.contains("3")),
            InterestBean(R.mipmap.mine_work,"求职","4",checks.contains("4")),
            InterestBean(R.mipmap.mine_business,"商务","5",checks.contains("5")),
            InterestBean(R.mipmap.mine_travel,"旅游","6",checks.contains("6")),
            InterestBean(R.mipmap.mine_music,"音乐","7",checks.contains("7")),
            InterestBean(R.mipmap.mine_culture,"文化","8",checks.contains("8")),
            InterestBean(R.mipmap.mine_chat,"交际","9",checks.contains("9")),
            InterestBean(R.mipmap.mine_people,"人物","10",checks.contains("10")),
            InterestBean(R.mipmap.mine_movie,"电影","11",checks.contains("11"))
        )
        // The first callback is a veto, and returning true blocks the toggle. With five items
        // selected, tapping an unselected one shows a toast and is blocked. Tapping a selected one
        // is still let through, so the user can deselect. The lambdas read adapter only on a
        // click, after this assignment has finished.
        adapter =  InterestAdapter(interests,{
            if ((adapter?.getSelectedIds()?.size ?: 0) >= 5 && !it.isSelected) {
                // 达到最大数量时显示提示并返回true
                context?.let { CommonUtils.showToast(it, "最多选择5项") }
                return@InterestAdapter true
            }
            false
        }, {
            // Runs after every accepted toggle and enables commit only while at least one item is
            // selected.
            val selectedCount = adapter?.getSelectedIds()?.size ?: 0
            val button = requireView().findViewById<Button>(R.id.commit)

            button.isEnabled = selectedCount > 0
        })
        requireView().findViewById<RecyclerView>(R.id.interest_layout).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.interest_layout).layoutManager = GridLayoutManager(context,3,GridLayoutManager.VERTICAL,false)
        // Sets the starting button state from the pre-ticked items, because the callback above
        // runs only on clicks.
        val selectedCount = adapter?.getSelectedIds()?.size ?: 0
        val button = requireView().findViewById<Button>(R.id.commit)
        button.isEnabled = selectedCount > 0
        requireView().findViewById<Button>(R.id.commit).setOnClickListener{
            // Ids are handed over and submitted only inside the block given to
            // CommonUtils.checkLogin. If the host is not a SetInterestActivity2, both calls are
            // skipped.
            CommonUtils.checkLogin(activity) {
                (activity as? SetInterestActivity2)?.interests = adapter!!.getSelectedIds()
                (activity as? SetInterestActivity2)?.submitInterests()
            }
        }
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
    }

    class InterestAdapter(
        private val interestList: ArrayList<InterestBean>,
        private val onCheckListener: (InterestBean) -> Boolean,
        val buttonStatusCheck: () -> Unit

    ) : RecyclerView.Adapter<InterestAdapter.InterestViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InterestViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_interest2, parent, false)
            return InterestViewHolder(view)
        }

        override fun onBindViewHolder(holder: InterestViewHolder, position: Int) {
            val item = interestList[position]
            holder.bind(item)
        }

        override fun getItemCount() = interestList.size

        fun getSelectedIds(): List<String> {
            // Ids come back in list order, not click order: picking 8 and then 2 yields ["2",
            // "8"].
            return interestList.filter { it.isSelected }.map { it.interestId }
        }

        inner class InterestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Runs again whenever a recycled holder is bound to a new position, so the listener
             * and the style are reset for the current item.
             */
            fun bind(interestBean: InterestBean) {

                itemView.findViewById<TextView>(R.id.interest_text).text = interestBean.text
                // 统一的点击事件
                itemView.setOnClickListener {
                    // The veto runs before the toggle, so a blocked click leaves the item, its
                    // style and the button unchanged.
                    if (onCheckListener.invoke(interestBean)) return@setOnClickListener
                    interestBean.isSelected = !interestBean.isSelected
                    updateSelectionStyle(interestBean)
                    buttonStatusCheck.invoke()
                }
                // 初始化选中样式
                updateSelectionStyle(interestBean)
            }

            fun updateSelectionStyle(interestBean: InterestBean) {

                if (interestBean.isSelected) {
                    itemView.findViewById<FrameLayout>(R.id.card_view)?.setBackgroundResource(R.mipmap.bg_interest_item_checked)
                    itemView.findViewById<TextView>(R.id.interest_text)?.setTextColor(Color.parseColor("#FFFFFF"))
                } else {
                    itemView.findViewById<FrameLayout>(R.id.card_view)?.setBackgroundResource(R.mipmap.bg_interest_item)
                    itemView.findViewById<TextView>(R.id.interest_text)?.setTextColor(Color.parseColor("#2F2F2F"))
                }
            }
        }
    }


}
