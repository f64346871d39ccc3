/*
 * Appends a column of remote images to ll_pic, picked by the "type" intent extra, and a start
 * button that opens a dialog for the same type. Launcher.start puts the extra. "evaluation" picks
 * the four evaluation images and EvaluationLinkDialog; any other value, a missing extra included,
 * picks the five test images and NineTestDialog.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.ClickUtils
import com.brarelio.ai.xjenglish.mvp.ui.widget.ResizableImageView
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.EvaluationLinkDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.NineTestDialog
import kotlinx.android.synthetic.main.activity_show_long_pic.*

class ShowLongPicActivity : AppCompatActivity() {


    // Lazy, so each list is built only when onCreate picks that type.
    private val mEvaluationList by lazy {
        listOf<String>(
                "https://assets.example/image/evaluation_1.png",
                "https://assets.example/image/evaluation_2.png",
                "https://assets.example/image/evaluation_3.png",
                "https://assets.example/image/evaluation_4.png"
        )
    }

    private val mTestList by lazy {
        listOf<String>(
                "https://assets.example/image/test_1.png",
                "https://assets.example/image/test_2.png",
                "https://assets.example/image/test_3.png",
                "https://assets.example/image/test_4.png",
                "https://assets.example/image/test_5.png"
        )
    }

    // Lazy because the activity's intent is not yet attached while fields are initialised; null
    // when the extra is missing.
    private val mType by lazy { intent.getStringExtra("type") }

    companion object Launcher {
        fun start(context: Context, type: String) {
            val intent = Intent(context, ShowLongPicActivity::class.java)
            intent.putExtra("type", type)
            // FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a non-Activity
            // context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_long_pic)
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(true)
                .statusBarAlpha(0f)
                .navigationBarEnable(false)
                .init()
        ClickUtils.setOnClickListener(back) {
            finish()
        }
        ClickUtils.setOnClickListener(btn_start) {
            // The constant is on the left so a null mType compares false and falls through to the
            // nine-test dialog.
            if ("evaluation" == mType) {
                showEvaluationDialog()
            } else {
                showNineTestDialog()
            }
        }
        val vg = ll_pic
        (if ("evaluation" == mType) mEvaluationList else mTestList).forEach {
            val imageView = ResizableImageView(this)
            Glide.with(this).load(it).into(imageView)
            vg.addView(imageView)
        }


    }

    private fun showNineTestDialog() {
        val imageDialog = NineTestDialog(this)
        imageDialog.show()
    }

    private fun showEvaluationDialog() {
        val imageDialog = EvaluationLinkDialog(this)
        imageDialog.show()
    }
}
