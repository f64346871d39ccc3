/*
 * Lists the English story test seasons fetched from the server, reloading on every resume behind
 * LoadSir loading and error views that wrap the RecyclerView. Each successful load replaces the
 * season list in place, then stores the test and report base URLs that the row click handlers read
 * later, when tapped. Each row's button text, style and action come from quesInfoIsFill,
 * hasFinishedSeason and userStatus. Taps open EnglishStoryTestWebViewActivity with seasonId,
 * userStatus and lastAnsweredQuesId added as query parameters. The season label uses
 * toChineseNumeral, and a words-set dialog can be opened from the toolbar or forced once after a
 * load.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.englishstory

import android.content.Intent
import android.graphics.Color
import android.net.Uri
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
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.EnglishStoryService
import com.brarelio.ai.xjenglish.mvp.model.entity.EnglishStoryTestSeasonBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.EnglishStoryTestWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.DividerItemDecoration
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.DialogBuilder
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.WordsSetDialog
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import kotlinx.android.synthetic.main.activity_english_story_test_list.*
import kotlinx.android.synthetic.main.item_english_story_test_list.view.*

class EnglishStoryTestListActivity : AppCompatActivity() {
    // Both URLs are null until the first successful load; each later load overwrites them, so a
    // tap always uses the URL from the most recent response.
    var h5Url: String? = null
    var reportUrl: String? = null

    // Assigned in onCreate, which runs before onResume calls loadSeasonList; touching it earlier
    // throws UninitializedPropertyAccessException.
    lateinit var loadService: LoadService<*>

    // Passed to the dialog as its mode; overwritten by every successful load and by a choice made
    // in the dialog.
    var wordsSetType = 0
    // A plain field, so it resets when the activity is recreated, and the forced dialog can then
    // show again.
    private var forcedDialogShown = false
    // Shared by reference with the adapter below, so loads must mutate this list in place and then
    // notify the adapter.
    val seasonList = arrayListOf<EnglishStoryTestSeasonBean>()

    val adapter = EnglishStoryTestAdapter(seasonList)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_english_story_test_list)

        back.setOnClickListener {
            onBackPressed()
        }

        // Opened from the settings button, the dialog can be dismissed, unlike the forced one
        // after a load.
        setting.setOnClickListener {
            showWordsSetDialog(true)
        }

        // 设置状态页
        loadService = LoadSir.Builder()
                .addCallback(LoadingCallback())
                .addCallback(ErrorCallback())
                .build()
                .register(recycler_view, Callback.OnReloadListener { loadSeasonList() })

        // A vertical, non-reversed list.
        recycler_view.layoutManager = LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false)
        // The divider line is inset 107dp from the left, converted to pixels for the screen
        // density.
        recycler_view.addItemDecoration(DividerItemDecoration(this,
                RecyclerView.VERTICAL, Color.parseColor("#E6E6E6"), true).apply {
            setLeftOffset(DensityUtils.dp2px(this@EnglishStoryTestListActivity, 107f))
        })
        recycler_view.adapter = adapter
    }

    override fun onResume() {
        super.onResume()

        // Reloading here refreshes each season's status after returning from the web test page.
        loadSeasonList()
    }

    fun loadSeasonList() {
        // Loading is shown before the request; the success lambda replaces it with the content and
        // the failure lambda replaces it with the error view.
        loadService.showCallback(LoadingCallback::class.java)
        // The first lambda picks the service call, the second handles the response and the third
        // handles failure, as their bodies show.
        CommonUtils.request(this, EnglishStoryService::class.java, { it.seasonQuesListPageInfo() }, {
            loadService.showSuccess()

            h5Url = it.h5Url
            reportUrl = it.reportUrl

            seasonList.clear()
            // Clearing first keeps repeated resumes from stacking duplicate rows; a null
            // seasonList leaves the list empty.
            seasonList.addAll(it.seasonList ?: listOf())
            adapter.notifyDataSetChanged()

            // A null type is stored as 0, but the dialog opens only when the server really sent 0.
            // The non-cancelable dialog then opens only on the first load that reports 0.
            wordsSetType = it.wordsSetType ?: 0
            if (it.wordsSetType == 0 && !forcedDialogShown) {
                forcedDialogShown = true
                showWordsSetDialog(false)
            }
        }, {
            // Tapping the error view runs the reload listener registered in onCreate, which calls
            // this method again.
            loadService.showCallback(ErrorCallback::class.java)
        })
    }

    // Holds the activity's seasonList itself, so getItemCount tracks whatever the last load put
    // there.
    inner class EnglishStoryTestAdapter(private val dataList: ArrayList<EnglishStoryTestSeasonBean>) :
            RecyclerView.Adapter<EnglishStoryTestViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EnglishStoryTestViewHolder {
            return EnglishStoryTestViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_english_story_test_list, parent, false))
        }

        override fun getItemCount() = dataList.size

        override fun onBindViewHolder(holder: EnglishStoryTestViewHolder, position: Int) {
            holder.bind(dataList[position])
        }
    }

    inner class EnglishStoryTestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Holders are recycled, so each branch sets text, colour, drawable, background and enabled
         * state on goto_test_tv again, and hides or shows check_report_tv.
         */
        fun bind(data: EnglishStoryTestSeasonBean) {
            itemView.apply {
                Glide.with(english_story_cover_iv)
                        .load(data.pageUrl)
                        .apply(RequestOptions().centerCrop())
                        .into(english_story_cover_iv)
                english_story_title_tv.text = data.seasonName
                // seasonNum 3 gives "第三季"; a null seasonNum becomes 0, which toChineseNumeral
                // turns into an empty string, giving "第季".
                english_story_description_tv.text = "第${toChineseNumeral(data.seasonNum ?: 0)}季"
                // Only an explicit false lands here; null goes on to the next check. The button
                // stays enabled, but its empty listener replaces any action left over from a
                // recycled row.
                if (data.quesInfoIsFill == false) {
                    check_report_tv.run {
                        CommonUtils.hide(this)
                    }
                    goto_test_tv.run {
                        text = "敬请期待"
                        setTextColor(Color.parseColor("#C8CACC"))
                        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                        setBackgroundColor(resources.getColor(android.R.color.transparent))
                        isEnabled = true
                        setOnClickListener {
                        }
                    }
                } else if (data.hasFinishedSeason != true) {
                    check_report_tv.run {
                        CommonUtils.hide(this)
                    }
                    goto_test_tv.run {
                        text = "待解锁"
                        setTextColor(resources.getColor(R.color.white))
                        setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.img_lock), null, null, null)
                        setBackgroundResource(R.drawable.bg_radius18_c8cacc)
                        isEnabled = false
                    }
                } else {
                    // 0 starts the test, 1 continues it, and 2 shows the report link and offers a
                    // retake.
                    when (data.userStatus) {
                        0 -> {
                            check_report_tv.run {
                                CommonUtils.hide(this)
                            }
                            goto_test_tv.run {
                                text = "开始测试"
                                setTextColor(resources.getColor(R.color.white))
                                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                                setBackgroundResource(R.drawable.bg_radius18_3183ff)
                                isEnabled = true
                                setOnClickListener(StartTestClickListener(this, data))
                            }
                        }
                        1 -> {
                            check_report_tv.run {
                                CommonUtils.hide(this)
                            }
                            goto_test_tv.run {
                                text = "继续测试"
                                setTextColor(resources.getColor(R.color.white))
                                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                                setBackgroundResource(R.drawable.bg_radius18_3183ff)
                                isEnabled = true
                                setOnClickListener(ContinueTestClickListener(this, data))
                            }
                        }
                        2 -> {
                            check_report_tv.run {
                                CommonUtils.show(this)
                                setOnClickListener {
                                    // The report link carries the same three query parameters as
                                    // the test link, but it is built on reportUrl rather than
                                    // h5Url.
                                    startActivity(Intent(this@EnglishStoryTestListActivity, EnglishStoryTestWebViewActivity::class.java)
                                            .putExtra(WebViewActivity.getUrlKey(), Uri
                                                    .parse(reportUrl).buildUpon()
                                                    .appendQueryParameter("seasonId", data.seasonId.toString())
                                                    .appendQueryParameter("userStatus", data.userStatus.toString())
                                                    .appendQueryParameter("lastAnsweredQuesId", data.lastAnsweredQuesId.toString())
                                                    .toString()))
                                }
                            }
                            goto_test_tv.run {
                                text = "再次测试"
                                setTextColor(resources.getColor(R.color.app_main_color))
                                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                                setBackgroundResource(R.drawable.bg_radius18_ffffff_and_stroke_b2ceff)
                                isEnabled = true
                                setOnClickListener(RetakeTestClickListener(this, data))
                            }
                        }
                    }
                }
            }
        }

        /**
         * All three listeners build the same URL from h5Url and the bean's fields, so the web page
         * can only tell them apart by the userStatus parameter. The TextView is used only to
         * supply a Context.
         */
        inner class StartTestClickListener(private val textView: TextView, private val bean: EnglishStoryTestSeasonBean) : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(textView.context, EnglishStoryTestWebViewActivity::class.java)
                        .putExtra(WebViewActivity.getUrlKey(), Uri
                                .parse(h5Url).buildUpon()
                                .appendQueryParameter("seasonId", bean.seasonId.toString())
                                .appendQueryParameter("userStatus", bean.userStatus.toString())
                                .appendQueryParameter("lastAnsweredQuesId", bean.lastAnsweredQuesId.toString())
                                .toString()))
            }
        }

        inner class ContinueTestClickListener(private val textView: TextView, private val bean: EnglishStoryTestSeasonBean) : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(textView.context, EnglishStoryTestWebViewActivity::class.java)
                        .putExtra(WebViewActivity.getUrlKey(), Uri
                                .parse(h5Url).buildUpon()
                                .appendQueryParameter("seasonId", bean.seasonId.toString())
                                .appendQueryParameter("userStatus", bean.userStatus.toString())
                                .appendQueryParameter("lastAnsweredQuesId", bean.lastAnsweredQuesId.toString())
                                .toString()))
            }
        }

        inner class RetakeTestClickListener(private val textView: TextView, private val bean: EnglishStoryTestSeasonBean) : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(textView.context, EnglishStoryTestWebViewActivity::class.java)
                        .putExtra(WebViewActivity.getUrlKey(), Uri
                                .parse(h5Url).buildUpon()
                                .appendQueryParameter("seasonId", bean.seasonId.toString())
                                .appendQueryParameter("userStatus", bean.userStatus.toString())
                                .appendQueryParameter("lastAnsweredQuesId", bean.lastAnsweredQuesId.toString())
                                .toString()))
            }
        }
    }

    // With cancel set to false, the user cannot dismiss the dialog without choosing. The chosen
    // string is parsed with toInt, and a non-numeric value throws NumberFormatException; in this
    // file the result is only stored, and the next successful load replaces it.
    fun showWordsSetDialog(cancel: Boolean) {
        WordsSetDialog().apply {
            setContext(this@EnglishStoryTestListActivity)
            setMode(wordsSetType)
            setLayoutId(R.layout.dialog_english_story_hint)
            setSelectListener(object : DialogBuilder.OnSelectListener {
                override fun onSelect(string: String) {
                    wordsSetType = string.toInt()
                }
            })

            setCancelable(cancel)
        }.show("dialog_type_bottom")
    }

    // Prepends each digit with its place unit, starting from the lowest digit, then strips
    // redundant zeros. For 105 the loop builds "一百零十五", and the first regex turns it into "一百零五".
    // Numbers 10 to 19 skip the leading "一", so 12 becomes "十二". Zero and negative numbers skip
    // the loop and give "".
    fun toChineseNumeral(numeral: Int) = numeral.run {
        val chineseNums = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")
        val lengths = arrayOf("", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千")
        var result = ""
        if (this in 10..19) {
            result = lengths[1] + chineseNums[this % 10]
        } else {
            var i = this
            var j = 0
            while (i > 0) {
                result = chineseNums[i % 10] + lengths[j] + result
                j += 1
                i /= 10
            }
        }

        // 去掉多余的零
        result = result.replace("零[千百十]".toRegex(), "零")
        // For 10000, the loop gives "一万零千零百零十零", and the first regex gives "一万零零零零". The runs of
        // zeros then collapse to "一万零", and the trailing zero is dropped to give "一万".
        result = result.replace("零+万".toRegex(), "万")
        result = result.replace("零+亿".toRegex(), "亿")
        // When the whole 万 group is zero, the previous step leaves "亿万". This turns it into "亿零",
        // and later steps merge or drop that zero, so 100000000 becomes "一亿".
        result = result.replace("亿万".toRegex(), "亿零")
        result = result.replace("零+".toRegex(), "零")
        result = result.replace("零$".toRegex(), "")
        return@run result
    }
}
