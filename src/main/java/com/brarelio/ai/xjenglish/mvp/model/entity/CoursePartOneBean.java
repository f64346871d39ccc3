/*
 * Holds the content of one course part as lesson data: a list of sentences to read and score,
 * pronunciation keywords shown as expandable rows, linking-word entries, plus an image, a type and
 * a new-course flag. Every class here is Parcelable, so instances can be passed between Android
 * components. Each writeToParcel writes its fields in a fixed order, and the matching Parcel
 * constructor reads them back in that same order. clone gives a copy whose sentence and
 * linking-word lists hold cloned elements, so per-row playback and scoring state can change on the
 * copy without touching the original, while pronunciation items stay shared.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CoursePartOneBean implements Parcelable, Cloneable {

    private String image;
    private String type;

    private boolean isNewCourse;//是否是新课程



    private List<SentencesBean> sentences;


    /**
     * Gson fills this list from the JSON key "keywords", so renaming the Java field does not
     * change that mapping.
     */
    @SerializedName(value = "keywords")
    private List<PronsBean> prons;
    private List<LinkingWordsBean> linkingWords;


    public CoursePartOneBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: the three lists, then image, type and the
     * new-course byte. Each list is created empty first because readList appends into an existing
     * list. A list written as null has a negative length, which readList treats as no elements, so
     * it comes back empty rather than null.
     */
    protected CoursePartOneBean(Parcel in) {
        sentences = new ArrayList<CoursePartOneBean.SentencesBean>();
        in.readList(sentences, CoursePartOneBean.SentencesBean.class.getClassLoader());
        prons = new ArrayList<CoursePartOneBean.PronsBean>();
        in.readList(prons, CoursePartOneBean.PronsBean.class.getClassLoader());
        linkingWords = new ArrayList<CoursePartOneBean.LinkingWordsBean>();
        in.readList(linkingWords, CoursePartOneBean.LinkingWordsBean.class.getClassLoader());
        image = in.readString();
        type = in.readString();
        isNewCourse = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CoursePartOneBean> CREATOR = new Parcelable.Creator<CoursePartOneBean>() {
        @Override
        public CoursePartOneBean createFromParcel(Parcel in) {
            return new CoursePartOneBean(in);
        }

        @Override
        public CoursePartOneBean[] newArray(int size) {
            return new CoursePartOneBean[size];
        }
    };

    /**
     * Starts from Object.clone, which copies every field, list references included, then replaces
     * the three lists with fresh ones. Sentences and linking words are cloned one by one, but
     * pronunciation items are only copied into a new list, so the same PronsBean objects are
     * shared. For example, setPlay(true) on clone.getSentences().get(0) leaves the original
     * sentence unchanged, while the same call on clone.getProns().get(0) also changes the
     * original's item.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        CoursePartOneBean cloneCourse = null;
        try {
            cloneCourse = (CoursePartOneBean) super.clone();
            List<SentencesBean> newSentences = new ArrayList<>();
            List<SentencesBean> sentences = cloneCourse.getSentences();

            List<PronsBean> newKeywords = new ArrayList<>();
            List<PronsBean> keywords = cloneCourse.getProns();
            // A null pronunciation list becomes an empty list in the copy.
            if (keywords != null) {
                newKeywords.addAll(keywords);
            }

            List<LinkingWordsBean> newLinkingWords = new ArrayList<>();
            List<LinkingWordsBean> linkingWords = cloneCourse.getLinkingWords();

            String image = cloneCourse.getImage();
            String type = cloneCourse.getType();
            boolean isNewCousrse = cloneCourse.isNewCourse;

            // sentences and linkingWords are walked with no null check, so both must be set before
            // clone is called. SentencesBean.clone is itself shallow, so a copied sentence still
            // shares the original's badList and missList.
            for (int i = 0; i < sentences.size(); i++) {
                SentencesBean sentencesBean = sentences.get(i);
                newSentences.add((SentencesBean) sentencesBean.clone());
            }

            for (int i = 0; i < linkingWords.size(); i++) {
                LinkingWordsBean wordsBean = linkingWords.get(i);
                newLinkingWords.add((LinkingWordsBean) wordsBean.clone());
            }

            cloneCourse.setSentences(newSentences);
            cloneCourse.setProns(newKeywords);
            cloneCourse.setLinkingWords(newLinkingWords);
            cloneCourse.setImage(image);
            cloneCourse.setType(type);
            cloneCourse.setNewCourse(isNewCousrse);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloneCourse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getImage() {
        return image;
    }

    public List<LinkingWordsBean> getLinkingWords() {
        return linkingWords;
    }

    public List<PronsBean> getProns() {
        return prons;
    }

    public List<SentencesBean> getSentences() {
        return sentences;
    }

    public String getType() {
        return type;
    }

    public boolean isNewCourse() {
        return isNewCourse;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLinkingWords(List<LinkingWordsBean> linkingWords) {
        this.linkingWords = linkingWords;
    }

    public void setNewCourse(boolean newCourse) {
        isNewCourse = newCourse;
    }

    public void setProns(List<PronsBean> prons) {
        this.prons = prons;
    }

    public void setSentences(List<SentencesBean> sentences) {
        this.sentences = sentences;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Fields are positional in the parcel, not named, so a new field needs a write and a read at
     * the same position in both methods. writeList stores every element together with its class,
     * which lets readList find that class's CREATOR and rebuild it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(sentences);
        dest.writeList(prons);
        dest.writeList(linkingWords);
        dest.writeString(image);
        dest.writeString(type);
        dest.writeByte(isNewCourse ? (byte) 1 : (byte) 0);
    }

    /**
     * One linking-word entry with its id, text and audio, plus a local isPlay flag.
     */
    public static class LinkingWordsBean implements Parcelable, Cloneable {

        private String linkingWordId;
        private String text;
        private String audio;
        private boolean isPlay = false;

        public LinkingWordsBean() {
        }

        /**
         * A shallow copy is enough here: every field is a String or a boolean, so setPlay or
         * setText on the copy never reaches the original.
         */
        @Override
        protected Object clone() throws CloneNotSupportedException {
            try {
                LinkingWordsBean cloneWords = (LinkingWordsBean) super.clone();

                return cloneWords;
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Only the id, text and audio are read. isPlay is not in the parcel, so a rebuilt entry
         * always starts with isPlay false from its field initializer.
         */
        protected LinkingWordsBean(Parcel in) {
            linkingWordId = in.readString();
            text = in.readString();
            audio = in.readString();
        }

        public static final Parcelable.Creator<LinkingWordsBean> CREATOR = new Parcelable.Creator<LinkingWordsBean>() {
            @Override
            public LinkingWordsBean createFromParcel(Parcel in) {
                return new LinkingWordsBean(in);
            }

            @Override
            public LinkingWordsBean[] newArray(int size) {
                return new LinkingWordsBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public String getAudio() {
            return audio;
        }

        public String getLinkingWordId() {
            return linkingWordId;
        }

        public String getText() {
            return text;
        }

        public boolean isPlay() {
            return isPlay;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public void setLinkingWordId(String linkingWordId) {
            this.linkingWordId = linkingWordId;
        }

        public void setPlay(boolean play) {
            isPlay = play;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(linkingWordId);
            dest.writeString(text);
            dest.writeString(audio);
        }
    }

    /**
     * One pronunciation keyword with its text, amePron, amePronAudio and a chnText list. As an
     * expandable item from the adapter library it can hold WordsBean children. getItemType returns
     * 0 here and 1 in WordsBean, which lets a multi-type list tell parent rows from child rows.
     */
    public static class PronsBean extends AbstractExpandableItem<PronsBean.WordsBean> implements MultiItemEntity, Parcelable {

        private String text;
        private String amePron;
        private String amePronAudio;
        private List<String> chnText;
        private boolean isPlay = false;

        public PronsBean() {
        }

        @Override
        public int getItemType() {
            return 0;
        }

        /**
         * Unlike the linking-word entry, isPlay is stored in the parcel, so playback state
         * survives. Only the five fields written in writeToParcel are restored; nothing kept by
         * the superclass is written.
         */
        protected PronsBean(Parcel in) {
            text = in.readString();
            amePron = in.readString();
            amePronAudio = in.readString();
            chnText = new ArrayList<String>();
            in.readList(chnText, String.class.getClassLoader());
            isPlay = in.readByte() != 0;
        }

        public static final Creator<PronsBean> CREATOR = new Creator<PronsBean>() {
            @Override
            public PronsBean createFromParcel(Parcel in) {
                return new PronsBean(in);
            }

            @Override
            public PronsBean[] newArray(int size) {
                return new PronsBean[size];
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



        public List<String> getChnText() {
            return chnText;
        }

        /**
         * Puts every keyword at expansion level 0.
         */
        @Override
        public int getLevel() {
            return 0;
        }



        public String getText() {
            return text;
        }

        public boolean isPlay() {
            return isPlay;
        }

        public void setAmePron(String amePron) {
            this.amePron = amePron;
        }

        public void setAmePronAudio(String amePronAudio) {
            this.amePronAudio = amePronAudio;
        }


        public void setChnText(List<String> chnText) {
            this.chnText = chnText;
        }

        public void setPlay(boolean play) {
            isPlay = play;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(text);
            dest.writeString(amePron);
            dest.writeString(amePronAudio);
            dest.writeList(chnText);
            dest.writeByte((byte) (isPlay ? 1 : 0));
        }

        /**
         * Child row type under a keyword; its item type 1 sets it apart from the parent's 0. Both
         * fields are strings, so the shallow clone fully separates copies.
         */
        public static class WordsBean implements MultiItemEntity, Parcelable, Cloneable {

            private String text;
            private String type;

            public WordsBean() {
            }

            @Override
            protected Object clone() throws CloneNotSupportedException {
                try {
                    WordsBean cloneWords = (WordsBean) super.clone();
                    return cloneWords;
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            protected WordsBean(Parcel in) {
                text = in.readString();
                type = in.readString();
            }

            public static final Creator<WordsBean> CREATOR = new Creator<WordsBean>() {
                @Override
                public WordsBean createFromParcel(Parcel in) {
                    return new WordsBean(in);
                }

                @Override
                public WordsBean[] newArray(int size) {
                    return new WordsBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public int getItemType() {
                return 1;
            }

            public String getText() {
                return text;
            }

            public String getType() {
                return type;
            }


            public void setText(String text) {
                this.text = text;
            }

            public void setType(String type) {
                this.type = type;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(text);
                dest.writeString(type);
            }
        }
    }

    /**
     * One sentence to practise: an id, image, engText, chnText, audio and micPatch strings. It
     * also holds the scoring outcome (result, isResult, score, badList, missList) and the row
     * flags isOpen, isFirst, isPlay and isMic.
     */
    public static class SentencesBean implements Parcelable, Cloneable {

        private String sentenceId;
        private String image;
        private String engText;
        private String chnText;
        private String audio;
        private String micPatch;
        private String result;

        public List<String> getBadList() {
            return badList;
        }

        public void setBadList(List<String> badList) {
            this.badList = badList;
        }

        public List<String> getMissList() {
            return missList;
        }

        public void setMissList(List<String> missList) {
            this.missList = missList;
        }

        /**
         * These fields are declared between accessors; all fifteen fields of this class, these
         * included, go into the parcel.
         */
        private List<String> badList;
        private List<String> missList;

        public boolean isResult() {
            return isResult;
        }

        /**
         * Overloads setResult by argument type: this boolean version sets isResult, while
         * setResult(String) sets the result text.
         */
        public void setResult(boolean result) {
            isResult = result;
        }

        private boolean isResult;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        /**
         * Starts at -1 until setScore is called. Parcelling keeps the value as it is, so a
         * sentence parcelled before scoring still reads -1.
         */
        private float score = -1;

        private boolean isOpen;
        private boolean isFirst = true;//判断是否是第一行，默认true
        private boolean isPlay = false;//设置播放状态，播放是true，停止是false
        private boolean isMic = false;//设置当前麦克风状态

        public boolean isFirst() {
            return isFirst;
        }

        public boolean isMic() {
            return isMic;
        }

        public void setFirst(boolean first) {
            isFirst = first;
        }

        public void setMic(boolean mic) {
            isMic = mic;
        }

        public boolean isPlay() {
            return isPlay;
        }

        public void setPlay(boolean play) {
            isPlay = play;
        }

        public SentencesBean() {
            isFirst = true;
            isPlay = false;
            isMic = false;
        }

        /**
         * Shallow copy: the string fields are immutable, but badList and missList are the same
         * list objects in the copy and the original, so adding to one shows in both.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            try {
                SentencesBean cloneWords = (SentencesBean) super.clone();
                return cloneWords;
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The three flag assignments are defaults, and the reads at the end overwrite them. Reads
         * mirror writeToParcel byte for byte, starting with isOpen. createStringArrayList pairs
         * with writeStringList and returns null when a null list was written.
         */
        protected SentencesBean(Parcel in) {
            isFirst = true;
            isPlay = false;
            isMic = false;
            isOpen = in.readByte() != 0;
            sentenceId = in.readString();
            image = in.readString();
            engText = in.readString();
            chnText = in.readString();
            audio = in.readString();
            micPatch = in.readString();
            result = in.readString();
            badList = in.createStringArrayList();
            missList = in.createStringArrayList();
            isResult = in.readByte() != 0;
            score = in.readFloat();
            isFirst = in.readByte() != 0;//判断是否是第一个
            isPlay = in.readByte() != 0;
            isMic = in.readByte() != 0;
        }

        public static final Creator<SentencesBean> CREATOR = new Creator<SentencesBean>() {
            @Override
            public SentencesBean createFromParcel(Parcel in) {
                return new SentencesBean(in);
            }

            @Override
            public SentencesBean[] newArray(int size) {
                return new SentencesBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public String getSentenceId() {
            return sentenceId;
        }

        public String getImage() {
            return image;
        }

        public String getEngText() {
            return engText;
        }

        public String getChnText() {
            return chnText;
        }

        public String getAudio() {
            return audio;
        }

        public String getMicPatch() {
            return micPatch;
        }

        public boolean isOpen() {
            return isOpen;
        }

        public void setSentenceId(String sentenceId) {
            this.sentenceId = sentenceId;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setEngText(String engText) {
            this.engText = engText;
        }

        public void setChnText(String chnText) {
            this.chnText = chnText;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public void setMicPatch(String micPatch) {
            this.micPatch = micPatch;
        }

        public void setOpen(boolean open) {
            isOpen = open;
        }

        /**
         * The order must match the Parcel constructor: isOpen first, then the seven strings, the
         * two string lists, isResult, score and the three row flags. Unlike LinkingWordsBean,
         * every flag is written, so a sentence's play and mic state survives parcelling.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (isOpen ? 1 : 0));
            dest.writeString(sentenceId);
            dest.writeString(image);
            dest.writeString(engText);
            dest.writeString(chnText);
            dest.writeString(audio);
            dest.writeString(micPatch);
            dest.writeString(result);
            dest.writeStringList(badList);
            dest.writeStringList(missList);
            dest.writeByte((byte) (isResult ? 1 : 0));
            dest.writeFloat(score);
            dest.writeByte((byte) (isFirst ? 1 : 0));//判断是否是第一个
            dest.writeByte((byte) (isPlay ? 1 : 0));
            dest.writeByte((byte) (isMic ? 1 : 0));
        }
    }
}
