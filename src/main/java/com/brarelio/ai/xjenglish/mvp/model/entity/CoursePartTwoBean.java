/*
 * Carries one course part with its media strings, training text, an intro, a list of question
 * entries and a list of words, and passes it between Android components as a Parcel. The outer
 * writeToParcel writes its nine strings, then the question list through writeTypedList, which
 * calls each QuestionsBean's own writeToParcel, then the word list and a boolean byte. The Parcel
 * constructor reads them back in the same order, using QuestionsBean.CREATOR for the nested list.
 * The outer object and each question hold separate isNewCourse flags that nothing here keeps in
 * step.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CoursePartTwoBean implements Parcelable {

    /**
     * Android finds this CREATOR by name to rebuild the bean; newArray returns an array of nulls.
     */
    public static final Creator<CoursePartTwoBean> CREATOR = new Creator<CoursePartTwoBean>() {
        @Override
        public CoursePartTwoBean createFromParcel(Parcel in) {
            return new CoursePartTwoBean(in);
        }

        @Override
        public CoursePartTwoBean[] newArray(int size) {
            return new CoursePartTwoBean[size];
        }
    };
    private String type;

    private String audio;

    private String trainingType;

    private String topic;

    private String trainingTopic;

    private String trainingAudio;

    private String trainingAudioUrl;

    private String listeningIntro;

    private String image;

    /**
     * May be null: writeTypedList writes a null list as a marker, and createTypedArrayList then
     * returns null, so readers must check before iterating.
     */
    private List<QuestionsBean> questions;

    /**
     * Same null rule as questions, through writeStringList and createStringArrayList.
     */
    private List<String> listeningWords;

    /**
     * The flag travels through the Parcel as one byte: 1 for true and 0 for false, and any
     * non-zero byte reads back as true.
     */
    private boolean isNewCourse;

    /**
     * Leaves all fields null and isNewCourse false until the setters run.
     */
    public CoursePartTwoBean() {
    }


    /**
     * Reads in writeToParcel's order. The typed list must come after image and before
     * listeningWords, since the Parcel has no field tags and reading out of order would hand the
     * list reader string data.
     */
    protected CoursePartTwoBean(Parcel in) {
        type = in.readString();
        audio = in.readString();
        trainingType = in.readString();
        topic = in.readString();
        trainingTopic = in.readString();
        trainingAudio = in.readString();
        trainingAudioUrl = in.readString();
        listeningIntro = in.readString();
        image = in.readString();
        questions = in.createTypedArrayList(QuestionsBean.CREATOR);
        listeningWords = in.createStringArrayList();
        isNewCourse = in.readByte() != 0;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAudio() {
        return audio;
    }

    public String getImage() {
        return image;
    }

    public String getListeningIntro() {
        return listeningIntro;
    }

    public List<String> getListeningWords() {
        return listeningWords;
    }

    public List<QuestionsBean> getQuestions() {
        return questions;
    }

    public String getTopic() {
        return topic;
    }

    public String getTrainingAudio() {
        return trainingAudio;
    }

    public String getTrainingAudioUrl() {
        return trainingAudioUrl;
    }

    public String getTrainingTopic() {
        return trainingTopic;
    }

    public String getTrainingType() {
        return trainingType;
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

    public void setImage(String image) {
        this.image = image;
    }

    public void setListeningIntro(String listeningIntro) {
        this.listeningIntro = listeningIntro;
    }

    public void setListeningWords(List<String> listeningWords) {
        this.listeningWords = listeningWords;
    }

    public void setNewCourse(boolean newCourse) {
        isNewCourse = newCourse;
    }

    public void setQuestions(List<QuestionsBean> questions) {
        this.questions = questions;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setTrainingAudio(String trainingAudio) {
        this.trainingAudio = trainingAudio;
    }

    public void setTrainingAudioUrl(String trainingAudioUrl) {
        this.trainingAudioUrl = trainingAudioUrl;
    }

    public void setTrainingTopic(String trainingTopic) {
        this.trainingTopic = trainingTopic;
    }

    public void setTrainingType(String trainingType) {
        this.trainingType = trainingType;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Writes nine strings, then the questions, the words and the flag byte. With two questions,
     * for example, writeTypedList records the count 2 and then each question's nine strings and
     * flag byte in list order, so the constructor rebuilds them in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(audio);
        dest.writeString(trainingType);
        dest.writeString(topic);
        dest.writeString(trainingTopic);
        dest.writeString(trainingAudio);
        dest.writeString(trainingAudioUrl);
        dest.writeString(listeningIntro);
        dest.writeString(image);
        dest.writeTypedList(questions);
        dest.writeStringList(listeningWords);
        dest.writeByte((byte) (isNewCourse ? 1 : 0));
    }

    /**
     * Nested entry for one question: id, text, several audio strings, answer text, keywords,
     * answer sentences, an image and its own isNewCourse flag, all moved through a Parcel in one
     * fixed order. Only a Parcel constructor is declared, so there is no no-argument constructor.
     */
    public static class QuestionsBean implements Parcelable {
        /**
         * Used by the outer Parcel constructor through createTypedArrayList to rebuild each
         * question.
         */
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
        private String questionId;
        private String text;

        private String audio;
        private String answerText;
        private String answerAudio;
        private String originalAudio;
        /**
         * keywords and answerSentences are each held as a single string, not a list.
         */
        private String keywords;
        private String answerSentences;
        private String image;
        private boolean isNewCourse;

        /**
         * Reads the ten values in the same order writeToParcel writes them; the flag byte comes
         * last, and any non-zero byte becomes true.
         */
        protected QuestionsBean(Parcel in) {
            questionId = in.readString();
            text = in.readString();
            audio = in.readString();
            answerText = in.readString();
            answerAudio = in.readString();
            originalAudio = in.readString();
            keywords = in.readString();
            answerSentences = in.readString();
            image = in.readString();
            isNewCourse = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getAnswerAudio() {
            return answerAudio;
        }

        public String getAnswerSentences() {
            return answerSentences;
        }

        public String getAnswerText() {
            return answerText;
        }

        public String getAudio() {
            return audio;
        }

        public String getImage() {
            return image;
        }

        public String getKeywords() {
            return keywords;
        }

        public String getOriginalAudio() {
            return originalAudio;
        }

        public String getQuestionId() {
            return questionId;
        }

        public String getText() {
            return text;
        }

        public boolean isNewCourse() {
            return isNewCourse;
        }

        public void setAnswerAudio(String answerAudio) {
            this.answerAudio = answerAudio;
        }

        public void setAnswerSentences(String answerSentences) {
            this.answerSentences = answerSentences;
        }

        public void setAnswerText(String answerText) {
            this.answerText = answerText;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public void setNewCourse(boolean newCourse) {
            isNewCourse = newCourse;
        }

        public void setOriginalAudio(String originalAudio) {
            this.originalAudio = originalAudio;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * Writes nine strings, then the flag as 1 or 0. Keep this order matched to the Parcel
         * constructor, or every later question in the outer list reads shifted data.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(questionId);
            dest.writeString(text);
            dest.writeString(audio);
            dest.writeString(answerText);
            dest.writeString(answerAudio);
            dest.writeString(originalAudio);
            dest.writeString(keywords);
            dest.writeString(answerSentences);
            dest.writeString(image);
            dest.writeByte((byte) (isNewCourse ? 1 : 0));
        }
    }
}
