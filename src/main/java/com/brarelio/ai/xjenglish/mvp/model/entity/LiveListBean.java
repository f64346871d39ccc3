/*
 * Holds one live-course list result: two URL strings and a list of CoursesBean, where each course
 * carries teacher entries as TeacherSettingBean. CoursesBean and TeacherSettingBean implement
 * Parcelable, so a course can travel through a Parcel, for example inside a Bundle or Intent.
 * writeToParcel writes fields in one fixed order, the Parcel constructor reads them back in that
 * same order, and teacher lists are nested through TeacherSettingBean.CREATOR. LiveListBean itself
 * is not Parcelable. Apart from parceling, every method only gets or sets a field.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

//直播课列表
public class LiveListBean {

    private String selfWebviewUrl;
    private String shareUrl;
    /**
     * Null until setCourses runs. The getter returns the same list object, so changes made through
     * it reach this bean.
     */
    private List<CoursesBean> courses;

    public List<CoursesBean> getCourses() {
        return courses;
    }

    public String getSelfWebviewUrl() {
        return selfWebviewUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setCourses(List<CoursesBean> courses) {
        this.courses = courses;
    }

    public void setSelfWebviewUrl(String selfWebviewUrl) {
        this.selfWebviewUrl = selfWebviewUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Besides its getters and setters, this class keeps a Parcelable round trip. Any field added
     * here must be written in writeToParcel and read at the matching position in the Parcel
     * constructor, or it is lost when the course is parceled.
     */
    public static class CoursesBean implements Parcelable {

        private String guidePicUrl;
        private String fromTime;
        private String name;
        private int status;
        private String recordResourseUrl;
        private int audiencePreInRoomTime;
        private int courseId;
        private int survival;
        private int roomId;
        private String toTime;
        private double price;
        private int purchaseStatus;
        private boolean studentCanInRoomNow;
        private List<String> liveCourseLabel;
        /**
         * teacher and teacherSetting share the element type but are separate lists. Each is
         * written and read on its own, at a different position in the parcel.
         */
        private List<TeacherSettingBean> teacher;
        private String powerInvalidAt;
        private int powerStatus;
        /**
         * count and intestReportCount are ints while learnPeopleCount is a String, so they travel
         * with writeInt and writeString respectively.
         */
        private int count;
        private String learnPeopleCount;
        /**
         * priceOrigin is an int while price is a double. Each is parceled with its own type, so
         * the int can never carry a fraction.
         */
        private int priceOrigin;
        private List<String> label;
        private List<TeacherSettingBean> teacherSetting;
        private List<String> type;
        /**
         * The getter for isOrder is isOrder() and its setter is setOrder(boolean), which differs
         * from the field name.
         */
        private boolean isOrder;
        private int intestReportCount;
        private TeacherInfo teacherInfo;

        /**
         * Leaves every field at null, 0 or false. Courses built this way are filled through the
         * setters.
         */
        public CoursesBean() {
        }

        // teacherInfo is not carried through the parcel
        protected CoursesBean(Parcel in) {
            // Each read must match, by position and type, the write in the same place in
            // writeToParcel. Swapping two same-typed reads, such as courseId and roomId, silently
            // swaps their values. A type mismatch misreads every value after it.
            toTime = in.readString();
            audiencePreInRoomTime = in.readInt();
            courseId = in.readInt();
            name = in.readString();
            fromTime = in.readString();
            guidePicUrl = in.readString();
            status = in.readInt();
            survival = in.readInt();
            roomId = in.readInt();
            recordResourseUrl = in.readString();
            price = in.readDouble();
            purchaseStatus = in.readInt();
            // Booleans travel as one byte, 1 for true and 0 for false. Any non-zero byte reads
            // back as true.
            studentCanInRoomNow = in.readByte() != 0;
            // createStringArrayList returns null when writeStringList was given null. A null list
            // survives the round trip as null, not as an empty list.
            liveCourseLabel = in.createStringArrayList();
            type = in.createStringArrayList();
            // Rebuilds each element through TeacherSettingBean.CREATOR. This must match the
            // writeTypedList call at the same position.
            teacherSetting = in.createTypedArrayList(TeacherSettingBean.CREATOR);
            intestReportCount = in.readInt();
            powerStatus = in.readInt();
            powerInvalidAt = in.readString();
            learnPeopleCount = in.readString();
            priceOrigin = in.readInt();
            count = in.readInt();
            // Same one-byte encoding as studentCanInRoomNow, written near the end of the parcel.
            isOrder = in.readByte() != 0;
            teacher = in.createTypedArrayList(TeacherSettingBean.CREATOR);
            label = in.createStringArrayList();
        }

        /**
         * The Android framework uses this CREATOR to rebuild a CoursesBean, or an array of them,
         * from a Parcel.
         */
        public static final Creator<CoursesBean> CREATOR = new Creator<CoursesBean>() {
            @Override
            public CoursesBean createFromParcel(Parcel in) {
                return new CoursesBean(in);
            }

            @Override
            public CoursesBean[] newArray(int size) {
                // Returns an array of nulls of the requested size, for the framework to fill.
                return new CoursesBean[size];
            }
        };

        public int getAudiencePreInRoomTime() {
            return audiencePreInRoomTime;
        }

        public int getCount() {
            return count;
        }

        public int getCourseId() {
            return courseId;
        }

        public String getFromTime() {
            return fromTime;
        }

        public String getGuidePicUrl() {
            return guidePicUrl;
        }

        public int getIntestReportCount() {
            return intestReportCount;
        }

        public List<String> getLabel() {
            return label;
        }

        public String getLearnPeopleCount() {
            return learnPeopleCount;
        }

        public List<String> getLiveCourseLabel() {
            return liveCourseLabel;
        }

        public String getName() {
            return name;
        }

        public String getPowerInvalidAt() {
            return powerInvalidAt;
        }

        public int getPowerStatus() {
            return powerStatus;
        }

        public double getPrice() {
            return price;
        }

        public int getPriceOrigin() {
            return priceOrigin;
        }

        public int getPurchaseStatus() {
            return purchaseStatus;
        }

        public String getRecordResourseUrl() {
            return recordResourseUrl;
        }

        public int getRoomId() {
            return roomId;
        }

        public int getStatus() {
            return status;
        }

        public int getSurvival() {
            return survival;
        }

        public List<TeacherSettingBean> getTeacher() {
            return teacher;
        }

        public TeacherInfo getTeacherInfo() {
            return teacherInfo;
        }

        public List<TeacherSettingBean> getTeacherSetting() {
            return teacherSetting;
        }

        public String getToTime() {
            return toTime;
        }

        public List<String> getType() {
            return type;
        }

        public boolean isOrder() {
            return isOrder;
        }

        public boolean isStudentCanInRoomNow() {
            return studentCanInRoomNow;
        }

        public void setAudiencePreInRoomTime(int audiencePreInRoomTime) {
            this.audiencePreInRoomTime = audiencePreInRoomTime;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public void setFromTime(String fromTime) {
            this.fromTime = fromTime;
        }

        public void setGuidePicUrl(String guidePicUrl) {
            this.guidePicUrl = guidePicUrl;
        }

        public void setIntestReportCount(int intestReportCount) {
            this.intestReportCount = intestReportCount;
        }

        public void setLabel(List<String> label) {
            this.label = label;
        }

        public void setLearnPeopleCount(String learnPeopleCount) {
            this.learnPeopleCount = learnPeopleCount;
        }

        public void setLiveCourseLabel(List<String> liveCourseLabel) {
            this.liveCourseLabel = liveCourseLabel;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrder(boolean order) {
            isOrder = order;
        }

        public void setPowerInvalidAt(String powerInvalidAt) {
            this.powerInvalidAt = powerInvalidAt;
        }

        public void setPowerStatus(int powerStatus) {
            this.powerStatus = powerStatus;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setPriceOrigin(int priceOrigin) {
            this.priceOrigin = priceOrigin;
        }

        public void setPurchaseStatus(int purchaseStatus) {
            this.purchaseStatus = purchaseStatus;
        }

        public void setRecordResourseUrl(String recordResourseUrl) {
            this.recordResourseUrl = recordResourseUrl;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStudentCanInRoomNow(boolean studentCanInRoomNow) {
            this.studentCanInRoomNow = studentCanInRoomNow;
        }

        public void setSurvival(int survival) {
            this.survival = survival;
        }

        public void setTeacher(List<TeacherSettingBean> teacher) {
            this.teacher = teacher;
        }

        public void setTeacherInfo(TeacherInfo teacherInfo) {
            this.teacherInfo = teacherInfo;
        }

        public void setTeacherSetting(List<TeacherSettingBean> teacherSetting) {
            this.teacherSetting = teacherSetting;
        }

        public void setToTime(String toTime) {
            this.toTime = toTime;
        }

        public void setType(List<String> type) {
            this.type = type;
        }

        /**
         * Returns 0 because no file descriptors are written into the parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must stay identical to the read order in the Parcel constructor. Adding,
            // removing or reordering a line here needs the same change there.
            dest.writeString(toTime);
            dest.writeInt(audiencePreInRoomTime);
            dest.writeInt(courseId);
            dest.writeString(name);
            dest.writeString(fromTime);
            dest.writeString(guidePicUrl);
            dest.writeInt(status);
            dest.writeInt(survival);
            dest.writeInt(roomId);
            dest.writeString(recordResourseUrl);
            dest.writeDouble(price);
            dest.writeInt(purchaseStatus);
            // Writes the boolean as 1 or 0. The reader treats any non-zero byte as true.
            dest.writeByte((byte) (studentCanInRoomNow ? 1 : 0));
            dest.writeStringList(liveCourseLabel);
            dest.writeStringList(type);
            // writeTypedList writes a count, then each element through its own writeToParcel. A
            // null list reads back as null, and a null element reads back as a null entry.
            dest.writeTypedList(teacherSetting);
            dest.writeInt(intestReportCount);
            dest.writeInt(powerStatus);
            dest.writeString(powerInvalidAt);
            dest.writeString(learnPeopleCount);
            dest.writeInt(priceOrigin);
            dest.writeInt(count);
            dest.writeByte((byte) (isOrder ? 1 : 0));
            dest.writeTypedList(teacher);
            // label is written last and read last. A new field goes after it on both sides, or
            // both orders shift together.
            dest.writeStringList(label);
        }

    }

    /**
     * Its only constructor reads from a Parcel. Code outside this package and outside subclasses
     * therefore gets instances through CREATOR, not through new.
     */
    public static class TeacherSettingBean implements Parcelable {

        private String name;
        private String profilePicUrl;
        private String photo;

        /**
         * Reads name, profilePicUrl and photo in the order writeToParcel writes them. A null
         * string written reads back as null.
         */
        protected TeacherSettingBean(Parcel in) {
            name = in.readString();
            profilePicUrl = in.readString();
            photo = in.readString();
        }

        /**
         * Used by the typed-list reads in CoursesBean to rebuild each teacher entry.
         */
        public static final Creator<TeacherSettingBean> CREATOR = new Creator<TeacherSettingBean>() {
            @Override
            public TeacherSettingBean createFromParcel(Parcel in) {
                return new TeacherSettingBean(in);
            }

            @Override
            public TeacherSettingBean[] newArray(int size) {
                return new TeacherSettingBean[size];
            }
        };

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public String getProfilePicUrl() {
            return profilePicUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setProfilePicUrl(String profilePicUrl) {
            this.profilePicUrl = profilePicUrl;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must keep the same three-string order as the Parcel constructor. A reordering on one
            // side only would swap name, profilePicUrl and photo on the receiving side.
            dest.writeString(name);
            dest.writeString(profilePicUrl);
            dest.writeString(photo);
        }
    }

}
