/*
 * Lets the user edit a profile passed in as a serialized UserBean: avatar, nickname, sex,
 * birthday, school and signature. A new avatar comes from the camera or the gallery. For the
 * camera, createImageFile picks the target file and records it in pendingPhotoPath.
 * onActivityResult then resolves the chosen file, shows it and records it in currentPhotoPath. The
 * save button runs uploadAvatarThenSave, which uploads a picked picture first and then calls
 * saveBasicInfo to post the form, write preferences and finish. Sex and birthday are held in
 * userBean by their dialogs, while the text fields are read from the EditTexts only at save time.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.CameraUtil
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.PictureUtil
import com.brarelio.ai.xjenglish.app.utils.editPrefs
import com.brarelio.ai.xjenglish.mvp.model.entity.UserBean
import com.brarelio.ai.xjenglish.mvp.presenter.PhotoPermissionHelper
import com.brarelio.ai.xjenglish.mvp.presenter.home.UserInfoPresenter
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.tbruyelle.rxpermissions2.RxPermissions

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.android.synthetic.main.activity_personal_infomation_edit.*

import okhttp3.MultipartBody

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Both photo paths are read and written under a lock on the activity instance, and they are
 * carried across recreation through the instance-state bundle.
 */
class
PersonalInformationEditActivity : Activity() {
    // Assigned in onCreate from the "userBean" extra, then edited in place. Its fields are
    // trimmed, and the gender and date dialogs overwrite sex and birthday. saveBasicInfo sends its
    // sex and stores its userId and profilePicUrl.
    lateinit var userBean: UserBean

    // Set to the directory of the most recent file made by createImageFile.
    private var pictureDir: File? = null

    /**
     * 原图地址
     */
    private var currentPhotoPath: String? = null

    /**
     * 拍照目标文件地址
     */
    private var pendingPhotoPath: String? = null

    /**
     * 是否已经选择头像
     */
    private var hasImageSelected = false

    private val imageMaxWidth = 500

    private val imageMaxHeight = 500

    // onActivityResult branches on these two codes. Any other code yields a null path and the
    // "cannot read" toast.
    private val cameraRequestCode = 1

    private val galleryRequestCode = 2


    // Names the file from the current time down to the second, giving 14 digits plus ".jpg", so
    // two calls in the same second return the same path. It is called only after storage
    // permission is granted, and the camera handler catches anything it throws.
    @Throws(IOException::class)
    fun createImageFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
        val storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES)
        pictureDir = storageDir
        // mkdir creates only the last path level, and its result is not checked before the file is
        // returned.
        if (!storageDir.exists()) {
            storageDir.mkdir()
        }

        val imageFile = File(storageDir, "$timeStamp.jpg")

        // Shares one lock with onActivityResult and the save and restore of instance state, which
        // all read or write currentPhotoPath and pendingPhotoPath.
        synchronized(this@PersonalInformationEditActivity) {
            pendingPhotoPath = imageFile.path
        }
        return imageFile
    }

    // Uploads only when onActivityResult has set hasImageSelected and the stored path still names
    // a readable file. Otherwise it goes straight to saveBasicInfo. After a successful upload the
    // basic info is saved too. After a failed upload an error toast is shown and the text fields
    // are not saved, so the user stays on the screen.
    fun uploadAvatarThenSave() {
        if (hasImageSelected && !TextUtils.isEmpty(currentPhotoPath)) {
            // 有图片
            var photoFile: File = File(currentPhotoPath)
            if (photoFile.exists() && photoFile.canRead()) {
                ProgressDialogHelper.showProgressDialog(this)
                // The success callback dismisses this progress dialog before saveBasicInfo shows
                // its own.
                UserInfoPresenter().uploadProfilePic(this, photoFile, {
                    ProgressDialogHelper.dismissProgressDialog()

                    saveBasicInfo()
                    CommonUtils.showToast(this, "头像上传成功")
                }, {
                    ProgressDialogHelper.dismissProgressDialog()

                    CommonUtils.showToast(this, "头像上传失败: $it")
                })
            } else {
                saveBasicInfo()
            }
        } else {
            saveBasicInfo()
        }
    }

    // Posts five form fields through UserInfoPresenter. On success it mirrors them into
    // preferences and closes the screen. On failure it only shows a toast and leaves the activity
    // open for another try.
    fun saveBasicInfo() {
        ProgressDialogHelper.showProgressDialog(this)
        // Inside this lambda, this is the MultipartBody.Builder, not the activity. The lambda must
        // return the builder after adding the parts. Nickname, birthday, school and signature are
        // read from the EditTexts at call time, and a null sex is sent as "".
        UserInfoPresenter().updateUserInfo(this, { val httpBodyBuilder: MultipartBody.Builder = this
            httpBodyBuilder
                    .addFormDataPart("nickname", name.text.toString())
                    .addFormDataPart("sex", userBean.sex ?: "")
                    .addFormDataPart("birthday", birthday.text.toString())
                    .addFormDataPart("school", school.text.toString())
                    .addFormDataPart("signature", signature.text.toString())
            httpBodyBuilder
        }, {
            ProgressDialogHelper.dismissProgressDialog()

            CommonUtils.showToast(this, "保存成功")

            // The stored values match what was just sent, except that userId falls back to 0 when
            // null and profilePicUrl is whatever userBean holds.
            this.editPrefs {
                putLong("userId", userBean.userId ?: 0)
                putString("nickname", name.text.toString())
                putString("profilePicUrl", userBean.profilePicUrl)
                putString("sex", userBean.sex)
                putString("birthday", birthday.text.toString())
                putString("school", school.text.toString())
                putString("signature", signature.text.toString())
            }

            // Finishing happens only after a successful save.
            finish()
        }, {
            ProgressDialogHelper.dismissProgressDialog()

            CommonUtils.showToast(this, "保存失败: $it")
        })
    }

    // Turns a camera or gallery result into a local file path, shows it and marks it for upload.
    // resultCode is not read. Whether a usable picture exists is decided only by the
    // exists/canRead check below.
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        var filePath = if (requestCode == cameraRequestCode) {
            // take photo
            Log.d("Camera", "photo path:${pendingPhotoPath}")

            synchronized(this@PersonalInformationEditActivity) {
                pendingPhotoPath
            }
        } else if (requestCode == galleryRequestCode) {
            // A gallery result without an intent or data Uri shows the toast and returns at once.
            var imageUri: Uri = intent?.data ?: run {
                Toast.makeText(this@PersonalInformationEditActivity, "无法读取图片", Toast.LENGTH_SHORT).show()
                return
            }

            // PictureUtil converts the content Uri to a file path. A null path reaches the check
            // below and shows the same toast.
            var path = PictureUtil.getImagePath(this, imageUri)
            Log.d("Gallery", "gallery path:$path")

            path
        } else {
            null
        }

        if (filePath == null) {
            Toast.makeText(this@PersonalInformationEditActivity, "无法读取图片", Toast.LENGTH_SHORT).show()
            return
        }

        // Only a file that exists and can be read replaces the avatar preview. Otherwise
        // currentPhotoPath and hasImageSelected keep their previous values.
        val picture = File(filePath)
        if (picture.exists() && picture.canRead()) {
            Glide.with(this@PersonalInformationEditActivity)
                    .load(filePath)
                    .apply(RequestOptions().centerCrop().placeholder(R.mipmap.ico_my))
                    .into(findViewById(R.id.profile_image) as CircleImageView)
            // The displayed file replaces the previous path so that uploadAvatarThenSave sends it.
            synchronized(this@PersonalInformationEditActivity) {
                currentPhotoPath = filePath
            }
            // This is the only place the flag becomes true. uploadAvatarThenSave depends on it.
            hasImageSelected = true
        } else {
            Toast.makeText(this@PersonalInformationEditActivity, "无法读取图片", Toast.LENGTH_SHORT).show()
        }
    }

    // Loads the profile into the form and wires the avatar, gender, birthday and save listeners.
    // The fields are trimmed before they are shown, so the trimmed values are also what gets sent.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_personal_infomation_edit)

        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }


        // The non-null cast throws if the extra is missing or is not a UserBean.
        userBean = intent.getSerializableExtra("userBean") as UserBean

        (findViewById(R.id.profile_image) as CircleImageView).setOnClickListener {
            // The choice dialog opens on every avatar tap. The camera row is hidden when
            // CameraUtil reports no camera.
            val dialogView: AlertDialog = AlertDialog.Builder(this)
                    .setView(R.layout.dialog_choose_profile)
                    .setTitle("选择头像").show()
            dialogView.findViewById<View>(R.id.camera)!!.setOnClickListener {
                dialogView.dismiss()


                // Storage permission is requested before the camera. If it is denied, the
                // subscriber returns and nothing more happens. createImageFile runs only after a
                // grant, so pendingPhotoPath is set before the camera is launched.
                RxPermissions(this)
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        ?.subscribe { granted ->
                            if (!granted) return@subscribe
                            // Any exception from creating the file or starting the camera becomes
                            // a toast, so the activity stays open.
                            try {
                                PhotoPermissionHelper().requestCameraPermission(this, cameraRequestCode, createImageFile())
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                                Toast.makeText(this@PersonalInformationEditActivity, "拍照失败", Toast.LENGTH_SHORT).show()
                            }
                        }
            }
            dialogView.findViewById<View>(R.id.gallery)!!.setOnClickListener {
                dialogView.dismiss()

                try {
                    PhotoPermissionHelper().requestGalleryPermission(this, galleryRequestCode)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    Toast.makeText(this, "选择图片失败", Toast.LENGTH_SHORT).show()
                }
            }

            if (!CameraUtil.isCameraAvailable(this)) {
                dialogView.findViewById<View>(R.id.camera)?.visibility = View.GONE
            }
        }
        Glide.with(this)
                .load(userBean.profilePicUrl)
                .apply(RequestOptions().centerCrop().placeholder(R.mipmap.ico_my))
                .into(findViewById(R.id.profile_image) as CircleImageView)

        // Caps nickname at 16, school at 20 and signature at 100 characters. For example, a
        // 25-character school keeps its first 20 characters. Null fields count as length 0 and
        // stay null.
        if ((userBean.nickname?.length ?: 0) > 16) {
            userBean.nickname = userBean.nickname?.substring(0, 16)
        }

        if ((userBean.school?.length ?: 0) > 20) {
            userBean.school = userBean.school?.substring(0, 20)
        }

        if ((userBean.signature?.length ?: 0) > 100) {
            userBean.signature = userBean.signature?.substring(0, 100)
        }

        (findViewById(R.id.name) as EditText).setText(userBean.nickname)
        (findViewById(R.id.gender) as EditText).setText(UserBean.getGenderString(userBean.sex))
        (findViewById(R.id.birthday) as EditText).setText(userBean.birthday)
        (findViewById(R.id.school) as EditText).setText(userBean.school)
        (findViewById(R.id.signature) as EditText).setText(userBean.signature)

        (findViewById(R.id.name) as EditText).requestFocus()
        (findViewById(R.id.name) as EditText).setSelection((findViewById(R.id.name) as EditText).text?.length ?: 0)

        (findViewById(R.id.gender) as EditText).setOnClickListener {
            // The OK handler reads the two radio buttons and maps male to genderCharArray[0] and
            // female to genderCharArray[1]. The cancel handler leaves sex unchanged.
            val dialog = AlertDialog.Builder(this)
                    .setView(R.layout.dialog_choose_gender)
                    .setTitle("选择性别")
                    .setPositiveButton("确定") { dialogInterface, i ->
                        var alertDialog = dialogInterface as AlertDialog
                        // The sex chosen here is what saveBasicInfo sends. If neither button is
                        // checked, sex becomes "".

                        var gender = if (alertDialog.findViewById<RadioButton>(R.id.male_checkbox)!!.isChecked) {
                            UserBean.genderCharArray[0]
                        } else if (alertDialog.findViewById<RadioButton>(R.id.female_checkbox)!!.isChecked) {
                            UserBean.genderCharArray[1]
                        } else {
                            ""
                        }

                        userBean.sex = gender
                        (findViewById(R.id.gender) as EditText).setText(UserBean.getGenderString(userBean.sex))
                    }
                    .setNegativeButton("取消") { dialogInterface, i ->
                        dialogInterface?.dismiss()
                    }
                    .create()
            dialog.show()

            // Runs after show() because the dialog's content views are looked up on the shown
            // dialog. It checks the button that matches the current sex, or clears both for any
            // other value.
            if (userBean.sex == UserBean.genderCharArray[0]) {
                dialog.findViewById<RadioButton>(R.id.male_checkbox)!!.isChecked = true
                dialog.findViewById<RadioButton>(R.id.female_checkbox)!!.isChecked = false
            } else if (userBean.sex == UserBean.genderCharArray[1]) {
                dialog.findViewById<RadioButton>(R.id.male_checkbox)!!.isChecked = false
                dialog.findViewById<RadioButton>(R.id.female_checkbox)!!.isChecked = true
            } else {
                dialog.findViewById<RadioButton>(R.id.male_checkbox)!!.isChecked = false
                dialog.findViewById<RadioButton>(R.id.female_checkbox)!!.isChecked = false
            }
        }

        (findViewById(R.id.gender_layout) as RelativeLayout).setOnClickListener {
            (findViewById(R.id.gender) as EditText).callOnClick()
        }

        // Parses the stored birthday as yyyy-MM-dd. If it is null or in another format, the
        // exception is caught, originDate stays null and the picker opens at year 1998, month
        // index 0 (January), day 1.
        val dateFormatter = SimpleDateFormat("yyyy-MM-dd")
        var originDate: Calendar? = null
        try {
            var date = dateFormatter.parse(userBean.birthday)
            originDate = Calendar.getInstance()
            originDate.time = date
        } catch (e: Exception) {
            e.printStackTrace()
        }

        (findViewById(R.id.birthday) as EditText).setOnClickListener {
            // Both DatePicker and Calendar count months from 0, so month is passed through
            // unchanged. For example, year 2001, month 4 and day 9 format as "2001-05-09". The
            // picked date goes to both the EditText and userBean.birthday.
            val dialog = DatePickerDialog(this, DatePickerDialog.OnDateSetListener { datePicker: DatePicker, year: Int, month: Int, day: Int ->
                var selectedDate = Calendar.getInstance()
                selectedDate.set(Calendar.YEAR, year)
                selectedDate.set(Calendar.MONTH, month)
                selectedDate.set(Calendar.DAY_OF_MONTH, day)

                var dateFormatter = SimpleDateFormat("yyyy-MM-dd")
                (findViewById(R.id.birthday) as EditText).setText(dateFormatter.format(selectedDate.time))

                userBean.birthday = dateFormatter.format(selectedDate.time)
            }, originDate?.get(Calendar.YEAR) ?: 1998, originDate?.get(Calendar.MONTH) ?: 0, originDate?.get(Calendar.DAY_OF_MONTH) ?: 1)
            dialog.show()
        }
        (findViewById(R.id.birthday_layout) as RelativeLayout).setOnClickListener {
            (findViewById(R.id.birthday) as EditText).callOnClick()
        }

        (findViewById(R.id.save) as ImageView).setOnClickListener {
            // This is the only entry point that saves. It uploads the avatar first when one was
            // picked.
            uploadAvatarThenSave()
        }

    }

    override fun onPause() {
        super.onPause()

        // This ends the page track that onResume begins under the same page name.
        AnalyticsTracker.endPageTrack(this, "PersonalInformationEditActivity")
    }

    // Only empty paths are filled from the bundle, so a path already set on this instance is not
    // overwritten.
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restore state members from saved instance
        synchronized(this@PersonalInformationEditActivity) {
            if (TextUtils.isEmpty(currentPhotoPath)) {
                currentPhotoPath = savedInstanceState.getString("currentPhotoPath")
            }
            if (TextUtils.isEmpty(pendingPhotoPath)) {
                pendingPhotoPath = savedInstanceState.getString("pendingPhotoPath")
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // This is paired with endPageTrack in onPause, once per visible period.
        AnalyticsTracker.beginPageTrack(this, "PersonalInformationEditActivity")
    }

    // Both paths are written under the same lock that createImageFile and onActivityResult use.
    // This lets a camera result delivered after recreation still find its target file.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        synchronized(this) {
            outState.putString("currentPhotoPath", currentPhotoPath)
            outState.putString("pendingPhotoPath", pendingPhotoPath)
        }
    }
}
