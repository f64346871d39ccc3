/*
 * Groups a list of courses under one level, a target and two oral-level strings. It can be sent
 * between Android components through a Parcel, where the constructor must read fields in the order
 * writeToParcel writes them.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * 课程列表单条实体，其包含courseBean列表
 */
class CourseListItem(): Parcelable, Serializable {
    var level: String?=null
    var target: String?=null
    var oralLevel1: String?=null
    var oralLevel2: String?=null
    var courses: List<CourseBean>?=null


    constructor(parcel: Parcel) : this() {
        level = parcel.readString()
        target = parcel.readString()
        oralLevel1 = parcel.readString()
        oralLevel2 = parcel.readString()
        // createTypedArrayList rebuilds each element through CourseBean's companion creator; a
        // null list written by writeTypedList comes back as null.
        courses = parcel.createTypedArrayList(CourseBean)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(level)
        parcel.writeString(target)
        parcel.writeString(oralLevel1)
        parcel.writeString(oralLevel2)
        parcel.writeTypedList(courses)
    }

    companion object CREATOR : Parcelable.Creator<CourseListItem> {
        override fun createFromParcel(parcel: Parcel): CourseListItem {
            return CourseListItem(parcel)
        }

        override fun newArray(size: Int): Array<CourseListItem?> {
            return arrayOfNulls(size)
        }
    }
}
