/*
 * Shows a collapsible AI writing-assistant panel: a tappable head row kept at child index 0,
 * followed by option rows and a teacher-logo row built from server data. Right after construction
 * it posts a request built from the question id and text. The response is held as pending data and
 * turned into rows either at once, if the panel is open, or on the next toggle. toggleExpand flips
 * the open state, reshapes and resizes the head, swaps the arrow bitmap and shows or hides every
 * non-head child.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.ai

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.app.utils.childrenList
import com.brarelio.ai.xjenglish.app.utils.reportListenEvent
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.WritingService
import com.brarelio.ai.xjenglish.mvp.model.entity.AiData
import com.brarelio.ai.xjenglish.mvp.model.entity.InfoBeforeWrite
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenLogInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.ListeningAddTeacherActivity

class AiAssistantView : LinearLayout {



    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * All constructors end here, so initView runs once per instance, after the field initializers
     * below.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    /**
     * Together with text, must be non-empty for getData to send anything; callers set both through
     * the chained setters before the posted getData runs.
     */
    private var quesId: String? = null
    private var text: String? = null
    /**
     * Starts false and only toggleExpand changes it; setAiData reads it to decide whether rows are
     * built immediately.
     */
    private var expanded: Boolean = false
    /**
     * The latest response not yet turned into rows; rebuildContent consumes it, so a rebuild with
     * no new data leaves the children as they are.
     */
    private var pendingAiData: AiData? = null

    /**
     * When null, a clickable row still toggles the panel but reports nothing.
     */
    var aiAssistantCallBack:AiAssistantCallBack? = null
    /**
     * Decoded once on first use and reused for the unrotated arrow.
     */
    private var baseBitmap: Bitmap? = null
    private var rotatedBitmap: Bitmap? =null
    /**
     * Replaces every child after the head with one row per showable entry, plus a teacher row with
     * one logo per teacher, then clears the pending data.
     */
    private fun rebuildContent() {
        pendingAiData?.let { aiData ->
            // keep the head view (index 0), drop everything added before
            this.childrenList().forEachIndexed { index, view ->
                val parent = view.parent
                // Index 0 is the head added in initView; skipping it keeps the head and its click
                // handling.
                if (index == 0) {
                    return@forEachIndexed
                }
                if(parent!=null) {
                    (parent as ViewGroup).removeView(view)
                }
            }
            // A null list adds no rows, and entries with canShow false are skipped; the text
            // colour is dark grey for clickable rows and light grey otherwise.
            aiData.infoBeforeWrite?.forEach { data ->
                if (data.canShow) {
                    val inflate =
                        LayoutInflater.from(context).inflate(R.layout.ai_child_item, this, false)
                            as LinearLayout
                    val firstNameTextView = inflate.getChildAt(0) as TextView
                    val firstContentTextView = inflate.getChildAt(1) as ImageView
                    firstNameTextView.text = data.name
                    firstNameTextView.setTextColor(Color.parseColor(if (data.canClick) "#ff555555" else "#ffb4b4b4"))
                    inflate.tag = data
                    inflate.setOnClickListener {
                        // A disabled row only shows its unabledText toast and leaves the panel as
                        // it is.
                        if (!data.canClick) {
                            ToastUtils.show(context, data.unabledText)
                        } else {
                            if (aiAssistantCallBack != null) {
                                val info = it.tag as InfoBeforeWrite
                                // Re-read from the tag set above, so the callback receives the
                                // same entry the row was built from.
                                if(info.canClick) {
                                    aiAssistantCallBack?.onItemClick(it, info)
                                }
                            }
                            // Toggling from an open panel closes it; toggleExpand also rebuilds
                            // first if new data arrived meanwhile.
                            toggleExpand(headView)
                        }
                    }
                    addView(inflate)
                }
            }

            val teachers = aiData.teachers
            // The logo row is added before its images, so addLogoImage can find logo_layout inside
            // it.
            if(teachers!=null){
                val inflate =
                    LayoutInflater.from(context).inflate(R.layout.ai_child_item_logo, this, false)
                        as LinearLayout
                inflate.tag = teachers
                inflate.setOnClickListener {
                    context.startActivity(
                        Intent(
                            context,
                            ListeningAddTeacherActivity::class.java
                        )
                            .putExtra("type",1)
                    )
                }
                addView(inflate)
                teachers.forEach {
                    addLogoImage(it.image)
                }
            }
        }
        pendingAiData = null
    }

    /**
     * Appends a square, vertically centred image to the first logo_layout in the hierarchy; the
     * same dimension sets both width and height, and Glide fills the image asynchronously.
     */
    fun addLogoImage( url:String){
        val imageView = ImageView(context)
        val p= LayoutParams(context.resources.getDimensionPixelOffset(R.dimen.audio_player_spd_icon_shader_width), context.resources.getDimensionPixelOffset(R.dimen.audio_player_spd_icon_shader_width))
        p.gravity = Gravity.CENTER_VERTICAL
        imageView.layoutParams = p
        findViewById<LinearLayout>(R.id.logo_layout).addView(imageView)
        Glide.with(this).load(url).into(imageView)
    }
    /**
     * Inflated on first access without attaching, so initView's addView puts it at index 0.
     */
    private val headView: LinearLayout by lazy {  LayoutInflater.from(context).inflate(R.layout.ai_writing_assistant_head, this, false) as LinearLayout}
    /**
     * The base bitmap is decoded on the first call. An angle of 0 returns it unchanged. Any other
     * angle returns the rotated copy cached by the first non-zero call: initView asks for 180, so
     * later 180 calls reuse that copy.
     */
    fun getRotatedBitmap(angle:Float): Bitmap {
        if(baseBitmap==null) {
            baseBitmap =
                BitmapFactory.decodeResource(context.resources, R.mipmap.arrow_undereavlpolitt)
        }

        if (angle == 0.toFloat())
            return baseBitmap!!

        // 如果已经旋转过，直接返回缓存的旋转后的Bitmap
        rotatedBitmap?.let {
            return it
        }
        // Rotating a W by H bitmap by 180 keeps it W by H; the final true turns on filtering while
        // resampling.
        val matrix = Matrix()
        matrix.postRotate(angle)
        rotatedBitmap=Bitmap.createBitmap(
            baseBitmap!!,
            0,
            0,
            baseBitmap!!.width,
            baseBitmap!!.height,
            matrix,
            true
        )

        return rotatedBitmap!!
    }
    fun getData(){
        // If either value is empty, no request is sent and setAiData is not reached from here.
        if(!TextUtils.isEmpty(quesId)&& !TextUtils.isEmpty(text)){
            val body = okhttp3.MultipartBody.Builder()
                .setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("quesId",quesId)
                .addFormDataPart("text",text)
                .addFormDataPart("type","0")
                .build()
            // The trailing lambda receives the parsed AiData and hands it to setAiData, which
            // decides whether rows are built now or on the next toggle.
            context.sendRequestFullWithDefaults<WritingService,AiData>(WritingService::class.java, {
                it.getAIHelperInfo(body)
            }) {
                setAiData(it)
            }
        }
    }
    fun initView(context: Context) {
        // Fixed width, aligned to the end edge with a top margin; these values apply when the
        // parent is a FrameLayout.
        val p = FrameLayout.LayoutParams(
            resources.getDimensionPixelOffset(R.dimen.ai_writing_assistant_width),
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        p.gravity = Gravity.END
        p.setMargins(
            0, resources.getDimensionPixelOffset(R.dimen.ai_writing_assistant_margin_top), 0, 0
        )

        layoutParams = p
        background = ColorDrawable(Color.WHITE)
        orientation = VERTICAL
        addView(headView)

        // Found inside the head, which was added on the line above.
        val imageView = this.findViewById<ImageView>(R.id.iv_logo)
        Glide.with(context).load(R.mipmap.ai_logo).into(imageView)

        val closeImageView = this.findViewById<ImageView>(R.id.iv_logo_openclose)
        // Starts with the arrow rotated 180, the same arrow the collapsed state uses.
        closeImageView.setImageBitmap(getRotatedBitmap( 180f))


        headView.background = createHeadBackground()
        headView.setOnClickListener {
            val propertiesBean = ListenLogInfoBean.propertiesBean()
            // A null id is reported as the text null.
            propertiesBean.questionId = quesId.toString()
            context.reportListenEvent("AI写作助手", "10113161012", "track_click", propertiesBean)
            toggleExpand(headView)
        }
        // Deferred, so setQuesId and setText called right after construction are already in place
        // when the request is built.
        post { getData() }
    }

    /**
     * Blue fill with one radius on all corners, the collapsed shape toggleExpand restores.
     */
    private fun createHeadBackground(): GradientDrawable {
        val radius = context.resources.getDimension(R.dimen.ai_writing_assistant_radius)
        val background = GradientDrawable().apply {
            setColor(Color.parseColor("#ff307bfe"))
            this.cornerRadius = radius
        }
        return background
    }

    /**
     * Applies pending data first, so new rows exist before their visibility is set below. The
     * head's title stays visible in both states, while the subtitle shows only when open.
     */
    fun toggleExpand(view: View) {
        rebuildContent()
        expanded = !expanded
        // Safe only for the head, whose background initView sets to a GradientDrawable.
        val background = view.background as GradientDrawable
        val layoutParams = view.layoutParams

        if (expanded) {
            findViewById<TextView>(R.id.title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.sub_title).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_logo_openclose).setImageBitmap(getRotatedBitmap(0f))

            val expandedRadius = context.resources.getDimension(R.dimen.ai_writing_assistant_expand_radius)
            // When expanded, all eight radii use the expanded radius. Collapsing
            // restores the single rounded radius.
            background.cornerRadii = FloatArray(8) { expandedRadius }
            layoutParams.height =
                context.resources.getDimensionPixelOffset(R.dimen.ai_writing_assistant_expand_height)
            layoutParams.width = LayoutParams.MATCH_PARENT
        } else {
            findViewById<TextView>(R.id.title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.sub_title).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_logo_openclose).setImageBitmap(getRotatedBitmap( 180f))
            // Setting a single radius replaces the per-corner array set while expanded.
            background.cornerRadius = context.resources.getDimension(R.dimen.ai_writing_assistant_radius)
            layoutParams.height = LayoutParams.WRAP_CONTENT
            layoutParams.width = LayoutParams.WRAP_CONTENT
        }

        // every child except the head view follows the expanded state
        this.childrenList().forEachIndexed { index, view ->
            if (index == 0) {
                return@forEachIndexed
            }
            if (expanded) {
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
        }
    }

    /**
     * Returns this so setters can be chained; the stored id is read by getData and by the head
     * click event.
     */
    fun setQuesId(quesId: String): AiAssistantView {
        this.quesId = quesId
        return this
    }

    fun setText(text: String): AiAssistantView {
        this.text = text
        return this
    }

    fun setSubTitle(type: String): AiAssistantView {
        // The safe call leaves the subtitle unchanged if no view with that id is found.
        findViewById<TextView>(R.id.sub_title)?.text= type
        return this
    }
    /**
     * Data is always stored as pending; rows are built at once only when the panel is open,
     * otherwise on the next toggleExpand.
     */
    fun setAiData(aiData: AiData){
        if(!expanded){
            pendingAiData = aiData
        }else{
            pendingAiData = aiData
            rebuildContent()
        }
    }
}
