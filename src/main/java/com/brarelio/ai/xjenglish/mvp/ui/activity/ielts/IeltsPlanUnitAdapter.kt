/*
 * Binds a mixed list of units into rows chosen by item type: type 1 shows a title plus one row per
 * part, type 2 only a title, and type 3 a completion card whose button asks the host activity to
 * load data for the stored position. Constructor arguments are copied into fields during init and
 * read later, at bind and click time. bindParts builds each part row by hand, shows its finished
 * and total counts, and routes a tap to the crusher entrance or the unit screen, passing lecture
 * and unit as strings.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.Application
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.PartsBean
import com.brarelio.ai.xjenglish.mvp.model.entity.UnitListBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.oralcrusher.IeltsPlanOralCrusherEntranceActivity

/**
 * dataList goes straight to the base adapter, which picks each row's layout from that item's type
 * number.
 */
class IeltsPlanUnitAdapter(
    lectureIndex: Int?,
    activity: Activity, courseName:String?, extra:String?, mode: Int, position:Int, dataList: ArrayList<UnitListBean>
) :
    BaseMultiItemQuickAdapter<UnitListBean, BaseViewHolder>(dataList) {

    /**
     * List index handed to IeltsPlanOralHomeActivity.loadData when the completion button is
     * tapped.
     */
    private var position = 0
    /**
     * A value of 2 labels the completion button as going to the next Lecture, and any other value
     * labels it as going to the final mock exam.
     */
    private var mode = 0
    private var courseName: String? = null
    private var lectureIndex: Int? = 0
    /**
     * Starts the part screens; for the completion card it is cast to IeltsPlanOralHomeActivity,
     * and that cast throws if any other activity was passed.
     */
    private var activity: Activity? = null

    /**
     * Maps each item type number to its row layout; convert branches on the same numbers.
     */
    init {
        addItemType(1, R.layout.ilets_plan_oral_new_item)
        addItemType(2, R.layout.ilets_plan_writing_item)
        addItemType(3, R.layout.ilets_plan_oral_recycle_view)
        addItemType(4, R.layout.ilets_plan_oral_item)
        this.mode = mode
        this.position = position
        this.courseName = courseName
        this.lectureIndex = lectureIndex
        this.activity = activity
    }


    override fun convert(helper: BaseViewHolder, item: UnitListBean) {
        // Type 4 has no branch here, so its layout is shown exactly as inflated.
        when(helper.itemViewType) {
            1->{
                helper.setText(R.id.title, item.title)
                val recycleView: LinearLayout = helper.getView(R.id.record_root_rv)
                bindParts(recycleView, item.parts, item)
            }
            2->{
                helper.setText(R.id.title, item.title)
            }
            3->{
                //完成组件
                val view = helper.getView<TextView>(R.id.next_tv)
                // courseName is joined by plain concatenation, so a null name prints as "null".
                helper.setText(R.id.title, "恭喜你已完成\n"+courseName + "全部内容")
                view.text = if (mode == 2) "去下个Lecture" else "去结课模考"
                view.setOnClickListener {
                    ((activity as IeltsPlanOralHomeActivity)
                        .loadData(position))
                }
            }
        }

    }

    /**
     * Rebuilds the container's children from the part list on every bind, because a recycled row
     * still holds the rows of an earlier item.
     */
    fun bindParts(
        mView: LinearLayout,
        mList: List<PartsBean>,
        item: UnitListBean
    ) {
        // Clears at once so that stale parts vanish right away, then clears again inside post: if
        // the view is bound twice before the posted blocks run, the later block removes the rows
        // the earlier one added.
        mView.removeAllViews()
        mView.post {
            mView.removeAllViews()
            for (partsBean in mList) {
                // Inflating with a null parent drops the layout's root params, so the params built
                // below supply width, height and margin.
                val view = LayoutInflater.from(Application.appContext).inflate(
                    R.layout.ilets_finish_item_layout, null, false
                )
                //设置数据
                view.findViewById<TextView>(R.id.tv_grinder)
                    .setText(partsBean.title)
                // For example, 3 of 10 finished shows "3/10".
                view.findViewById<TextView>(R.id.tv_finish_number).text = "${partsBean.finishedCount}/${partsBean.totalCount}"
                // Part types other than 1 and 2 keep the layout's default icon and get no click
                // handler.
                when(partsBean.type) {
                    1-> {
                        view.findViewById<ImageView>(R.id.img_grinder)
                            .setImageResource(R.mipmap.ilets_plan_oral_crusher_icon)
                        view.findViewById<ConstraintLayout>(R.id.root_layout).setOnClickListener {
                            // lectureIndex.toString() turns a null index into the text "null";
                            // both extras travel as strings and are read back with getStringExtra.
                            activity?.startActivity(
                                Intent(
                                    view.context,
                                    IeltsPlanOralCrusherEntranceActivity::class.java
                                )
                                    .putExtra("lecture", lectureIndex.toString())
                                    .putExtra("unit", item.unitIndex.toString())
                            )
                        }
                    }
                    2->{
                        view.findViewById<ImageView>(R.id.img_grinder)
                            .setImageResource(R.mipmap.word_small_icon)
                        view.findViewById<ConstraintLayout>(R.id.root_layout).setOnClickListener {
                            activity?.startActivity(
                                Intent(
                                    view.context,
                                    IeltsPlanOralUnitActivity::class.java
                                )
                                    .putExtra("lecture", lectureIndex.toString())
                                    .putExtra("unit", item.unitIndex.toString())
                            )
                        }
                    }
                }


                val lp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // Adds a 20dp gap above every part row, converted through DensityUtils.dp2px.
                lp.topMargin =
                    DensityUtils.dp2px(Application.appContext, 20f)
                mView.addView(view, lp)
            }
        }
    }

}
