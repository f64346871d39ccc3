/*
 * Holds one course's detail (text fields, an overall score, five part scores, two image URLs, like
 * and visit flags) and lets it be passed between Android components either through a Parcel or by
 * Java serialization. The Parcel constructor rebuilds an instance by reading each field back in
 * exactly the order writeToParcel wrote it, and CREATOR is the hook Android calls to do this.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class  CourseDetailBean():Parcelable,Serializable{

    var courseId: String?=null
    var level: String?=null
    var content: String?=null
    var target: String?=null
    var courseScore: Float?=null
    var finishedCount: String?=null
    var likedCount: String?=null
    var part1Score: Float?=null
    var part2Score: Float?=null
    var part3Score: Float?=null
    var part4Score: Float?=null
    var part5Score: Float?=null
    var horizontalImage: String?=null
    var verticalImage: String?=null
    var isLiked: Boolean?=false
    var studyProgress: String?=null
    var isAllowVisited: Boolean?=false

    /**
     * Reads must mirror writeToParcel one for one, so a new field has to be added at the same
     * position in both methods or every later field is read wrongly.
     */
    constructor(parcel: Parcel) : this() {
        courseId = parcel.readString()
        level = parcel.readString()
        content = parcel.readString()
        target = parcel.readString()
        // readValue pairs with writeValue, which stores a type tag, so a null score survives the
        // round trip as null; as? Float gives null rather than throwing if the tagged value is not
        // a Float.
        courseScore = parcel.readValue(Float::class.java.classLoader) as? Float
        finishedCount = parcel.readString()
        likedCount = parcel.readString()
        part1Score = parcel.readValue(Float::class.java.classLoader) as? Float
        part2Score = parcel.readValue(Float::class.java.classLoader) as? Float
        part3Score = parcel.readValue(Float::class.java.classLoader) as? Float
        part4Score = parcel.readValue(Float::class.java.classLoader) as? Float
        part5Score = parcel.readValue(Float::class.java.classLoader) as? Float
        horizontalImage = parcel.readString()
        verticalImage = parcel.readString()
        // The flag travels as one byte; because writeToParcel writes 0 for both false and null, a
        // null isLiked comes back as false, never null.
        isLiked = parcel.readByte() != 0.toByte()
        studyProgress = parcel.readString()
        // Same byte encoding as isLiked, so a null isAllowVisited also comes back as false.
        isAllowVisited = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(courseId)
        parcel.writeString(level)
        parcel.writeString(content)
        parcel.writeString(target)
        parcel.writeValue(courseScore)
        parcel.writeString(finishedCount)
        parcel.writeString(likedCount)
        parcel.writeValue(part1Score)
        parcel.writeValue(part2Score)
        parcel.writeValue(part3Score)
        parcel.writeValue(part4Score)
        parcel.writeValue(part5Score)
        parcel.writeString(horizontalImage)
        parcel.writeString(verticalImage)
        parcel.writeByte(if (isLiked == true) 1.toByte() else 0.toByte())
        parcel.writeString(studyProgress)
        parcel.writeByte(if (isAllowVisited == true) 1.toByte() else 0.toByte())
    }

    override fun describeContents(): Int {
        // Returning 0 declares that the parcelled content holds no file descriptors.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CourseDetailBean> {
        override fun createFromParcel(parcel: Parcel): CourseDetailBean {
            return CourseDetailBean(parcel)
        }

        override fun newArray(size: Int): Array<CourseDetailBean?> {
            return arrayOfNulls(size)
        }
    }

}
