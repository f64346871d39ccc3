/*
 * Carries a word-book status through Android's Parcelable mechanism: a prompt, a finish flag and a
 * list of BookInfoBean entries, each with eight string fields. The outer writeToParcel writes its
 * own fields and then hands the list to writeTypedList, which calls writeToParcel on each
 * BookInfoBean. The Parcel constructor reads the fields back in the same order and rebuilds the
 * list through BookInfoBean.CREATOR. In each class the write order and the read order must match
 * field for field, or values shift into the wrong fields.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class IeltsWordBookBean  implements Parcelable {

    /**
     * Android looks up this public static CREATOR to rebuild instances from a Parcel; newArray
     * only allocates an array of nulls.
     */
    public static final Parcelable.Creator<IeltsWordBookBean> CREATOR = new Parcelable.Creator<IeltsWordBookBean>() {
        @Override
        public IeltsWordBookBean createFromParcel(Parcel source) {
            return new IeltsWordBookBean(source);
        }

        @Override
        public IeltsWordBookBean[] newArray(int size) {
            return new IeltsWordBookBean[size];
        }
    };

    private String prompt;
    private boolean isFinishTask;
    /**
     * A null list survives the round trip: writeTypedList writes a count of -1, and
     * createTypedArrayList then returns null.
     */
    private List<BookInfoBean> bookInfo;

    public static class BookInfoBean implements Parcelable {

        public static final Parcelable.Creator<BookInfoBean> CREATOR = new Parcelable.Creator<BookInfoBean>() {
            @Override
            public BookInfoBean createFromParcel(Parcel source) {
                return new BookInfoBean(source);
            }

            @Override
            public BookInfoBean[] newArray(int size) {
                return new BookInfoBean[size];
            }
        };

        /**
         * All eight values are Strings, counts included, so the numeric ones need parsing before
         * any arithmetic.
         */
        private String wordOrigin;
        private String ebookName;
        private String ebookUrl;
        private String todayLearnWordNum;
        private String targetWordNum;
        private String todayClockDayNum;
        private String wordTotal;
        private String userWordTotal;

        /**
         * Leaves every field null; the Parcel constructor is the other way to build one.
         */
        public BookInfoBean() {
        }

        /**
         * Reads the eight strings in exactly the order writeToParcel writes them; readString
         * returns null wherever null was written.
         */
        protected BookInfoBean(Parcel in) {
            this.wordOrigin = in.readString();
            this.ebookName = in.readString();
            this.ebookUrl = in.readString();
            this.todayLearnWordNum = in.readString();
            this.targetWordNum = in.readString();
            this.todayClockDayNum = in.readString();
            this.wordTotal = in.readString();
            this.userWordTotal = in.readString();
        }

        public String getEbookName() {
            return ebookName;
        }

        public String getEbookUrl() {
            return ebookUrl;
        }

        public String getTargetWordNum() {
            return targetWordNum;
        }

        public String getTodayClockDayNum() {
            return todayClockDayNum;
        }

        public String getTodayLearnWordNum() {
            return todayLearnWordNum;
        }

        public String getUserWordTotal() {
            return userWordTotal;
        }

        public String getWordOrigin() {
            return wordOrigin;
        }

        public String getWordTotal() {
            return wordTotal;
        }

        public void setEbookName(String ebookName) {
            this.ebookName = ebookName;
        }

        public void setEbookUrl(String ebookUrl) {
            this.ebookUrl = ebookUrl;
        }

        public void setTargetWordNum(String targetWordNum) {
            this.targetWordNum = targetWordNum;
        }

        public void setTodayClockDayNum(String todayClockDayNum) {
            this.todayClockDayNum = todayClockDayNum;
        }

        public void setTodayLearnWordNum(String todayLearnWordNum) {
            this.todayLearnWordNum = todayLearnWordNum;
        }

        public void setUserWordTotal(String userWordTotal) {
            this.userWordTotal = userWordTotal;
        }

        public void setWordOrigin(String wordOrigin) {
            this.wordOrigin = wordOrigin;
        }

        public void setWordTotal(String wordTotal) {
            this.wordTotal = wordTotal;
        }

        /**
         * Zero means the parcel carries no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.wordOrigin);
            dest.writeString(this.ebookName);
            dest.writeString(this.ebookUrl);
            dest.writeString(this.todayLearnWordNum);
            dest.writeString(this.targetWordNum);
            dest.writeString(this.todayClockDayNum);
            dest.writeString(this.wordTotal);
            dest.writeString(this.userWordTotal);
        }
    }

    /**
     * The outer class has no other constructor, so apart from reflection its instances come from
     * CREATOR or a subclass.
     */
    protected IeltsWordBookBean(Parcel in) {
        this.prompt = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        this.isFinishTask = in.readByte() != 0;
        this.bookInfo = in.createTypedArrayList(BookInfoBean.CREATOR);
    }


    public List<BookInfoBean> getBookInfo() {
        return bookInfo;
    }

    public String getPrompt() {
        return prompt;
    }

    public boolean isIsFinishTask() {
        return isFinishTask;
    }

    public void setBookInfo(List<BookInfoBean> bookInfo) {
        this.bookInfo = bookInfo;
    }

    public void setIsFinishTask(boolean isFinishTask) {
        this.isFinishTask = isFinishTask;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.prompt);
        dest.writeByte(this.isFinishTask ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.bookInfo);
    }
}
