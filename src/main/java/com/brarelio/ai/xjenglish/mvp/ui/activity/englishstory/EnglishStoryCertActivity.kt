/*
 * Shows a student certificate and a teacher certificate, each read from the launching Intent as a
 * URL, and saves either image when it is long-pressed. initData loads each non-empty URL with
 * Glide and wires the long-press listeners. A long press asks RxPermissions for storage read and
 * write access, and the granted flag decides whether ImageSaveUtil saves the matching URL.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.englishstory

import android.Manifest
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.ImageSaveUtil
import com.tbruyelle.rxpermissions2.RxPermissions

class EnglishStoryCertActivity : TitleActivity() {
    private fun onStudentCertLongClick(view: View?): Boolean {
        // The request emits one combined granted flag; true is returned at once so the long press
        // counts as handled even while the permission dialog is still open.
        RxPermissions(this)
            .request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            ?.subscribe({ granted -> saveStudentCert(granted) })
        return true
    }

    private fun saveStudentCert(granted: Boolean) {
        // Nothing is saved when either permission was refused.
        if (!granted) return
        ImageSaveUtil.saveImage(this, certUrl)
    }

    private fun onTeacherCertLongClick(view: View?): Boolean {
        RxPermissions(this)
            .request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            ?.subscribe({ granted -> saveTeacherCert(granted) })
        return true
    }

    private fun saveTeacherCert(granted: Boolean) {
        if (!granted) return
        ImageSaveUtil.saveImage(this, teacherCertUrl)
    }

    override fun getContentView(): View {
        return View.inflate(this, R.layout.activity_english_story_cert, null)
    }

    /**
     * Set only in initData from the Intent extras; when an extra is absent the field stays null,
     * and that null is what the save methods then pass on.
     */
    private var certUrl: String? = null
    private var teacherCertUrl: String? = null

    override fun initData() {
        findViewById<TextView>(R.id.tv_title_view).setText("查看证书")
        certUrl = intent.getStringExtra("certUrl")
        teacherCertUrl = intent.getStringExtra("teacherCertUrl")
        // Null or empty URLs are skipped, so that image view keeps whatever the layout gives it.
        if (!certUrl.isNullOrEmpty()) {
            Glide.with(findViewById<ImageView>(R.id.img_stu_cert))
                .load(certUrl)
                .into(findViewById<ImageView>(R.id.img_stu_cert))
        }
        if (!teacherCertUrl.isNullOrEmpty()) {
            Glide.with(findViewById<ImageView>(R.id.img_tea_cert))
                .load(teacherCertUrl)
                .into(findViewById<ImageView>(R.id.img_tea_cert))
        }
        findViewById<ImageView>(R.id.img_stu_cert).setOnLongClickListener(View.OnLongClickListener { view: View ->
            onStudentCertLongClick(
                view
            )
        })
        findViewById<ImageView>(R.id.img_tea_cert).setOnLongClickListener(View.OnLongClickListener { view: View ->
            onTeacherCertLongClick(
                view
            )
        })
    }
}
