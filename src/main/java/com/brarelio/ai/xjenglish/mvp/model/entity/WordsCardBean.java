/*
 * Models a word-card response as a three-level tree: WordsCardBean wraps one ReturnInfoBean, which
 * holds a list of WordsInfoBean word entries and a list of RecommendInfoBean entries. Every level
 * implements Android Parcelable, so the whole tree can be flattened into a Parcel and rebuilt.
 * Each writeToParcel writes its fields, and the matching protected constructor, reached through
 * the static CREATOR, must read them back in exactly the same order and with the same types. A
 * parent writes a nested object by calling into the child's writeToParcel and reads it back
 * through the child's CREATOR.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WordsCardBean implements Parcelable {

    /**
     * This is the only state. It may be null, and writeParcelable and readParcelable carry a null
     * through as null.
     */
    private ReturnInfoBean returnInfo;

    /**
     * Protected, so outside code rebuilds instances only through CREATOR or a subclass. It reads
     * the single nested object written by writeToParcel and uses ReturnInfoBean's class loader to
     * resolve its stored class name.
     */
    protected WordsCardBean(Parcel in) {
        returnInfo = in.readParcelable(ReturnInfoBean.class.getClassLoader());
    }

    /**
     * The Parcel framework looks up this static field, which must be named CREATOR, to rebuild
     * instances. newArray only allocates an array of the given size, filled with nulls.
     */
    public static final Creator<WordsCardBean> CREATOR = new Creator<WordsCardBean>() {
        @Override
        public WordsCardBean createFromParcel(Parcel in) {
            return new WordsCardBean(in);
        }

        @Override
        public WordsCardBean[] newArray(int size) {
            return new WordsCardBean[size];
        }
    };

    public ReturnInfoBean getReturnInfo() {
        return returnInfo;
    }

    public void setReturnInfo(ReturnInfoBean returnInfo) {
        this.returnInfo = returnInfo;
    }

    /**
     * Returns 0 because no level of this tree holds file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the nested object's class name and then its fields, passing the flags along. The
        // constructor must stay in step with this single call.
        parcel.writeParcelable(returnInfo, i);
    }

    /**
     * Middle level holding the two lists. Both are ArrayList because createTypedArrayList returns
     * that type.
     */
    public static class ReturnInfoBean implements Parcelable {
        private ArrayList<RecommendInfoBean> recommendInfo;
        private ArrayList<WordsInfoBean> wordsInfo;

        /**
         * Reads wordsInfo before recommendInfo to mirror writeToParcel, which is the reverse of
         * the field declaration order. Swapping the order on one side only would hand word bytes
         * to the recommendation CREATOR. A list written as null comes back null, and an empty list
         * comes back empty.
         */
        protected ReturnInfoBean(Parcel in) {
            wordsInfo = in.createTypedArrayList(WordsInfoBean.CREATOR);
            recommendInfo = in.createTypedArrayList(RecommendInfoBean.CREATOR);
        }

        public static final Creator<ReturnInfoBean> CREATOR = new Creator<ReturnInfoBean>() {
            @Override
            public ReturnInfoBean createFromParcel(Parcel in) {
                return new ReturnInfoBean(in);
            }

            @Override
            public ReturnInfoBean[] newArray(int size) {
                return new ReturnInfoBean[size];
            }
        };

        public ArrayList<RecommendInfoBean> getRecommendInfo() {
            return recommendInfo;
        }

        public ArrayList<WordsInfoBean> getWordsInfo() {
            return wordsInfo;
        }

        public void setRecommendInfo(ArrayList<RecommendInfoBean> recommendInfo) {
            this.recommendInfo = recommendInfo;
        }

        public void setWordsInfo(ArrayList<WordsInfoBean> wordsInfo) {
            this.wordsInfo = wordsInfo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // This order defines the parcel layout: words first, then recommendations. Items are
            // written without class names, so the reader has to supply each list's own CREATOR, as
            // the constructor does.
            parcel.writeTypedList(wordsInfo);
            parcel.writeTypedList(recommendInfo);
        }

        /**
         * One word entry: eight strings followed by a collection flag.
         */
        public static class WordsInfoBean implements Parcelable {
            private String word;
            private String wordPhoneticSymbol;
            private String chnWord;
            private String wordAudioUrl;
            private String wordPicUrl;
            private String enExampleSentence;
            private String chExampleSentence;
            private String wordsId;
            private boolean wordCollectionStatus;

            /**
             * Reads the eight strings in the same order writeToParcel writes them, then the flag
             * byte: 1 gives true and 0 gives false.
             */
            protected WordsInfoBean(Parcel in) {
                word = in.readString();
                wordPhoneticSymbol = in.readString();
                chnWord = in.readString();
                wordAudioUrl = in.readString();
                wordPicUrl = in.readString();
                enExampleSentence = in.readString();
                chExampleSentence = in.readString();
                wordsId = in.readString();
                wordCollectionStatus = in.readByte() != 0;
            }

            public static final Creator<WordsInfoBean> CREATOR = new Creator<WordsInfoBean>() {
                @Override
                public WordsInfoBean createFromParcel(Parcel in) {
                    return new WordsInfoBean(in);
                }

                @Override
                public WordsInfoBean[] newArray(int size) {
                    return new WordsInfoBean[size];
                }
            };

            public String getChExampleSentence() {
                return chExampleSentence;
            }

            public String getChnWord() {
                return chnWord;
            }

            public String getEnExampleSentence() {
                return enExampleSentence;
            }

            public String getWord() {
                return word;
            }

            public String getWordAudioUrl() {
                return wordAudioUrl;
            }

            public String getWordPhoneticSymbol() {
                return wordPhoneticSymbol;
            }

            public String getWordPicUrl() {
                return wordPicUrl;
            }

            public String getWordsId() {
                return wordsId;
            }

            public boolean isWordCollectionStatus() {
                return wordCollectionStatus;
            }

            public void setChExampleSentence(String chExampleSentence) {
                this.chExampleSentence = chExampleSentence;
            }

            public void setChnWord(String chnWord) {
                this.chnWord = chnWord;
            }

            public void setEnExampleSentence(String enExampleSentence) {
                this.enExampleSentence = enExampleSentence;
            }

            public void setWord(String word) {
                this.word = word;
            }

            public void setWordAudioUrl(String wordAudioUrl) {
                this.wordAudioUrl = wordAudioUrl;
            }

            public void setWordCollectionStatus(boolean wordCollectionStatus) {
                this.wordCollectionStatus = wordCollectionStatus;
            }

            public void setWordPhoneticSymbol(String wordPhoneticSymbol) {
                this.wordPhoneticSymbol = wordPhoneticSymbol;
            }

            public void setWordPicUrl(String wordPicUrl) {
                this.wordPicUrl = wordPicUrl;
            }

            public void setWordsId(String wordsId) {
                this.wordsId = wordsId;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeString(word);
                parcel.writeString(wordPhoneticSymbol);
                parcel.writeString(chnWord);
                parcel.writeString(wordAudioUrl);
                parcel.writeString(wordPicUrl);
                parcel.writeString(enExampleSentence);
                parcel.writeString(chExampleSentence);
                parcel.writeString(wordsId);
                // Stores the flag as one byte, 1 for true and 0 for false. The constructor reads
                // any non-zero byte as true.
                parcel.writeByte((byte) (wordCollectionStatus ? 1 : 0));
            }
        }

        /**
         * Recommendation entry made of a type string and a picture URL.
         */
        public static class RecommendInfoBean implements Parcelable {
            private String recommendType;
            private String recommendPicUrl;

            /**
             * Reads the type and then the picture URL, the same order writeToParcel uses.
             */
            protected RecommendInfoBean(Parcel in) {
                recommendType = in.readString();
                recommendPicUrl = in.readString();
            }

            public static final Creator<RecommendInfoBean> CREATOR = new Creator<RecommendInfoBean>() {
                @Override
                public RecommendInfoBean createFromParcel(Parcel in) {
                    return new RecommendInfoBean(in);
                }

                @Override
                public RecommendInfoBean[] newArray(int size) {
                    return new RecommendInfoBean[size];
                }
            };

            public String getRecommendPicUrl() {
                return recommendPicUrl;
            }

            public String getRecommendType() {
                return recommendType;
            }

            public void setRecommendPicUrl(String recommendPicUrl) {
                this.recommendPicUrl = recommendPicUrl;
            }

            public void setRecommendType(String recommendType) {
                this.recommendType = recommendType;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeString(recommendType);
                parcel.writeString(recommendPicUrl);
            }
        }
    }
}
