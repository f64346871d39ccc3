/*
 * Models one course with its display texts, image links, study state and up to five part scores.
 * Gson can fill it from JSON. It can be passed between Android components as Serializable or
 * through Parcel, where the secondary constructor and writeToParcel must keep the same field
 * order.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CourseBean() : Parcelable, Serializable {
    /**
     * Rebuilds the object by reading values in exactly the order writeToParcel wrote them; a field
     * added to one side but not the other shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        courseId = parcel.readString()
        level = parcel.readString()
        topic = parcel.readString()
        image = parcel.readString()
        horizontalImage = parcel.readString()
        verticalImage = parcel.readString()
        title = parcel.readString()
        abstractContent = parcel.readString()
        // The boolean travels as one byte: writeToParcel sends 1 for true and 0 for false, so any
        // non-zero byte reads back as true.
        isAllowVisited = parcel.readByte() != 0.toByte()
        courseScore = parcel.readFloat()
        studyStatus = parcel.readString()
        studyProgress = parcel.readString()
        part1Score = parcel.readFloat()
        part2Score = parcel.readFloat()
        part3Score = parcel.readFloat()
        part4Score = parcel.readFloat()
        part5Score = parcel.readFloat()
        finishedCount = parcel.readString()
        imageUrl = parcel.readString()
        horizontalImageUrl = parcel.readString()
        id = parcel.readString()
        target = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(courseId)
        parcel.writeString(level)
        parcel.writeString(topic)
        parcel.writeString(image)
        parcel.writeString(horizontalImage)
        parcel.writeString(verticalImage)
        parcel.writeString(title)
        parcel.writeString(abstractContent)
        parcel.writeByte(if (isAllowVisited) 1 else 0)
        // Parcel has no null float, so a null score is written as 0F and read back as 0F, not
        // null; a course with no part3Score, for example, arrives with part3Score = 0.0.
        parcel.writeFloat(courseScore ?: 0F)
        parcel.writeString(studyStatus)
        parcel.writeString(studyProgress)
        parcel.writeFloat(part1Score ?: 0F)
        parcel.writeFloat(part2Score ?: 0F)
        parcel.writeFloat(part3Score ?: 0F)
        parcel.writeFloat(part4Score ?: 0F)
        parcel.writeFloat(part5Score ?: 0F)
        parcel.writeString(finishedCount)
        parcel.writeString(imageUrl)
        parcel.writeString(horizontalImageUrl)
        parcel.writeString(id)
        parcel.writeString(target)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because the Android Parcelable mechanism looks up a static field of that name
     * to recreate CourseBean instances.
     */
    companion object CREATOR : Parcelable.Creator<CourseBean> {
        override fun createFromParcel(parcel: Parcel): CourseBean {
            return CourseBean(parcel)
        }

        override fun newArray(size: Int): Array<CourseBean?> {
            return arrayOfNulls(size)
        }
    }

    var level: String? = null

    var topic: String? = null

    var image: String? = null

    var horizontalImage: String? = null

    var verticalImage: String? = null

    var title: String? = null

    /**
     * Gson maps the JSON key abstract to this field, so the Kotlin name can differ from the JSON
     * name.
     */
    @SerializedName("abstract")
    var abstractContent: String? = null
    var isAllowVisited = false
    var courseId: String? = null

    // 课程得分
    var courseScore: Float? = 0F

    var studyStatus: String? = null

    var studyProgress: String? = null
    var part1Score: Float? = null
    var part2Score: Float? = null
    var part3Score: Float? = null
    var part4Score: Float? = null
    var part5Score: Float? = null

    // 课程完成人数
    var finishedCount: String? = null

    var imageUrl: String? = null

    // 横图
    var horizontalImageUrl: String? = null
    var id: String? = null

    var target: String? = null
}
