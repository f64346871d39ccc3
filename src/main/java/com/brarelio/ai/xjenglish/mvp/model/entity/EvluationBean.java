/*
 * Holds evaluation content as a tree: a list of parts, each with a title and a list of questions,
 * and each question with id, time, image, audio, type, text, keyword, answer sentences and a list
 * of options. Every level implements Parcelable so the tree can travel in an Android Parcel.
 * Writing and reading go down the tree in step: the outer two levels use writeList and readList,
 * the question level uses writeTypedList and createTypedArrayList, and each constructor reads its
 * fields in exactly the order writeToParcel wrote them.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EvluationBean implements Parcelable {


    /**
     * With the no-argument constructor this stays null until setData; after unparceling it is
     * never null because the Parcel constructor assigns a new ArrayList before filling it.
     */
    private List<DataBean> data;

    /**
     * Needed because declaring the Parcel constructor removes the implicit default constructor.
     */
    public EvluationBean() {
    }

    /**
     * Read side of writeToParcel: readList appends into the supplied list and resolves each
     * element's class through DataBean's class loader, which must be able to see DataBean.
     */
    protected EvluationBean(Parcel in) {
        data = new ArrayList<>();
        in.readList(data, DataBean.class.getClassLoader());
    }


    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList sends each element through writeValue, which records a Parcelable's class name
        // before its fields; that is why the reading side needs a class loader.
        dest.writeList(data);
    }

    /**
     * Android finds the rebuilder through a public static field named exactly CREATOR, so renaming
     * it breaks unparceling.
     */
    public static final Creator<EvluationBean> CREATOR = new Creator<EvluationBean>() {
        @Override
        public EvluationBean createFromParcel(Parcel in) {
            return new EvluationBean(in);
        }

        @Override
        public EvluationBean[] newArray(int size) {
            // Only allocates the array; every slot is null until filled.
            return new EvluationBean[size];
        }
    };


    /**
     * One part of the evaluation, a title plus its questions, parceled the same way as the outer
     * list.
     */
    public static class DataBean implements Parcelable {


        private String partTitle;
        private List<QuestionsBean> questions;

        public DataBean() {
        }

        /**
         * partTitle must be read before the list because writeToParcel writes it first; changing
         * either order shifts every later read.
         */
        protected DataBean(Parcel in) {
            partTitle = in.readString();
            questions = new ArrayList<>();
            in.readList(questions, QuestionsBean.class.getClassLoader());
        }


        public String getPartTitle() {
            return partTitle;
        }

        public void setPartTitle(String partTitle) {
            this.partTitle = partTitle;
        }

        public List<QuestionsBean> getQuestions() {
            return questions;
        }

        public void setQuestions(List<QuestionsBean> questions) {
            this.questions = questions;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(partTitle);
            dest.writeList(questions);
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        /**
         * One question; its eight strings and its option list are parceled in a fixed order shared
         * by the constructor and writeToParcel.
         */
        public  static class QuestionsBean implements Parcelable {

            private String questionId;
            /**
             * time is kept as text; nothing here parses it.
             */
            private String time;
            private String image;
            private String audio;
            private String type;
            private String text;
            private String keyword;
            private String answerSentences;
            private List<OptionsBean> options;

            public QuestionsBean() {
            }

            /**
             * The eight strings are read in the same order writeToParcel writes them, then the
             * options; a change to one order must be mirrored in the other.
             */
            protected QuestionsBean(Parcel in) {
                questionId = in.readString();
                time = in.readString();
                image = in.readString();
                audio = in.readString();
                type = in.readString();
                text = in.readString();
                keyword = in.readString();
                answerSentences = in.readString();
                // createTypedArrayList pairs with writeTypedList: elements carry no class name and
                // each is rebuilt with OptionsBean.CREATOR, so the two calls must stay matched.
                options = in.createTypedArrayList(OptionsBean.CREATOR);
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

            public String getQuestionId() {
                return questionId;
            }

            public void setQuestionId(String questionId) {
                this.questionId = questionId;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getAudio() {
                return audio;
            }

            public void setAudio(String audio) {
                this.audio = audio;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getKeyword() {
                return keyword;
            }

            public void setKeyword(String keyword) {
                this.keyword = keyword;
            }

            public String getAnswerSentences() {
                return answerSentences;
            }

            public void setAnswerSentences(String answerSentences) {
                this.answerSentences = answerSentences;
            }

            public List<OptionsBean> getOptions() {
                return options;
            }

            public void setOptions(List<OptionsBean> options) {
                this.options = options;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // writeString accepts null and readString returns it as null, so null fields
                // survive the round trip.
                dest.writeString(questionId);
                dest.writeString(time);
                dest.writeString(image);
                dest.writeString(audio);
                dest.writeString(type);
                dest.writeString(text);
                dest.writeString(keyword);
                dest.writeString(answerSentences);
                dest.writeTypedList(options);
            }

            /**
             * One answer choice with a title, audio, image and text, all Strings.
             */
            public  static class OptionsBean implements Parcelable {


                private String answerTitle;
                private String answerAudio;
                private String answerImage;
                private String answerText;

                public OptionsBean() {
                }

                /**
                 * Reads the four strings in the order writeToParcel writes them.
                 */
                protected OptionsBean(Parcel in) {
                    answerTitle = in.readString();
                    answerAudio = in.readString();
                    answerImage = in.readString();
                    answerText = in.readString();
                }

                public static final Creator<OptionsBean> CREATOR = new Creator<OptionsBean>() {
                    @Override
                    public OptionsBean createFromParcel(Parcel in) {
                        return new OptionsBean(in);
                    }

                    @Override
                    public OptionsBean[] newArray(int size) {
                        return new OptionsBean[size];
                    }
                };

                public String getAnswerTitle() {
                    return answerTitle;
                }

                public void setAnswerTitle(String answerTitle) {
                    this.answerTitle = answerTitle;
                }

                public String getAnswerAudio() {
                    return answerAudio;
                }

                public void setAnswerAudio(String answerAudio) {
                    this.answerAudio = answerAudio;
                }

                public String getAnswerImage() {
                    return answerImage;
                }

                public void setAnswerImage(String answerImage) {
                    this.answerImage = answerImage;
                }

                public String getAnswerText() {
                    return answerText;
                }

                public void setAnswerText(String answerText) {
                    this.answerText = answerText;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(answerTitle);
                    dest.writeString(answerAudio);
                    dest.writeString(answerImage);
                    dest.writeString(answerText);
                }
            }
        }
    }
}
