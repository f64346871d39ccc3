/*
 * Lets the user photograph or pick up to four images of an answer, crop and upload each one, send
 * the uploaded URLs for text recognition, edit the recognised text, and then submit it or save it
 * as a draft. A captured or picked image goes from the camera or album result to cropPhoto. The
 * crop result, request code 3, is re-encoded by convertUriToPath into a new file, which then goes
 * to addPhotoToList and uploadPhoto. The upload response stores the server URL on that grid item.
 * photoList is shared by the grid adapter, the upload callbacks, recognition and the back-press
 * draft save, so code that changes it calls a notify method on the adapter. cameraFile and cropUri
 * are written to the saved state, so the result handlers can still find them if the activity is
 * recreated while another screen is open.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.writing

import com.brarelio.ai.xjenglish.app.utils.CommonUtils.isEmptyText
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.util.Log
import android.view.View
import android.widget.Toast

import com.google.gson.Gson
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.PathConfig
import com.brarelio.ai.xjenglish.app.utils.getMimeType
import com.brarelio.ai.xjenglish.app.utils.isEmptyText
import com.brarelio.ai.xjenglish.app.utils.requestService
import com.brarelio.ai.xjenglish.app.utils.showCenterToast
import com.brarelio.ai.xjenglish.app.utils.showToast
import com.brarelio.ai.xjenglish.mvp.model.api.service.WritingService
import com.brarelio.ai.xjenglish.mvp.model.entity.PhotoPathBean
import com.brarelio.ai.xjenglish.mvp.ui.widget.DialogBuilder
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.PhotoPickerDialog

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.activity_writing_add_photo.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * @desc 写作添加照片解答
 */
class WritingAddPhotoActivity : AppCompatActivity() {

    private val requestCameraCode = 1  // 调用相机返回码
    private val requestAlbumCode = 2  // 调用相册返回码
    private var photoPath: String? = null //保存的照片路径
    /**
     * Set each time the add tile is tapped; the request-code-1 branch of onActivityResult
     * dereferences it with !!, which is why its path is saved and restored across recreation.
     */
    var cameraFile: File? = null    // 拍照生成的照片
    private var picturesDir: File? = null   // 存放照片的文件夹
    private var sourceUri: Uri? = null  // 来源图片uri
    /**
     * Always points at the single crop.jpg in the external cache directory, which cropPhoto
     * recreates empty, so each crop overwrites the previous one.
     */
    private var cropUri: Uri? = null    // 裁剪图片的uri
    /**
     * Built once in initPhotoGrid over photoList; code that mutates photoList follows up with
     * notifyDataSetChanged or notifyItemChanged.
     */
    var adapter: WritingAddPhotoAdapter? = null
        private set
    /**
     * Read from the quesId intent extra and sent as quesId with every request.
     */
    var questionId = 0
        private set
    /**
     * The code keeps photo items (itemType 2) first, then at most one add placeholder (itemType 1)
     * at the end, never more than four entries in all.
     */
    private var photoList = arrayListOf<PhotoPathBean>()

    /**
     * Comma-separated URLs of every photo item, rebuilt from photoList just before recognition and
     * before the draft dialog.
     */
    var imageUrls = ""

    private var selectedIndexes = arrayListOf<Int>()

    /**
     * Starts as the held answer loaded from the server; each recognition appends to it rather than
     * replacing it, so repeated recognitions accumulate text.
     */
    var answerText = ""

    /**
     * Fetches the previously held answer for questionId, passing 1, the same value sent as
     * answerType when saving and submitting, then fills the editor and places the cursor after the
     * last character.
     */
    private fun loadQuestionAnswer() {
        requestService(
            WritingService::class.java,
            {
                it.questionHoldingAnswer(questionId, 1)
            },
            {
                answerText = it.text
                et_result.setText(it.text)
                et_result.setSelection(et_result.text.toString().length)
            }
        )
    }

    private fun bindClickListeners() {
        ll_distinguish.setOnClickListener {
            switchDistinguishState()
        }

        iv_title_left.setOnClickListener {
            onBackPressed()
        }

        // With no photo items imageUrls stays empty, so recognition is skipped and a centred toast
        // asks for an image.
        tv_start.setOnClickListener {
            imageUrls = ""
            photoList.forEach {
                if (it.itemType == 2) {
                    imageUrls += it.url + ","
                }
            }
            // Drops the trailing comma left by the loop; two photos with URLs a and b give "a,b,"
            // and then "a,b".
            if (imageUrls.contains(","))
                imageUrls = imageUrls.substring(0, imageUrls.length - 1)
            if (!isEmptyText(imageUrls)) {
                ProgressDialogHelper.showProgressDialog(this)
                requestService(
                    WritingService::class.java,
                    {
                        var builder = MultipartBody.Builder()
                        builder.setType(MultipartBody.FORM)
                            .addFormDataPart("quesId", questionId.toString())
                            .addFormDataPart(
                                "url",
                                imageUrls
                            ).build().run {
                                it.discernImageText(this)
                            }
                    },
                    {
                        ProgressDialogHelper.dismissProgressDialog()
                        // Each non-blank recognised block is appended followed by a blank line, so
                        // blocks x and y add "x\n\ny\n\n" to the existing text.
                        it.discernInfo.forEach {
                            if (!isEmptyText(it.text))
                                answerText += it.text + "\n\n"
                        }
                        et_result.setText(answerText)
                        rl_distinguish.visibility = View.VISIBLE
                        rl_add.visibility = View.GONE
                        // switchDistinguishState picks its branch from the current header label
                        // text, so the panels and label after this call follow that label's state.
                        switchDistinguishState()
                    },
                    {
                        ProgressDialogHelper.dismissProgressDialog()
                    }
                )
            } else {
                showCenterToast(
                    this,
                    "请上传图片"
                )
            }
            Log.i("tag", "url=======1======$imageUrls...." + photoList.size)
        }

        // Submits the edited text as the final answer with answerType 1 and no image URLs. On
        // success it opens the history screen for the same question and finishes; otherwise only
        // the progress dialog is dismissed, so the user can tap again.
        tv_update.setOnClickListener {
            ProgressDialogHelper.showProgressDialog(this)
            requestService(
                WritingService::class.java,
                {
                    var builder = MultipartBody.Builder()
                    builder.setType(MultipartBody.FORM)
                        .addFormDataPart(
                            "quesId",
                            questionId.toString()
                        ).addFormDataPart("text", et_result.text.toString())
                        .addFormDataPart("answerType", "1")
                        .build().run {
                            it.answerCommit(
                                this
                            )
                        }
                },
                {
                    ProgressDialogHelper.dismissProgressDialog()
                    startActivity(Intent(this, WritingHistoryActivity::class.java).putExtra("quesId", questionId))
                    finish()
                },
                {
                    ProgressDialogHelper.dismissProgressDialog()
                }
            )
        }
    }

    // 把拍摄或选取的图片进行裁剪后存放到指定文件夹
    fun convertUriToPath(uriClipUri: Uri): String {
        var bitmap: Bitmap? = null
        try {
            bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uriClipUri)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        if (bitmap == null) return ""
        val outputImage: File?
        val path = Environment.getExternalStorageDirectory()
            .path + PathConfig.APP_DIR + System.currentTimeMillis() + "/Pic"
        // Each call creates its own directory named with the current millisecond under the app
        // folder, and the file inside gets a second currentTimeMillis value, so successive crops
        // never share a path.
        outputImage = File(path) //定义File类，设置图片存储路径
        outputImage.mkdirs() //创建目录
        var fileNew =
            File(outputImage.toString() + "/" + System.currentTimeMillis() + ".png") //创建图片文件
        Log.e("fileNew", fileNew.path + "...." + path)
        var outputStream: OutputStream? = null
        try {
            val fileOutputStream = FileOutputStream(fileNew.path)
            outputStream = fileOutputStream
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        // Written as JPEG at quality 50 whatever the file extension. If decoding failed, no file is
        // created and an empty path is returned.
        bitmap?.compress(Bitmap.CompressFormat.JPEG, 50, outputStream) //设置图片格式与输出流
        try {
            outputStream?.close()
            MediaStore.Images.Media.getBitmap(
                contentResolver,
                Uri.fromFile(fileNew)
            )
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return fileNew.getPath()
    }

    /**
     * 图片裁剪
     *
     * @param uri
     */
    fun cropPhoto(uri: Uri?) {
        // Deleting and recreating the file gives the crop activity an empty target;
        // convertUriToPath copies the result into its own file, so the next crop can reuse this
        // one.
        val file = File(externalCacheDir, "crop.jpg")
        try {
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        cropUri = Uri.fromFile(file)
        val intent = Intent("com.android.camera.action.CROP") //打开系统自带的裁剪图片的intent
        intent.setDataAndType(uri, "image/*")
        // On Android 7.0 and later the camera source is a FileProvider content URI, so the crop
        // app needs a read grant to open it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 7.0+ 以上版本
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        intent.putExtra("crop", "true")
        intent.putExtra("scale", true) //黑边
        // Because the cropped image is not returned in the result intent, the request-code-3
        // branch reads it from cropUri and ignores the intent data.
        intent.putExtra("return-data", false) // 设置为不返回数据
        intent.putExtra("output", cropUri) //调用系统裁剪
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        intent.putExtra("noFaceDetection", true)
        startActivityForResult(intent, 3)
    }

    /**
     * When index is omitted or -1 the target is the newest photo: photo items sit before the
     * placeholder, so the count of type-2 items minus one is its position; [p1, p2, add] gives len
     * 1 and target p2.
     */
    fun uploadPhoto(file: File, index: Int? = -1) {
        var len = 0
        photoList.forEach {
            if (it.itemType == 2)
                len++
        }
        len -= 1
        // The item object itself is captured, so the callbacks can find it again by identity after
        // deletions shift positions.
        val target = photoList[if (index == null || index == -1) len else index]

        // The file is sent under "file", with image/png passed as getMimeType's second argument,
        // plus a part whose name is len and whose value is the list's last index.
        var body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                "file", file.name,
                RequestBody.create(
                    MediaType.parse(getMimeType(file.absolutePath, "image/png")), file
                )
            )
            .addFormDataPart(len.toString(), (photoList.size - 1).toString())
            .build()
        requestService(
            WritingService::class.java,
            { it.uploadAnswerImage(body) },
            {
                showToast("上传成功")
                var str = body.part(1).headers().toString()
                // 按发送时的图片对象查找当前位置，已删除则忽略
                val position = photoList.indexOfFirst { p -> p === target }
                if (position >= 0) {
                    Log.i("tag", "size========" + position + "...." + photoList.size + "....." + Gson().toJson(photoList[position]))
                    // Only the first URL in the response is kept; upStatus 1 also keeps the item
                    // out of the retry tap, which requires 0.
                    photoList[position].url = it.url[0]
                    photoList[position].upStatus = 1
                    adapter?.notifyItemChanged(position)
                }
            },
            {
                var str = body.part(1).headers().toString()
                val position = photoList.indexOfFirst { p -> p === target }
                if (position >= 0) {
                    // upStatus 0 is the only value for which tapping the item's background retries
                    // the upload.
                    photoList[position].upStatus = 0
                    adapter?.notifyItemChanged(position)
                }
            }
        )
    }

    /**
     * 添加头像到集合
     *
     * @param path
     */
    fun addPhotoToList(path: String, file: File? = null) {
        // The last entry is taken to be the add placeholder and removed, so it can be appended
        // again after the new photo.
        if (photoList.size >= 1) {
            photoList.removeAt(photoList.size - 1)
        }
        // Worked case: [p1, p2, p3, add] drops to three entries, gains p4, and at size 4 gets no
        // placeholder, leaving four photos and no add tile. An empty path, as in initPhotoGrid,
        // adds only the placeholder.
        if (photoList.size < 4) {
            if (path.isNotEmpty()) {
                photoList.add(PhotoPathBean(2, path, file, -1))
            }
            if (photoList.size < 4) {
                photoList.add(PhotoPathBean(1, path))
            }
        } else {
            showToast("最多可以上传 4 张图片")
        }
    }

    //初始化照片九宫格
    fun initPhotoGrid() {
        rcy_photo.isNestedScrollingEnabled = false
        rcy_photo.layoutManager = GridLayoutManager(this, 3)
        adapter = WritingAddPhotoAdapter(photoList)
        rcy_photo.adapter = adapter
        // Seeds the grid with the add placeholder alone.
        addPhotoToList("")
        adapter?.notifyDataSetChanged()
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            var bean = adapter.data[position] as PhotoPathBean
            when (bean.itemType) {
                1 -> {
                    //调取系统相册或者拍照
                    cameraFile = createImageFile()
                    PhotoPickerDialog.showPhotoDialog(this, cameraFile!!)
                }
                2 -> {
                    //用于图片删除、再次上传按钮
                    when (view.id) {
                        R.id.img_close -> {
                            // If the last remaining entry is a photo, the list had held four
                            // photos and no placeholder, so one is added back; [p1, p2, p3, p4]
                            // minus p2 gives [p1, p3, p4, add].
                            photoList.removeAt(position)
                            if (photoList[photoList.size - 1].itemType == 2) {
                                addPlaceholder()
                            }
                            this@WritingAddPhotoActivity.adapter?.notifyDataSetChanged()
                        }
                        R.id.rl_background -> {
                            // Only a failed upload is retried. The item is marked -1 with status
                            // false and redrawn before uploadPhoto is called with its current
                            // position.
                            if (photoList[position].upStatus == 0) {
                                var file = bean.file
                                photoList[position].upStatus = -1
                                photoList[position].status = false
                                this@WritingAddPhotoActivity.adapter?.notifyItemChanged(position)
                                uploadPhoto(file, position)
                            }
                        }
                    }
                }
            }
        }
    }

    fun switchDistinguishState() {
        // The label text itself is the state: "识别结果" means the photo panel is showing and this
        // call reveals the result panel; any other label switches back.
        if (tv_distinguish.text.toString() == "识别结果") {
            rl_distinguish.visibility = View.VISIBLE
            rl_add.visibility = View.GONE
            tv_distinguish.text = "再次识别"
            img_top.setImageResource(R.mipmap.img_write_dist_again)
        } else {
            rl_distinguish.visibility = View.GONE
            rl_add.visibility = View.VISIBLE
            tv_distinguish.text = "识别结果"
            img_top.setImageResource(R.mipmap.img_write_result)
        }
    }

    /**
     * 生成一个图片文件返回
     *
     * @return
     */
    @Throws(IOException::class)
    fun createImageFile(): File {
        // 用日期作为文件名，确保唯一性
        val timeStamp = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
        // mkdir creates only the last path segment. The file name has one-second resolution, so
        // two calls within the same second return the same file.
        picturesDir = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        if (!picturesDir!!.exists()) {
            picturesDir!!.mkdir()
        }
        val image = File(picturesDir, "$timeStamp.jpg")
        // photoPath is assigned under the activity's lock, the same lock held in the camera result
        // branch.
        synchronized(this) { photoPath = image.path }
        return image
    }

    /**
     * 添加照片添加图标
     *
     */
    fun addPlaceholder() {
        // Keeps the list at four entries or fewer.
        if (photoList.size < 4) {
            photoList.add(PhotoPathBean(1, ""))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.i("tag", "int========" + resultCode + "....." + requestCode)
        when (requestCode) {
            // Code 1 is a camera capture written into cameraFile, code 2 carries the picked
            // image's URI in the intent data, and code 3 is the crop output at cropUri; every
            // branch ignores results other than RESULT_OK.
            requestCameraCode -> {
                if (resultCode == Activity.RESULT_OK) {
                    Log.d("Camera", "photo path:$photoPath")
                    synchronized(this@WritingAddPhotoActivity) {
                        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 7.0+ 以上版本
                            FileProvider.getUriForFile(
                                this,
                                packageName + ".fileProvider",
                                cameraFile!!
                            )
                        } else {
                            Uri.fromFile(cameraFile)
                        }
                        sourceUri = uri
                        cropPhoto(sourceUri)
                    }
                }
            }

            requestAlbumCode -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (data?.data != null) {
                        sourceUri = data.data
                        cropPhoto(data.data)
                    } else {
                        Toast.makeText(this, "无法读取图片", Toast.LENGTH_SHORT).show()
                    }
                }
            }

            3 -> {
                //裁剪之后回调加载
                if (resultCode == Activity.RESULT_OK) {
                    // 从uri获取bitmap
                    val path = convertUriToPath(cropUri!!)
                    var img: File? = null
                    var destPath = path
                    if (destPath != null) {
                        img = File(destPath)
                    }
                    // convertUriToPath returns an empty string when decoding fails; File("") does
                    // not exist, so that case lands in the toast branch.
                    if (img == null || !img.exists() || !img.canRead()) {
                        Toast.makeText(this, "无法读取图片", Toast.LENGTH_SHORT).show()
                    } else {
                        // Adds the photo, redraws the grid, then uploads it with no index, so
                        // uploadPhoto targets the newest photo item.
                        addPhotoToList(destPath!!, img)
                        adapter?.notifyDataSetChanged()
                        uploadPhoto(img)
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // Rebuilds imageUrls the same way as the recognition button, so the draft carries the
        // current photo URLs.
        imageUrls = ""
        photoList.forEach {
            if (it.itemType == 2) {
                imageUrls += it.url + ","
            }
        }
        if (imageUrls.contains(","))
            imageUrls = imageUrls.substring(0, imageUrls.length - 1)
        // Only a non-empty editor prompts; otherwise back behaves normally and nothing is saved.
        if (et_result.text.isNotEmpty()) {
            var dialog = DialogBuilder()
            dialog.setContext(this)
            dialog.setLayoutId(R.layout.dialog_custom_center)
            dialog.setClickListener(R.id.tv_sure, View.OnClickListener {
                // Confirming saves a draft through holdAnswer with URLs, text and answerType 1,
                // and finishes only after success; on failure a toast is shown and the dialog
                // stays open.
                requestService(
                    WritingService::class.java,
                    {
                        var builder = MultipartBody.Builder()
                        builder.setType(MultipartBody.FORM)
                            .addFormDataPart("quesId", questionId.toString())
                            .addFormDataPart(
                                "url",
                                imageUrls
                            ).addFormDataPart("text", et_result.text.toString())
                            .addFormDataPart("answerType", "1")
                            .build().run {
                                it.holdAnswer(
                                    this
                                )
                            }
                    },
                    {
                        dialog.dismiss()
                        finish()
                    },
                    {
                        showCenterToast(this, "保存失败")
                    }
                )
            })
            // Quit leaves without saving anything.
            dialog.setClickListener(R.id.tv_quit, View.OnClickListener {
                dialog.dismiss()
                finish()
            })
            dialog.show("dialog_type_center")
        } else
            super.onBackPressed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only these two values survive recreation; photoList, answerText and upload states start
        // over in onCreate, and the held answer is fetched again.
        outState.putString("cameraFile", cameraFile?.path)
        outState.putParcelable("cropUri", cropUri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_writing_add_photo)
        questionId = intent.getIntExtra("quesId", 0)
        // Restored before any pending camera or crop result is delivered, since onActivityResult
        // runs after onCreate on a recreated activity.
        savedInstanceState?.getString("cameraFile")?.let { cameraFile = File(it) }
        savedInstanceState?.getParcelable<Uri>("cropUri")?.let { cropUri = it }
        initPhotoGrid()
        bindClickListeners()
        loadQuestionAnswer()
    }
}
