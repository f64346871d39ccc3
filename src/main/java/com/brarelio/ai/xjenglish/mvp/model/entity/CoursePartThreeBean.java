/*
 * Holds the content of a course part made of words and phrases, with an image and a new-course
 * flag. Each word carries amePron and engPron values with their audio, an example sentence, a
 * chnText list, a list of options and a separate answer string. Each phrase carries engText,
 * chnText, audio and its own example sentence. All four classes are Parcelable: each writeToParcel
 * writes its fields in a fixed order, and the matching Parcel constructor reads them back in that
 * order. The outer lists are rebuilt element by element through each nested class's CREATOR.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * isNewCourse here is one flag for the whole part, while PhrasesBean and WordsBean each keep their
 * own flag, set separately.
 */
public class CoursePartThreeBean implements Parcelable {
    private String image;
    private List<CoursePartThreeBean.WordsBean> words;
    private List<CoursePartThreeBean.PhrasesBean> phrases;

    private boolean isNewCourse;//是否是新课程


    public CoursePartThreeBean() {
    }

    /**
     * Reads image, words, phrases and then the flag, the same order this class's writeToParcel
     * uses. The two lists start empty because readList fills an existing list, so a list written
     * as null comes back empty, not null.
     */
    protected CoursePartThreeBean(Parcel in) {
        image = in.readString();
        words = new ArrayList<CoursePartThreeBean.WordsBean>();
        in.readList(words, CoursePartThreeBean.WordsBean.class.getClassLoader());
        phrases = new ArrayList<CoursePartThreeBean.PhrasesBean>();
        in.readList(phrases, CoursePartThreeBean.PhrasesBean.class.getClassLoader());
        isNewCourse = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CoursePartThreeBean> CREATOR = new Parcelable.Creator<CoursePartThreeBean>() {
        @Override
        public CoursePartThreeBean createFromParcel(Parcel in) {
            return new CoursePartThreeBean(in);
        }

        @Override
        public CoursePartThreeBean[] newArray(int size) {
            return new CoursePartThreeBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getImage() {
        return image;
    }

    public List<CoursePartThreeBean.PhrasesBean> getPhrases() {
        return phrases;
    }

    public List<CoursePartThreeBean.WordsBean> getWords() {
        return words;
    }

    public boolean isNewCourse() {
        return isNewCourse;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setNewCourse(boolean newCourse) {
        isNewCourse = newCourse;
    }

    public void setPhrases(List<CoursePartThreeBean.PhrasesBean> phrases) {
        this.phrases = phrases;
    }

    public void setWords(List<CoursePartThreeBean.WordsBean> words) {
        this.words = words;
    }

    /**
     * Any new field must be written here and read in the Parcel constructor at the same position,
     * since values are read back by position only.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeList(words);
        dest.writeList(phrases);
        dest.writeByte(isNewCourse ? (byte) 1 : (byte) 0);
    }

    /**
     * One phrase with phraseId, engText, chnText and audio, an example sentenceText with
     * sentenceAudio, and its own isNewCourse flag. All seven fields go through the parcel in
     * declaration order.
     */
    public static class PhrasesBean implements Parcelable {

        private String phraseId;
        private String engText;
        private String chnText;
        private String audio;
        private String sentenceText;
        private String sentenceAudio;
        private boolean isNewCourse;//是否是新课程

        public PhrasesBean() {
        }

        protected PhrasesBean(Parcel in) {
            phraseId = in.readString();
            engText = in.readString();
            chnText = in.readString();
            audio = in.readString();
            sentenceText = in.readString();
            sentenceAudio = in.readString();
            isNewCourse = in.readByte() != 0;
        }

        /**
         * readList on the outer bean finds this field through the element's class and calls it to
         * rebuild each phrase.
         */
        public static final Creator<CoursePartThreeBean.PhrasesBean> CREATOR = new Creator<CoursePartThreeBean.PhrasesBean>() {
            @Override
            public CoursePartThreeBean.PhrasesBean createFromParcel(Parcel in) {
                return new CoursePartThreeBean.PhrasesBean(in);
            }

            @Override
            public CoursePartThreeBean.PhrasesBean[] newArray(int size) {
                return new CoursePartThreeBean.PhrasesBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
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

        public String getPhraseId() {
            return phraseId;
        }

        public String getSentenceAudio() {
            return sentenceAudio;
        }

        public String getSentenceText() {
            return sentenceText;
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

        public void setNewCourse(boolean newCourse) {
            isNewCourse = newCourse;
        }

        public void setPhraseId(String phraseId) {
            this.phraseId = phraseId;
        }

        public void setSentenceAudio(String sentenceAudio) {
            this.sentenceAudio = sentenceAudio;
        }

        public void setSentenceText(String sentenceText) {
            this.sentenceText = sentenceText;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(phraseId);
            dest.writeString(engText);
            dest.writeString(chnText);
            dest.writeString(audio);
            dest.writeString(sentenceText);
            dest.writeString(sentenceAudio);
            dest.writeByte(isNewCourse ? (byte) 1 : (byte) 0);
        }
    }

    /**
     * One word. options holds the choices for it, and answer is kept as a plain string beside that
     * list.
     */
    public static class WordsBean implements Parcelable {

        private String wordId;
        private String text;
        private String engPron;
        private String engPronAudio;
        private String amePron;
        private String amePronAudio;
        private String sentenceText;
        private String sentenceAudio;
        private String answer;
        private List<String> chnText;
        private List<OptionsBean> options;
        private boolean isNewCourse;

        public WordsBean() {
        }

        /**
         * Reads amePron and amePronAudio before engPron and engPronAudio, which is not the
         * declaration order but the order writeToParcel uses. chnText is read with
         * createStringArrayList, so a null list stays null. options is read with readList into a
         * fresh list, so a null list comes back empty.
         */
        protected WordsBean(Parcel in) {
            wordId = in.readString();
            text = in.readString();
            amePron = in.readString();
            amePronAudio = in.readString();
            engPron = in.readString();
            engPronAudio = in.readString();
            sentenceText = in.readString();
            sentenceAudio = in.readString();
            chnText = in.createStringArrayList();
            options = new ArrayList<CoursePartThreeBean.WordsBean.OptionsBean>();
            in.readList(options, CoursePartThreeBean.WordsBean.OptionsBean.class.getClassLoader());
            answer = in.readString();
            isNewCourse = in.readByte() != 0;
        }

        public static final Creator<CoursePartThreeBean.WordsBean> CREATOR = new Creator<CoursePartThreeBean.WordsBean>() {
            @Override
            public CoursePartThreeBean.WordsBean createFromParcel(Parcel in) {
                return new CoursePartThreeBean.WordsBean(in);
            }

            @Override
            public CoursePartThreeBean.WordsBean[] newArray(int size) {
                return new CoursePartThreeBean.WordsBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public String getAmePron() {
            return amePron;
        }

        public String getAmePronAudio() {
            return amePronAudio;
        }

        public String getAnswer() {
            return answer;
        }

        public List<String> getChnText() {
            return chnText;
        }

        public String getEngPron() {
            return engPron;
        }

        public String getEngPronAudio() {
            return engPronAudio;
        }

        public List<OptionsBean> getOptions() {
            return options;
        }

        public String getSentenceAudio() {
            return sentenceAudio;
        }

        public String getSentenceText() {
            return sentenceText;
        }

        public String getText() {
            return text;
        }

        public String getWordId() {
            return wordId;
        }

        public boolean isNewCourse() {
            return isNewCourse;
        }

        public void setAmePron(String amePron) {
            this.amePron = amePron;
        }

        public void setAmePronAudio(String amePronAudio) {
            this.amePronAudio = amePronAudio;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setChnText(List<String> chnText) {
            this.chnText = chnText;
        }

        public void setEngPron(String engPron) {
            this.engPron = engPron;
        }

        public void setEngPronAudio(String engPronAudio) {
            this.engPronAudio = engPronAudio;
        }

        public void setNewCourse(boolean newCourse) {
            isNewCourse = newCourse;
        }

        public void setOptions(List<OptionsBean> options) {
            this.options = options;
        }

        public void setSentenceAudio(String sentenceAudio) {
            this.sentenceAudio = sentenceAudio;
        }

        public void setSentenceText(String sentenceText) {
            this.sentenceText = sentenceText;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setWordId(String wordId) {
            this.wordId = wordId;
        }

        /**
         * Uses the same order as the Parcel constructor: id and text, the amePron pair, the
         * engPron pair, the sentence pair, chnText, options, answer, then the flag byte. For
         * example, swapping the two pronunciation pairs here alone would make a rebuilt word hold
         * the engPron values in amePron and amePronAudio.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(wordId);
            dest.writeString(text);
            dest.writeString(amePron);
            dest.writeString(amePronAudio);
            dest.writeString(engPron);
            dest.writeString(engPronAudio);
            dest.writeString(sentenceText);
            dest.writeString(sentenceAudio);
            // writeStringList must stay paired with createStringArrayList in the constructor.
            // Mixing it with readList for this field would read the values back differently.
            dest.writeStringList(chnText);
            dest.writeList(options);
            dest.writeString(answer);
            dest.writeByte(isNewCourse ? (byte) 1 : (byte) 0);
        }

        /**
         * One choice for a word, holding answerTitle and answerImage; the parcel stores the title
         * first, then the image.
         */
        public static class OptionsBean implements Parcelable {

            private String answerTitle;
            private String answerImage;

            public OptionsBean() {
            }

            protected OptionsBean(Parcel in) {
                answerTitle = in.readString();
                answerImage = in.readString();
            }

            public static final Creator<CoursePartThreeBean.WordsBean.OptionsBean> CREATOR = new Creator<CoursePartThreeBean.WordsBean.OptionsBean>() {
                @Override
                public CoursePartThreeBean.WordsBean.OptionsBean createFromParcel(Parcel in) {
                    return new CoursePartThreeBean.WordsBean.OptionsBean(in);
                }

                @Override
                public CoursePartThreeBean.WordsBean.OptionsBean[] newArray(int size) {
                    return new CoursePartThreeBean.WordsBean.OptionsBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            public String getAnswerImage() {
                return answerImage;
            }

            public String getAnswerTitle() {
                return answerTitle;
            }

            public void setAnswerImage(String answerImage) {
                this.answerImage = answerImage;
            }

            public void setAnswerTitle(String answerTitle) {
                this.answerTitle = answerTitle;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(answerTitle);
                dest.writeString(answerImage);
            }
        }
    }
}
