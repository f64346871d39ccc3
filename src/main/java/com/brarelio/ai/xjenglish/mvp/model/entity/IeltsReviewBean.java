/*
 * Bundles a speaking review for Android Parcel transfer: an exam id, a profile picture link, one
 * part 2 question, and lists of part 1 and part 3 questions. Each question holds its id, its text
 * or topic, and an answer link and time. Every class here writes its fields in writeToParcel and
 * reads them back in a protected Parcel constructor, and the two must use the same order and
 * types. Nested beans travel through their own CREATOR, so the outer write and read calls have to
 * match the nested class. The only constructors shown take a Parcel.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class IeltsReviewBean implements Parcelable {
    private String profilePicUrl;
    private String examId;
    private ArrayList<Part1QuestionsBean> part1Questions;
    private ArrayList<Part3QuestionsBean> part3Questions;
    private Part2QuestionBean part2Question;

    /**
     * Reads examId, profilePicUrl, part2Question and then the two lists, which is the order
     * writeToParcel uses; swapping any pair shifts every later read and corrupts the object.
     */
    protected IeltsReviewBean(Parcel in) {
        examId = in.readString();
        profilePicUrl = in.readString();
        // readParcelable needs a class loader to find the nested CREATOR; a null written by
        // writeParcelable comes back as null.
        part2Question = in.readParcelable(
            Part2QuestionBean.class.getClassLoader());
        // createTypedArrayList builds each element through the given CREATOR; a list written as
        // null reads back as null, and an empty one reads back as empty.
        part1Questions = in.createTypedArrayList(
            Part1QuestionsBean.CREATOR);
        part3Questions = in.createTypedArrayList(
            Part3QuestionsBean.CREATOR);
    }

    /**
     * Android calls this to rebuild the bean from a Parcel, for example when it is read from an
     * Intent extra or a Bundle.
     */
    public static final Creator<IeltsReviewBean> CREATOR = new Creator<IeltsReviewBean>() {
        @Override
        public IeltsReviewBean createFromParcel(Parcel in) {
            return new IeltsReviewBean(in);
        }

        @Override
        public IeltsReviewBean[] newArray(int size) {
            return new IeltsReviewBean[size];
        }
    };

    public String getExamId() {
        return examId;
    }

    /**
     * Returns the stored list itself, so changes made through it change this bean.
     */
    public ArrayList<Part1QuestionsBean> getPart1Questions() {
        return part1Questions;
    }

    public Part2QuestionBean getPart2Question() {
        return part2Question;
    }

    public ArrayList<Part3QuestionsBean> getPart3Questions() {
        return part3Questions;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setPart1Questions(ArrayList<Part1QuestionsBean> part1Questions) {
        this.part1Questions = part1Questions;
    }

    public void setPart2Question(Part2QuestionBean part2Question) {
        this.part2Question = part2Question;
    }

    public void setPart3Questions(ArrayList<Part3QuestionsBean> part3Questions) {
        this.part3Questions = part3Questions;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    /**
     * Zero says no file descriptors are written.
     */
    @Override public int describeContents() {
        return 0;
    }

    /**
     * This order is the contract for the Parcel constructor; a new field must be written and read
     * at the same position in both.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(examId);
        dest.writeString(profilePicUrl);
        // flags are handed on so the nested bean is written with the same flags.
        dest.writeParcelable(part2Question, flags);
        dest.writeTypedList(part1Questions);
        dest.writeTypedList(part3Questions);
    }

    /**
     * Unlike the part 1 and part 3 beans, it carries a topic and a list of tip strings instead of
     * a text field.
     */
    public static class Part2QuestionBean implements Parcelable {
        private String questionId;
        private String topic;
        private String answerUrl;
        private String answerTime;
        private ArrayList<String> tip;

        /**
         * Reads questionId, topic, answerUrl, answerTime and then tip, matching its writeToParcel.
         */
        protected Part2QuestionBean(Parcel in) {
            questionId = in.readString();
            topic = in.readString();
            answerUrl = in.readString();
            answerTime = in.readString();
            // Pairs with writeStringList below; a null tip list stays null.
            tip = in.createStringArrayList();
        }

        public static final Creator<Part2QuestionBean> CREATOR = new Creator<Part2QuestionBean>() {
            @Override
            public Part2QuestionBean createFromParcel(Parcel in) {
                return new Part2QuestionBean(in);
            }

            @Override
            public Part2QuestionBean[] newArray(int size) {
                return new Part2QuestionBean[size];
            }
        };

        public String getAnswerTime() {
            return answerTime;
        }

        public String getAnswerUrl() {
            return answerUrl;
        }

        public String getQuestionId() {
            return questionId;
        }

        /**
         * Exposed as List but stored as ArrayList, since both setTip and the Parcel read produce
         * one.
         */
        public List<String> getTip() {
            return tip;
        }

        public String getTopic() {
            return topic;
        }

        public void setAnswerTime(String answerTime) {
            this.answerTime = answerTime;
        }

        public void setAnswerUrl(String answerUrl) {
            this.answerUrl = answerUrl;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public void setTip(ArrayList<String> tip) {
            this.tip = tip;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        @Override public int describeContents() {
            return 0;
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(questionId);
            dest.writeString(topic);
            dest.writeString(answerUrl);
            dest.writeString(answerTime);
            dest.writeStringList(tip);
        }
    }

    /**
     * Has the same fields and Parcel layout as Part3QuestionsBean, but each list is read with its
     * own class's CREATOR.
     */
    public static class Part1QuestionsBean implements Parcelable {
        private String questionId;
        private String text;
        private String answerUrl;
        private String answerTime;


        /**
         * Reads the four strings in the order writeToParcel writes them.
         */
        protected Part1QuestionsBean(Parcel in) {
            questionId = in.readString();
            text = in.readString();
            answerUrl = in.readString();
            answerTime = in.readString();
        }

        public static final Creator<Part1QuestionsBean> CREATOR = new Creator<Part1QuestionsBean>() {
            @Override
            public Part1QuestionsBean createFromParcel(Parcel in) {
                return new Part1QuestionsBean(in);
            }

            @Override
            public Part1QuestionsBean[] newArray(int size) {
                return new Part1QuestionsBean[size];
            }
        };

        public String getAnswerTime() {
            return answerTime;
        }

        public String getAnswerUrl() {
            return answerUrl;
        }

        public String getQuestionId() {
            return questionId;
        }


        public String getText() {
            return text;
        }

        public void setAnswerTime(String answerTime) {
            this.answerTime = answerTime;
        }

        public void setAnswerUrl(String answerUrl) {
            this.answerUrl = answerUrl;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Any of these strings may be null; writeString and readString carry null through.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(questionId);
            dest.writeString(text);
            dest.writeString(answerUrl);
            dest.writeString(answerTime);
        }
    }

    /**
     * Mirrors Part1QuestionsBean field for field; a change to one class's Parcel layout does not
     * carry over to the other.
     */
    public static class Part3QuestionsBean implements Parcelable {
        private String questionId;
        private String text;
        private String answerUrl;
        private String answerTime;

        /**
         * Same order as writeToParcel below: questionId, text, answerUrl, answerTime.
         */
        protected Part3QuestionsBean(Parcel in) {
            questionId = in.readString();
            text = in.readString();
            answerUrl = in.readString();
            answerTime = in.readString();
        }

        public static final Creator<Part3QuestionsBean> CREATOR = new Creator<Part3QuestionsBean>() {
            @Override
            public Part3QuestionsBean createFromParcel(Parcel in) {
                return new Part3QuestionsBean(in);
            }

            @Override
            public Part3QuestionsBean[] newArray(int size) {
                return new Part3QuestionsBean[size];
            }
        };

        public String getAnswerTime() {
            return answerTime;
        }

        public String getAnswerUrl() {
            return answerUrl;
        }

        public String getQuestionId() {
            return questionId;
        }


        public String getText() {
            return text;
        }

        public void setAnswerTime(String answerTime) {
            this.answerTime = answerTime;
        }

        public void setAnswerUrl(String answerUrl) {
            this.answerUrl = answerUrl;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(questionId);
            dest.writeString(text);
            dest.writeString(answerUrl);
            dest.writeString(answerTime);
        }
    }
}
