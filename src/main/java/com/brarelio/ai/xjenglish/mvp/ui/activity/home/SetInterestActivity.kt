/*
 * Lets the user pick a gender and any number of twelve interest categories, then submits both.
 * onCreate reads the stored "sex" and comma-separated "interests" values and marks each
 * InterestBean selected if its id is in the stored list. It then shows the beans in a three-column
 * grid. Tapping a cell flips that bean's isSelected in place, so the adapter's list is the state
 * that the Complete button reads back. Complete sends gender and the joined ids through
 * UserProfilePresenter. On success it stores the same values and finishes; on error it shows a
 * toast.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.editPrefs
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.mvp.model.entity.InterestBean
import com.brarelio.ai.xjenglish.mvp.model.entity.UserBean
import com.brarelio.ai.xjenglish.mvp.presenter.ResultCallback
import com.brarelio.ai.xjenglish.mvp.presenter.UserProfilePresenter

class SetInterestActivity : Activity() {

    /**
     * The "0" default is overwritten in onCreate by the stored "sex" value, or by "" when none is
     * stored; a value matching neither genderCharArray entry takes the else branch of
     * updateGenderViews.
     */
    var gender: String = "0"
    /**
     * Assigned at the end of onCreate; the Complete listener and SubmitCallback read it later, so
     * they depend on onCreate having run.
     */
    lateinit var adapter: InterestAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_interest)

        val context = this

        // Limit 0 means no limit on the number of parts. An empty stored value splits to a single
        // empty string that matches no id, so nothing starts selected. Ids are compared as whole
        // strings, so "10" does not select "1"; for example, "0,3,11" preselects the entries with
        // ids 0, 3 and 11.
        val selectedInterests = Regex(",").split(getString2(context, "interests", null) ?: "", 0)
        gender = getString2(context, "sex", null) ?: ""

        val maleLayout = findViewById<LinearLayout>(R.id.male_layout)
        maleLayout.setOnClickListener {
            gender = UserBean.genderCharArray[0]
            updateGenderViews()
        }

        val femaleLayout = findViewById<LinearLayout>(R.id.female_layout)
        femaleLayout.setOnClickListener {
            gender = UserBean.genderCharArray[1]
            updateGenderViews()
        }

        updateGenderViews()

        // The id strings "0" to "11" are the values submitted and stored, so changing one changes
        // the meaning of data already saved.
        val interests = arrayListOf(
            InterestBean(
                R.mipmap.mine_cet,
                "四六级",
                "0",
                selectedInterests.contains("0")
            ),
            InterestBean(
                R.mipmap.mine_toefl,
                "托福",
                "1",
                selectedInterests.contains("1")
            ),
            InterestBean(
                R.mipmap.mine_ielts,
                "雅思",
                "2",
                selectedInterests.contains("2")
            ),
            InterestBean(
                R.mipmap.mine_news,
                "新闻",
                "3",
                selectedInterests.contains("3")
            ),
            InterestBean(
                R.mipmap.mine_work,
                "求职",
                "4",
                selectedInterests.contains("4")
            ),
            InterestBean(
                R.mipmap.mine_business,
                "商务",
                "5",
                selectedInterests.contains("5")
            ),
            InterestBean(
                R.mipmap.mine_travel,
                "旅游",
                "6",
                selectedInterests.contains("6")
            ),
            InterestBean(
                R.mipmap.mine_music,
                "音乐",
                "7",
                selectedInterests.contains("7")
            ),
            InterestBean(
                R.mipmap.mine_culture,
                "文化",
                "8",
                selectedInterests.contains("8")
            ),
            InterestBean(
                R.mipmap.mine_chat,
                "交际",
                "9",
                selectedInterests.contains("9")
            ),
            InterestBean(
                R.mipmap.mine_people,
                "人物",
                "10",
                selectedInterests.contains("10")
            ),
            InterestBean(
                R.mipmap.mine_movie,
                "电影",
                "11",
                selectedInterests.contains("11")
            )
        )
        adapter = InterestAdapter(interests)
        val list = findViewById<RecyclerView>(R.id.interest_layout)
        list.adapter = adapter
        // Three columns in vertical order, so the twelve entries form four rows.
        list.layoutManager = GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false)
    }

    // The selected gender's icon is shown highlighted and enlarged.
    fun updateGenderViews() {
        // The chosen side gets its highlighted icon at 77dp and the other side gets the plain icon
        // at 60dp; with no match, both are plain at 60dp.
        when (gender) {
            UserBean.genderCharArray[0] -> {
                findViewById<ImageView>(R.id.male_imageview).setImageResource(R.mipmap.mine_boy)
                setViewSize(findViewById<ImageView>(R.id.male_imageview), 77f)
                findViewById<ImageView>(R.id.female_imageview).setImageResource(R.mipmap.mine_girl1)
                setViewSize(findViewById<ImageView>(R.id.female_imageview), 60f)
            }
            UserBean.genderCharArray[1] -> {
                findViewById<ImageView>(R.id.male_imageview).setImageResource(R.mipmap.mine_boy1)
                setViewSize(findViewById<ImageView>(R.id.male_imageview), 60f)
                findViewById<ImageView>(R.id.female_imageview).setImageResource(R.mipmap.mine_girl)
                setViewSize(findViewById<ImageView>(R.id.female_imageview), 77f)
            }
            else -> {
                findViewById<ImageView>(R.id.male_imageview).setImageResource(R.mipmap.mine_boy1)
                setViewSize(findViewById<ImageView>(R.id.male_imageview), 60f)
                findViewById<ImageView>(R.id.female_imageview).setImageResource(R.mipmap.mine_girl1)
                setViewSize(findViewById<ImageView>(R.id.female_imageview), 60f)
            }
        }

        // This runs on every gender change, so each call replaces the earlier listener with a
        // fresh instance.
        val complete = findViewById<Button>(R.id.complete)
        complete.setOnClickListener(CompleteClickListener())
    }

    /**
     * Width and height get the same converted value, so the icon stays square, for example 77dp on
     * both axes.
     */
    fun setViewSize(view: View, sizeInDp: Float) {
        val context: Context = this
        view.layoutParams.height = DensityUtils.dpToPx(context, sizeInDp)
        view.layoutParams.width = DensityUtils.dpToPx(context, sizeInDp)
    }

    private inner class CompleteClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // The beans were toggled in place by the view holders, so this list reflects every tap
            // made so far.
            val selectedInterests = adapter.getSelectedInterestIds()

            // The ids are joined with commas, in the same format that onCreate splits. For
            // example, ["0","3"] becomes "0,3", and an empty selection becomes "".
            UserProfilePresenter().submitGenderAndInterests(this@SetInterestActivity, gender.toString(), selectedInterests.joinToString(","), SubmitCallback())
        }

        private inner class SubmitCallback : ResultCallback<Any?> {
            override fun onResult(result: Any?) {
                val instance = this@SetInterestActivity
                CommonUtils.runOnContext(instance) {
                    // On success "sex" and "interests" are written locally; the activity closes
                    // only after that write.
                    instance.editPrefs {
                        putString("sex", gender)
                        // The selection is read from the adapter again here rather than reused
                        // from the click, and it is stored in the same comma format that onCreate
                        // parses.
                        putString("interests", adapter.getSelectedInterestIds().joinToString(","))
                    }
                    instance.finish()
                }
            }

            override fun onError(throwable: Throwable, message: String?) {
                val instance = this@SetInterestActivity
                // On error nothing is written and the activity stays open, so the user can press
                // Complete again.
                CommonUtils.runOnContextFailed(instance) { Toast.makeText(instance, "设置失败", Toast.LENGTH_SHORT).show() }
            }
        }
    }

    /**
     * Holds the beans by reference; view holders mutate those beans directly, so toggling needs no
     * notify call to keep the selection data current.
     */
    class InterestAdapter(private val interestList: ArrayList<InterestBean>) :
        RecyclerView.Adapter<InterestViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InterestViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_interest, parent, false)
            return InterestViewHolder(view)
        }

        override fun onBindViewHolder(holder: InterestViewHolder, position: Int) {
            val interest = interestList[position]
            holder.bind(interest)
        }

        override fun getItemCount(): Int {
            return interestList.size
        }

        fun getSelectedInterestIds(): List<String> {
            // The result follows list order, not tap order; for example, tapping ids 5 then 2
            // yields ["2","5"].
            return interestList.filter { it.isSelected }.map { it.interestId }
        }

    }

    class InterestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(interestBean: InterestBean) {
            val currentInterest = interestBean
            itemView.findViewById<TextView>(R.id.interestTextView).text = interestBean.text

            // The listener captures the bean bound at this moment. When the holder is recycled,
            // bind runs again and replaces the listener, so taps always toggle the bean currently
            // shown.
            itemView?.setOnClickListener {
                currentInterest.isSelected = !currentInterest.isSelected
                updateIcon(currentInterest)
            }

            updateIcon(currentInterest)
        }

        /**
         * A selected entry shows the shared mine_ok image instead of its own icon, and deselecting
         * restores picResource.
         */
        fun updateIcon(interestBean: InterestBean) {
            val interestImageView = itemView.findViewById<ImageView>(R.id.interest_pic)
            CommonUtils.runWithContext(itemView?.context) {
                if (interestBean.isSelected) {
                    Glide.with(itemView.context).load(R.mipmap.mine_ok).into(interestImageView)
                } else {
                    Glide.with(itemView.context).load(interestBean.picResource).into(interestImageView)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Ends the page span that onResume began, using the same page name so the two calls pair
        // up.
        AnalyticsTracker.endPageTrack(this, "SetInterestActivity")
    }

    override fun onResume() {
        super.onResume()
        // Starts the page span; it is paired with endPageTrack in onPause.
        AnalyticsTracker.beginPageTrack(this, "SetInterestActivity")
    }

}
