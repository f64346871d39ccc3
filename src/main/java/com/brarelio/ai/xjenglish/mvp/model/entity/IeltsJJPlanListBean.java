/*
 * Parcelable page of a dated question plan: a current date, previous and next dates with an
 * availability flag for each, two groups of themed questions (part1 and part2), and a list of
 * question IDs for each group. writeToParcel and the Parcel constructor handle the fields in one
 * fixed order. Part2Bean and QuestionsBean are Parcelable and go through their own CREATORs.
 * Part1Bean is not, so the private writePart1 and readPart1 helpers encode it. PartBean holds the
 * questions list shared by both group types.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class IeltsJJPlanListBean implements Parcelable {

    /**
     * Each flag travels in the parcel as one byte, 1 for true and 0 for false; on reading, any
     * nonzero byte counts as true.
     */
    private boolean isPreviousAvailable;
    private boolean isNextAvailable;
    private String previousDate;
    private String nextDate;
    private String currentDate;
    private List<Part1Bean> part1;
    /**
     * The ID lists are separate from the question objects in part1 and part2, and nothing in this
     * class keeps them consistent, so code that changes one must update the other.
     */
    private List<String> part1QuestionIds;
    private List<Part2Bean> part2;
    private List<String> part2QuestionIds;

    public IeltsJJPlanListBean() {
    }

    /**
     * Reads the flags first, previous before next, then previousDate, nextDate and currentDate,
     * matching the first five writes in writeToParcel.
     */
    protected IeltsJJPlanListBean(Parcel in) {
        isPreviousAvailable = in.readByte() != 0;
        isNextAvailable = in.readByte() != 0;
        previousDate = in.readString();
        nextDate = in.readString();
        currentDate = in.readString();
        // After the three date strings, the read order is part1, part1QuestionIds, part2,
        // part2QuestionIds, as in writeToParcel. Changing the order in only one method shifts
        // every later read.
        part1 = readPart1(in);
        part1QuestionIds = in.createStringArrayList();
        part2 = in.createTypedArrayList(Part2Bean.CREATOR);
        part2QuestionIds = in.createStringArrayList();
    }

    /**
     * Android finds this static CREATOR by name to rebuild the object from a Parcel; newArray
     * returns an array of the requested size filled with nulls.
     */
    public static final Creator<IeltsJJPlanListBean> CREATOR = new Creator<IeltsJJPlanListBean>() {
        @Override
        public IeltsJJPlanListBean createFromParcel(Parcel in) {
            return new IeltsJJPlanListBean(in);
        }

        @Override
        public IeltsJJPlanListBean[] newArray(int size) {
            return new IeltsJJPlanListBean[size];
        }
    };

    public boolean isIsNextAvailable() {
        return isNextAvailable;
    }

    public boolean isIsPreviousAvailable() {
        return isPreviousAvailable;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public String getNextDate() {
        return nextDate;
    }

    public List<Part1Bean> getPart1() {
        return part1;
    }

    public List<String> getPart1QuestionIds() {
        return part1QuestionIds;
    }

    public List<Part2Bean> getPart2() {
        return part2;
    }

    public List<String> getPart2QuestionIds() {
        return part2QuestionIds;
    }

    public String getPreviousDate() {
        return previousDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public void setIsNextAvailable(boolean isNextAvailable) {
        this.isNextAvailable = isNextAvailable;
    }

    public void setIsPreviousAvailable(boolean isPreviousAvailable) {
        this.isPreviousAvailable = isPreviousAvailable;
    }

    public void setNextDate(String nextDate) {
        this.nextDate = nextDate;
    }

    public void setPart1(List<Part1Bean> part1) {
        this.part1 = part1;
    }

    public void setPart1QuestionIds(List<String> part1QuestionIds) {
        this.part1QuestionIds = part1QuestionIds;
    }

    public void setPart2(List<Part2Bean> part2) {
        this.part2 = part2;
    }

    public void setPart2QuestionIds(List<String> part2QuestionIds) {
        this.part2QuestionIds = part2QuestionIds;
    }

    public void setPreviousDate(String previousDate) {
        this.previousDate = previousDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (isPreviousAvailable ? 1 : 0));
        parcel.writeByte((byte) (isNextAvailable ? 1 : 0));
        parcel.writeString(previousDate);
        parcel.writeString(nextDate);
        parcel.writeString(currentDate);
        writePart1(parcel, part1);
        parcel.writeStringList(part1QuestionIds);
        parcel.writeTypedList(part2);
        parcel.writeStringList(part2QuestionIds);
    }

    /**
     * Encodes the non-Parcelable Part1Bean list as a count followed by one theme and typed
     * question list per element. A null list is written as -1 so that readPart1 can return null
     * instead of an empty list.
     */
    private static void writePart1(Parcel parcel, List<Part1Bean> list) {
        if (list == null) {
            parcel.writeInt(-1);
            return;
        }
        // The count comes first so readPart1 knows how many theme/questions pairs follow. For
        // example, beans A and B write 2, A's theme, A's questions, B's theme, B's questions; an
        // empty list writes only 0 and reads back as an empty list.
        parcel.writeInt(list.size());
        // Each element is dereferenced, so the list must not contain null entries. The theme is
        // written before the questions, the order readPart1 reads them in.
        for (Part1Bean bean : list) {
            parcel.writeString(bean.getTheme());
            parcel.writeTypedList(bean.getQuestions());
        }
    }

    /**
     * Rebuilds the list written by writePart1. writePart1 emits a negative count only for a null
     * list, and a negative count returns null.
     */
    private static List<Part1Bean> readPart1(Parcel in) {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        // The count sets the ArrayList's capacity. Each loop pass consumes exactly one theme
        // string and one typed question list, so a count that disagrees with the data misaligns
        // every later read in the constructor.
        List<Part1Bean> list = new ArrayList<>(size);
        for (int k = 0; k < size; k++) {
            Part1Bean bean = new Part1Bean();
            bean.setTheme(in.readString());
            // Questions are rebuilt through QuestionsBean.CREATOR; a questions list written as
            // null comes back null.
            bean.setQuestions(in.createTypedArrayList(Part1Bean.QuestionsBean.CREATOR));
            list.add(bean);
        }
        return list;
    }

    /**
     * Abstract base holding the questions list shared by Part1Bean and Part2Bean. It has no parcel
     * code of its own: Part2Bean writes and reads the list itself, and the outer class does this
     * for Part1Bean.
     */
    public abstract static class PartBean {

        private List<Part1Bean.QuestionsBean> questions;

        public List<Part1Bean.QuestionsBean> getQuestions() {
            return questions;
        }

        public void setQuestions(List<Part1Bean.QuestionsBean> questions) {
            this.questions = questions;
        }

    }

    /**
     * Theme group that does not implement Parcelable. The outer class parcels it through
     * writePart1 and readPart1, so a new field here must be added to both helpers to survive a
     * parcel round trip.
     */
    public static class Part1Bean extends PartBean{

        private String theme;


        public String getTheme() {
            return theme;
        }

        public void setTheme(String theme) {
            this.theme = theme;
        }

        /**
         * Single question used by both group types. It is Parcelable so lists of it can go through
         * writeTypedList, and it implements MultiItemEntity so it can serve as an item in a
         * multi-type list adapter.
         */
        public static class QuestionsBean implements Parcelable, MultiItemEntity {

            private String text;
            private boolean isFinished;
            private String score;
            private String theme;
            private String questionId;
            private String part;
            private List<String> labels;
            /**
             * Starts false when built with the no-argument constructor; the Parcel constructor
             * overwrites it with the parcelled byte.
             */
            private boolean isCommented = false;
            /**
             * Primitive int, so it is 0 until set and is parcelled as a plain int.
             */
            private int themeCollSetId;

            /**
             * questionPart is not part of the parcel format, so a QuestionsBean rebuilt from a
             * Parcel has it null.
             */
            private String questionPart;

            /**
             * Static accessor that returns the same CREATOR field.
             */
            public static Parcelable.Creator<QuestionsBean> getCREATOR() {
                return CREATOR;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public boolean isCommented() {
                return isCommented;
            }

            public void setCommented(boolean commented) {
                isCommented = commented;
            }

            private String themeId;
            public QuestionsBean() {
            }

            /**
             * Reads ten values in the order writeToParcel writes them: text, isFinished as a byte,
             * score, theme, questionId, part, labels, isCommented as a byte, themeCollSetId,
             * themeId. A new field must go at the same position in both methods.
             */
            protected QuestionsBean(Parcel in) {
                text = in.readString();
                isFinished = in.readByte() != 0;
                score = in.readString();
                theme = in.readString();
                questionId = in.readString();
                part = in.readString();
                labels = in.createStringArrayList();
                isCommented = in.readByte() != 0;
                themeCollSetId = in.readInt();
                themeId = in.readString();
            }

            public static final Creator<QuestionsBean> CREATOR = new Creator<QuestionsBean>() {
                @Override
                public QuestionsBean createFromParcel(Parcel in) {
                    return new QuestionsBean(in);
                }

                @Override
                public QuestionsBean[] newArray(int size) {
                    return new QuestionsBean[size];
                }
            };

            public String getQuestionPart() {
                return questionPart;
            }

            public void setQuestionPart(String questionPart) {
                this.questionPart = questionPart;
            }



            public void setIsFinished(boolean isFinished) {
                this.isFinished = isFinished;
            }



            public boolean isIsFinished() {
                return isFinished;
            }

            public String getScore() {
                return score;
            }

            public String getText() {
                return text;
            }

            public String getTheme() {
                return theme;
            }

            public void setTheme(String theme) {
                this.theme = theme;
            }

            public void setText(String text) {
                this.text = text;
            }

            public void setQuestionId(String questionId) {
                this.questionId = questionId;
            }

            public String getQuestionId() {
                return questionId;
            }

            public void setPart(String part) {
                this.part = part;
            }

            public String getPart() {
                return part;
            }


            public List<String> getLabels() {
                return labels;
            }

            public void setLabels(List<String> labels) {
                this.labels = labels;
            }

            public String getThemeId() {
                return themeId;
            }

            public void setThemeId(String themeId) {
                this.themeId = themeId;
            }

            public int getThemeCollSetId() {
                return themeCollSetId;
            }

            public void setThemeCollSetId(int themeCollSetId) {
                this.themeCollSetId = themeCollSetId;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeString(text);
                parcel.writeByte((byte) (isFinished ? 1 : 0));
                parcel.writeString(score);
                parcel.writeString(theme);
                parcel.writeString(questionId);
                parcel.writeString(part);
                parcel.writeStringList(labels);
                parcel.writeByte((byte) (isCommented ? 1 : 0));
                parcel.writeInt(themeCollSetId);
                parcel.writeString(themeId);
            }

            /**
             * Returns 0 for every question, so a multi-type adapter gives all of them the same
             * view type.
             */
            @Override
            public int getItemType() {
                return 0;
            }
        }


    }


    /**
     * Theme group that, unlike Part1Bean, is Parcelable itself, so the outer class writes part2
     * with writeTypedList and reads it back through Part2Bean.CREATOR.
     */
    public static class Part2Bean extends PartBean implements Parcelable {


        private String theme;




        public Part2Bean() {
        }

        /**
         * Reads the theme, then the inherited questions list, matching writeToParcel below. The
         * questions are rebuilt as QuestionsBean instances through its CREATOR.
         */
        protected Part2Bean(Parcel in) {
            theme = in.readString();
            super.questions = in.createTypedArrayList(Part1Bean.QuestionsBean.CREATOR);
        }

        public static final Creator<Part2Bean> CREATOR = new Creator<Part2Bean>() {
            @Override
            public Part2Bean createFromParcel(Parcel in) {
                return new Part2Bean(in);
            }

            @Override
            public Part2Bean[] newArray(int size) {
                return new Part2Bean[size];
            }
        };

        public String getTheme() {
            return theme;
        }

        public void setTheme(String theme) {
            this.theme = theme;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(theme);
            parcel.writeTypedList(super.questions);
        }

        /**
         * Plain question holder with a subset of QuestionsBean's fields: it has no comment flag,
         * theme IDs or questionPart. It is neither Parcelable nor a MultiItemEntity.
         */
        public static class QuestionsBeanX {

            private String questionId;
            private String theme;
            private String text;
            private String score;
            private String part;
            /**
             * Primitive, so false until set.
             */
            private boolean isFinished;
            private List<String> labels;

            public void setIsFinished(boolean isFinished) {
                this.isFinished = isFinished;
            }


            public boolean isIsFinished() {
                return isFinished;
            }


            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getText() {
                return text;
            }

            public String getTheme() {
                return theme;
            }

            public void setText(String text) {
                this.text = text;
            }

            public void setQuestionId(String questionId) {
                this.questionId = questionId;
            }

            public void setPart(String part) {
                this.part = part;
            }

            public void setTheme(String theme) {
                this.theme = theme;
            }

            public String getQuestionId() {
                return questionId;
            }

            public String getPart() {
                return part;
            }

            public List<String> getLabels() {
                return labels;
            }

            public void setLabels(List<String> labels) {
                this.labels = labels;
            }
        }
    }
}
