package com.brarelio.ai.xjenglish.mvp.model.entity

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class CoursesByLevelBean() : Parcelable, Serializable {

    var level: String? = null
    var userLevel:Int?=null
    var vipKind: String? = null
    var vipStartTime: String? = null
    var vipEndTime: String? = null
    var isUserVip: Boolean?=false
    var courseList: List<CourseListItem>? = null

    /**
     * Reads must follow the order writeToParcel uses: the course list first, then the VIP flag,
     * then the level and VIP details.
     * Fields not written to the Parcel come back null.
     */
    constructor(parcel: Parcel) : this() {
        courseList = parcel.createTypedArrayList(CourseListItem.CREATOR)
        isUserVip = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        level = parcel.readString()
        userLevel = parcel.readValue(Int::class.java.classLoader) as? Int
        vipKind = parcel.readString()
        vipStartTime = parcel.readString()
        vipEndTime = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // All fields are written to the Parcel, in the order the constructor reads them.
        parcel.writeTypedList(courseList)
        parcel.writeValue(isUserVip)
        parcel.writeString(level)
        parcel.writeValue(userLevel)
        parcel.writeString(vipKind)
        parcel.writeString(vipStartTime)
        parcel.writeString(vipEndTime)
    }

    companion object CREATOR : Parcelable.Creator<CoursesByLevelBean> {
        override fun createFromParcel(parcel: Parcel): CoursesByLevelBean {
            return CoursesByLevelBean(parcel)
        }

        override fun newArray(size: Int): Array<CoursesByLevelBean?> {
            return arrayOfNulls(size)
        }
    }
}
