/*
 * Holds one practice block of a course part: a single practice item and a list of expression
 * sentences, each of them parcelable, so the whole tree can be passed between Android components.
 * The outer bean writes practice as a nested Parcelable and the expressions through writeList, and
 * its Parcel constructor reads them back in that order before the flag. PracticeBean and
 * ExpressionsBean each keep their own isNewCourse flag, and nothing here keeps the three flags in
 * step, so setting the outer flag leaves the nested ones unchanged. Every class here must keep its
 * read order identical to its write order.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CoursePartFourBean implements Parcelable {


    private PracticeBean practice;
    private List<ExpressionsBean> expressions;


    private boolean isNewCourse;

    /**
     * Leaves practice and expressions null, unlike the Parcel constructor, which always creates
     * the list.
     */
    public CoursePartFourBean() {
    }

    protected CoursePartFourBean(Parcel in) {
        // writeParcelable records the class name, or a null marker, so this read returns null or a
        // rebuilt PracticeBean; the class loader lets the parcel resolve that name.
        practice = in.readParcelable(PracticeBean.class.getClassLoader());
        // A fresh list is created before readList fills it, so after unparceling, expressions is
        // never null: a null list written by writeList comes back empty.
        expressions=new ArrayList<>();
        // Each element was written with its type tag, so the ExpressionsBean class loader is
        // needed to rebuild the elements.
        in.readList(expressions,ExpressionsBean.class.getClassLoader());
        isNewCourse = in.readByte() != 0;
    }

    public List<ExpressionsBean> getExpressions() {
        return expressions;
    }

    public PracticeBean getPractice() {
        return practice;
    }

    public boolean isNewCourse() {
        return isNewCourse;
    }

    public void setExpressions(List<ExpressionsBean> expressions) {
        this.expressions = expressions;
    }

    public void setNewCourse(boolean newCourse) {
        isNewCourse = newCourse;
    }
    public void setPractice(PracticeBean practice) {
        this.practice = practice;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passes the flags on to the nested bean; the null-or-bean choice is recorded here so that
        // the constructor's readParcelable can mirror it.
        dest.writeParcelable(this.practice, flags);
        // writeList tags each element with its type, so the read side must use readList rather
        // than a typed reader in order to match.
        dest.writeList(expressions);
        dest.writeByte(this.isNewCourse ? (byte) 1 : (byte) 0);
    }

    public static final Creator<CoursePartFourBean> CREATOR = new Creator<CoursePartFourBean>() {
        @Override
        public CoursePartFourBean createFromParcel(Parcel source) {
            return new CoursePartFourBean(source);
        }

        @Override
        public CoursePartFourBean[] newArray(int size) {
            return new CoursePartFourBean[size];
        }
    };

    /**
     * One practice exercise holding prompt text and audio, answer text and audio, and string lists
     * of words and expressions, parcelled field by field.
     */
    public static class PracticeBean implements Parcelable {
        private String practiceId;
        private String audio;
        private String text;
        private String answerText;
        private String answerAudio;
        private List<String> words;
        private List<String> expressions;



        private boolean isNewCourse;

        /**
         * Leaves every string and both lists null, and the flag false.
         */
        public PracticeBean() {
        }

        /**
         * createStringArrayList returns a new list, or null when a null list was written, so
         * unlike the outer expressions these lists keep a null as null.
         */
        protected PracticeBean(Parcel in) {
            practiceId = in.readString();
            audio = in.readString();
            text = in.readString();
            answerText = in.readString();
            answerAudio = in.readString();
            words = in.createStringArrayList();
            expressions = in.createStringArrayList();
            isNewCourse = in.readByte() != 0;
        }
        public String getAnswerAudio() {
            return answerAudio;
        }
        public String getAnswerText() {
            return answerText;
        }
        public String getAudio() {
            return audio;
        }
        public List<String> getExpressions() {
            return expressions;
        }
        public String getPracticeId() {
            return practiceId;
        }
        public String getText() {
            return text;
        }
        public List<String> getWords() {
            return words;
        }

        public boolean isNewCourse() {
            return isNewCourse;
        }
        public void setAnswerAudio(String answerAudio) {
            this.answerAudio = answerAudio;
        }
        public void setAnswerText(String answerText) {
            this.answerText = answerText;
        }
        public void setAudio(String audio) {
            this.audio = audio;
        }
        public void setExpressions(List<String> expressions) {
            this.expressions = expressions;
        }

        public void setNewCourse(boolean newCourse) {
            isNewCourse = newCourse;
        }

        public void setPracticeId(String practiceId) {
            this.practiceId = practiceId;
        }
        public void setText(String text) {
            this.text = text;
        }
        public void setWords(List<String> words) {
            this.words = words;
        }
        @Override
        public int describeContents() {
            return 0;
        }
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.practiceId);
            dest.writeString(this.audio);
            dest.writeString(this.text);
            dest.writeString(this.answerText);
            dest.writeString(this.answerAudio);
            // The two lists follow the five strings; writeStringList accepts null, and the
            // constructor reads the same lists in the same order.
            dest.writeStringList(this.words);
            dest.writeStringList(this.expressions);
            dest.writeByte(this.isNewCourse ? (byte) 1 : (byte) 0);
        }

        public static final Creator<PracticeBean> CREATOR = new Creator<PracticeBean>() {
            @Override
            public PracticeBean createFromParcel(Parcel source) {
                return new PracticeBean(source);
            }

            @Override
            public PracticeBean[] newArray(int size) {
                return new PracticeBean[size];
            }
        };
    }

    /**
     * One expression sentence holding its id, type, English and Chinese text, audio, and keywords
     * as a single string, plus its own isNewCourse flag.
     */
    public static class ExpressionsBean implements Parcelable {
        private String sentenceId;
        private String type;
        private String engText;
        private String chnText;
        private String audio;
        private String keywords;
        private boolean isNewCourse;


        public ExpressionsBean() {
        }

        /**
         * Reads six strings and then the flag byte, the same order writeToParcel uses below.
         */
        protected ExpressionsBean(Parcel in) {
            sentenceId = in.readString();
            type = in.readString();
            engText = in.readString();
            chnText = in.readString();
            audio = in.readString();
            keywords = in.readString();
            isNewCourse = in.readByte() != 0;
        }

        public String getAudio() {
            return audio;
        }
        public String getChnText() {
            return chnText;
        }
        public String getEngText() {
            return engText;
        }
        public String getKeywords() {
            return keywords;
        }
        public String getSentenceId() {
            return sentenceId;
        }
        public String getType() {
            return type;
        }

        public boolean isNewCourse() {
            return isNewCourse;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public void setChnText(String chnText) {
            this.chnText = chnText;
        }

        public void setEngText(String engText) {
            this.engText = engText;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }
        public void setNewCourse(boolean newCourse) {
            isNewCourse = newCourse;
        }
        public void setSentenceId(String sentenceId) {
            this.sentenceId = sentenceId;
        }

        public void setType(String type) {
            this.type = type;
        }
        @Override
        public int describeContents() {
            return 0;
        }



        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.sentenceId);
            dest.writeString(this.type);
            dest.writeString(this.engText);
            dest.writeString(this.chnText);
            dest.writeString(this.audio);
            dest.writeString(this.keywords);
            // The flag goes last as byte 1 or 0, and the constructor turns any non-zero byte back
            // into true.
            dest.writeByte(this.isNewCourse ? (byte) 1 : (byte) 0);
        }

        /**
         * Needed under this exact name both for the outer bean's readList and for unparceling an
         * ExpressionsBean directly.
         */
        public static final Creator<ExpressionsBean> CREATOR = new Creator<ExpressionsBean>() {
            @Override
            public ExpressionsBean createFromParcel(Parcel source) {
                return new ExpressionsBean(source);
            }

            @Override
            public ExpressionsBean[] newArray(int size) {
                return new ExpressionsBean[size];
            }
        };
    }

}
