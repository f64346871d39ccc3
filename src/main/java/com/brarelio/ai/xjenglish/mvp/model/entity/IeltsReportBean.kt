/*
 * Holds one speaking-exam report: overall scores and summaries, four scored sections
 * (pronunciation, vocabulary, grammar, fluency) with their own nested lists, and a banner.
 * Instances are filled either field by field, with Gson mapping differently spelled JSON keys
 * through @SerializedName, or rebuilt from a Parcel by the protected Parcel constructors. Every
 * class writes its fields in writeToParcel and reads them back in its Parcel constructor or init
 * block in one fixed order, because a Parcel stores values by position and not by name. The outer
 * writeToParcel hands each section to writeParcelable or writeTypedList, which call the nested
 * writeToParcel; on reading, readParcelable and createTypedArrayList call the matching nested
 * CREATOR. All types also implement Serializable, and their list fields are ArrayLists, so the
 * whole tree can go through Java serialization as well.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Top-level report; the no-argument primary constructor leaves every field at its default, while
 * the protected secondary constructor refills them from a Parcel.
 */
class IeltsReportBean() : Parcelable, Serializable {

    var examId: String? = null
    var score: String? = null
    var scoreThousand: String? = null
    var summary: String? = null
    /**
     * Unlike summary, this and the other *CN fields across the file are non-null Strings that
     * start out empty.
     */
    var summaryCN: String = ""
    var userRecord: String? = null
    var audioTime: String? = null
    var profilePicUrl: String? = null
    var userName: String? = null
    var examTimes: String? = null
    var pron: PronBean? = null
    var vocabulary: VocabularyBean? = null
    var grammer: GrammerBean? = null
    var fluency: FluencyBean? = null
    var endTime: String? = null
    /**
     * Travels through the parcel as one byte, not as a Boolean.
     */
    var isIsReady: Boolean = false
    var leftTime: String? = null
    var banner: Banner? = null
    /**
     * Nullable here, but the parcel only carries a plain int, so null does not survive a round
     * trip.
     */
    var selfAnswerCount: Int? = null

    /**
     * Each read takes the next value in the stream, so these lines must follow writeToParcel
     * exactly; swapping the reads of score and scoreThousand would not fail, because both are
     * strings, but would silently exchange their values.
     */
    protected constructor(parcel: Parcel) : this() {
        summaryCN = ""
        examId = parcel.readString()
        score = parcel.readString()
        scoreThousand = parcel.readString()
        summary = parcel.readString()
        summaryCN = parcel.readString()
        userRecord = parcel.readString()
        audioTime = parcel.readString()
        profilePicUrl = parcel.readString()
        userName = parcel.readString()
        examTimes = parcel.readString()
        // The nested type's class loader lets readParcelable resolve the class name that
        // writeParcelable stored; a section written as null comes back as null.
        pron = parcel.readParcelable(PronBean::class.java.classLoader)
        vocabulary = parcel.readParcelable(VocabularyBean::class.java.classLoader)
        grammer = parcel.readParcelable(GrammerBean::class.java.classLoader)
        fluency = parcel.readParcelable(FluencyBean::class.java.classLoader)
        endTime = parcel.readString()
        // Zero becomes false and any other byte becomes true; writeToParcel only ever writes 1 or
        // 0.
        isIsReady = parcel.readByte().toInt() != 0
        leftTime = parcel.readString()
        banner = parcel.readParcelable(Banner::class.java.classLoader)
        // readInt always gives a number, so a count that was null when written arrives as 0 (null
        // → 0 written → 0 read), and receivers cannot tell a missing count from zero.
        selfAnswerCount = parcel.readInt()
    }

    /**
     * Zero declares that nothing in the report holds file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order is the contract with the Parcel constructor; any field added here must be read at
     * the same position there.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(examId)
            dest.writeString(score)
            dest.writeString(scoreThousand)
            dest.writeString(summary)
            dest.writeString(summaryCN)
            dest.writeString(userRecord)
            dest.writeString(audioTime)
            dest.writeString(profilePicUrl)
            dest.writeString(userName)
            dest.writeString(examTimes)
            // writeParcelable records the section's class name and then calls its writeToParcel
            // with the same flags, which is how each nested bean joins the stream.
            dest.writeParcelable(pron, flags)
            dest.writeParcelable(vocabulary, flags)
            dest.writeParcelable(grammer, flags)
            dest.writeParcelable(fluency, flags)
            dest.writeString(endTime)
            dest.writeByte((if (isIsReady) 1 else 0).toByte())
            dest.writeString(leftTime)
            dest.writeParcelable(banner, flags)
            // a missing count is written as 0
            dest.writeInt(selfAnswerCount ?: 0)
    }

    /**
     * Pronunciation section: scores, comment and a list of mispronounced words, parcelled in the
     * order shown.
     */
    class PronBean() : Parcelable, Serializable {

        var pronScore: String? = null
        var pronThousandScore: String? = null
        var pronComment: String? = null
        var pronCommentCN: String = ""
        /**
         * A null list and an empty list stay distinct through the parcel, because writeTypedList
         * writes -1 for null and createTypedArrayList turns -1 back into null.
         */
        var wrongWords: ArrayList<WrongWordsBean>? = null

        protected constructor(parcel: Parcel) : this() {
            pronCommentCN = ""
            pronScore = parcel.readString()
            pronThousandScore = parcel.readString()
            pronComment = parcel.readString()
            pronCommentCN = parcel.readString()
            // Elements are written without class names, so they can only be rebuilt with the
            // CREATOR of the exact element type.
            wrongWords = parcel.createTypedArrayList(WrongWordsBean.CREATOR)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(pronScore)
            dest.writeString(pronThousandScore)
            dest.writeString(pronComment)
            dest.writeString(pronCommentCN)
            dest.writeTypedList(wrongWords)
        }

        /**
         * Its only constructor takes a Parcel, so the init block fills every field as soon as the
         * object is created.
         */
        class WrongWordsBean protected constructor(parcel: Parcel) : Parcelable, Serializable {

            var text: String? = null
            var standardPronAudioUrl: String? = null
            var standardPron: String? = null
            var userPronAudioUrl: String? = null
            var userPronAudioTime: String? = null

            init {
                // The parcel order here (text, user audio URL, user audio time, standard
                // pronunciation, standard audio URL) differs from the declaration order above;
                // writeToParcel follows this order, not the declarations.
                text = parcel.readString()
                userPronAudioUrl = parcel.readString()
                userPronAudioTime = parcel.readString()
                standardPron = parcel.readString()
                standardPronAudioUrl = parcel.readString()
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(text)
                dest.writeString(userPronAudioUrl)
                dest.writeString(userPronAudioTime)
                dest.writeString(standardPron)
                dest.writeString(standardPronAudioUrl)
            }

            /**
             * Naming the companion CREATOR exposes it as the static CREATOR field that Android's
             * Parcel code looks up when it rebuilds this type.
             */
            companion object CREATOR : Parcelable.Creator<WrongWordsBean> {
                override fun createFromParcel(parcel: Parcel): WrongWordsBean {
                    return WrongWordsBean(parcel)
                }

                /**
                 * Returns an array of nulls of the requested size; the Parcel code fills it
                 * afterwards.
                 */
                override fun newArray(size: Int): Array<WrongWordsBean?> {
                    return arrayOfNulls(size)
                }
            }
        }

        companion object CREATOR : Parcelable.Creator<PronBean> {
            override fun createFromParcel(parcel: Parcel): PronBean {
                return PronBean(parcel)
            }

            override fun newArray(size: Int): Array<PronBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    class VocabularyBean() : Parcelable, Serializable {

        var vocabularyScore: String? = null
        var vocabularyThousandScore: String? = null
        var vocabularyComment: String? = null
        var vocabularyCommentCN: String = ""
        /**
         * Gson reads the JSON key named in the annotation into this differently spelled property,
         * so renaming the property does not change the JSON contract, but moving its read or write
         * would change the parcel layout.
         */
        @SerializedName(value = "synonymWord")
        var synanymWord: ArrayList<SynanymWordBean>? = null
        @SerializedName(value = "synonymComment")
        var synanymComment: String? = null
        var synonymCommentCN: String = ""
        var uncommonWords: ArrayList<String>? = null
        var highLevelWords: ArrayList<String>? = null
        var academicWords: ArrayList<String>? = null
        var idioms: ArrayList<String>? = null

        /**
         * Read order: three scalar strings and the Chinese comment, then the synonym list, the
         * four string lists, and last the two synonym comments.
         */
        protected constructor(parcel: Parcel) : this() {
            vocabularyCommentCN = ""
            synonymCommentCN = ""
            vocabularyScore = parcel.readString()
            vocabularyThousandScore = parcel.readString()
            vocabularyComment = parcel.readString()
            vocabularyCommentCN = parcel.readString()
            synanymWord = parcel.createTypedArrayList(SynanymWordBean.CREATOR)
            // createStringArrayList returns null when writeStringList was given null, so absent
            // word lists stay null.
            uncommonWords = parcel.createStringArrayList()
            highLevelWords = parcel.createStringArrayList()
            academicWords = parcel.createStringArrayList()
            idioms = parcel.createStringArrayList()
            // Read last because writeToParcel writes them last, even though they are declared
            // before the word lists.
            synanymComment = parcel.readString()
            synonymCommentCN = parcel.readString()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(vocabularyScore)
            dest.writeString(vocabularyThousandScore)
            dest.writeString(vocabularyComment)
            dest.writeString(vocabularyCommentCN)
            dest.writeTypedList(synanymWord)
            dest.writeStringList(uncommonWords)
            dest.writeStringList(highLevelWords)
            dest.writeStringList(academicWords)
            dest.writeStringList(idioms)
            dest.writeString(synanymComment)
            dest.writeString(synonymCommentCN)
        }

        /**
         * One entry of the synonym list: a word and its synonyms, parcelled as a string followed
         * by a string list.
         */
        class SynanymWordBean() : Parcelable, Serializable {

            var text: String? = null
            var synwords: ArrayList<String>? = null

            protected constructor(parcel: Parcel) : this() {
                text = parcel.readString()
                synwords = parcel.createStringArrayList()
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(text)
                dest.writeStringList(synwords)
            }

            companion object CREATOR : Parcelable.Creator<SynanymWordBean> {
                override fun createFromParcel(parcel: Parcel): SynanymWordBean {
                    return SynanymWordBean(parcel)
                }

                override fun newArray(size: Int): Array<SynanymWordBean?> {
                    return arrayOfNulls(size)
                }
            }
        }

        companion object CREATOR : Parcelable.Creator<VocabularyBean> {
            override fun createFromParcel(parcel: Parcel): VocabularyBean {
                return VocabularyBean(parcel)
            }

            override fun newArray(size: Int): Array<VocabularyBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Grammar section: scores, comment, Chinese comment and a list of mistakes, in that parcel
     * order.
     */
    class GrammerBean() : Parcelable, Serializable {

        var grammerScore: String? = null
        var grammerThousandScore: String? = null
        var grammerComment: String? = null
        var grammerCommentCN: String = ""
        var mistakes: ArrayList<MistakesBean>? = null

        protected constructor(parcel: Parcel) : this() {
            grammerCommentCN = ""
            grammerScore = parcel.readString()
            grammerThousandScore = parcel.readString()
            grammerComment = parcel.readString()
            grammerCommentCN = parcel.readString()
            // Rebuilds each mistake through MistakesBean.CREATOR; null round-trips as null.
            mistakes = parcel.createTypedArrayList(MistakesBean.CREATOR)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(grammerScore)
            dest.writeString(grammerThousandScore)
            dest.writeString(grammerComment)
            dest.writeString(grammerCommentCN)
            dest.writeTypedList(mistakes)
        }

        class MistakesBean() : Parcelable, Serializable {

            var userGrammerAudioUrl: String? = null
            var userGrammerAudioTime: String? = null
            /**
             * JSON key correctVersion fills the property named correctVision; the Chinese
             * counterpart below has no annotation and is matched by its own name.
             */
            @SerializedName(value = "correctVersion")
            var correctVision: String? = null
            var correctVersionCN: String = ""

            /**
             * Reads the two audio fields, then the corrected text, then its Chinese version,
             * matching writeToParcel.
             */
            protected constructor(parcel: Parcel) : this() {
                correctVersionCN = ""
                userGrammerAudioUrl = parcel.readString()
                userGrammerAudioTime = parcel.readString()
                correctVision = parcel.readString()
                correctVersionCN = parcel.readString()
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(userGrammerAudioUrl)
                dest.writeString(userGrammerAudioTime)
                dest.writeString(correctVision)
                dest.writeString(correctVersionCN)
            }

            companion object CREATOR : Parcelable.Creator<MistakesBean> {
                override fun createFromParcel(parcel: Parcel): MistakesBean {
                    return MistakesBean(parcel)
                }

                override fun newArray(size: Int): Array<MistakesBean?> {
                    return arrayOfNulls(size)
                }
            }
        }

        companion object CREATOR : Parcelable.Creator<GrammerBean> {
            override fun createFromParcel(parcel: Parcel): GrammerBean {
                return GrammerBean(parcel)
            }

            override fun newArray(size: Int): Array<GrammerBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Fluency section: scores and comments, followed by two sentence lists.
     */
    class FluencyBean() : Parcelable, Serializable {

        var fluencyScore: String? = null
        var fluencyThousandScore: String? = null
        var fluencyComment: String? = null
        var fluencyCommentCN: String = ""
        var excellentSentences: ArrayList<ExcellentSentencesBean>? = null
        var improveSentences: ArrayList<ImproveSentencesBean>? = null

        protected constructor(parcel: Parcel) : this() {
            fluencyCommentCN = ""
            fluencyScore = parcel.readString()
            fluencyThousandScore = parcel.readString()
            fluencyComment = parcel.readString()
            fluencyCommentCN = parcel.readString()
            // The excellent list must be read before the improve list because writeToParcel writes
            // them in that order; the two element types have the same first two fields, so
            // swapping the lists would not fail at once but would misread data.
            excellentSentences = parcel.createTypedArrayList(ExcellentSentencesBean.CREATOR)
            improveSentences = parcel.createTypedArrayList(ImproveSentencesBean.CREATOR)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(fluencyScore)
            dest.writeString(fluencyThousandScore)
            dest.writeString(fluencyComment)
            dest.writeString(fluencyCommentCN)
            dest.writeTypedList(excellentSentences)
            dest.writeTypedList(improveSentences)
        }

        /**
         * A well-delivered sentence: an audio URL and a time string.
         */
        class ExcellentSentencesBean() : Parcelable, Serializable {

            var sentenceUrl: String? = null
            var time: String? = null

            protected constructor(parcel: Parcel) : this() {
                sentenceUrl = parcel.readString()
                time = parcel.readString()
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(sentenceUrl)
                dest.writeString(time)
            }

            companion object CREATOR : Parcelable.Creator<ExcellentSentencesBean> {
                override fun createFromParcel(parcel: Parcel): ExcellentSentencesBean {
                    return ExcellentSentencesBean(parcel)
                }

                override fun newArray(size: Int): Array<ExcellentSentencesBean?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * A sentence to improve: like ExcellentSentencesBean plus an English and a Chinese
         * comment, parcelled in declaration order.
         */
        class ImproveSentencesBean() : Parcelable, Serializable {

            var sentenceUrl: String? = null
            var time: String? = null
            var comment: String? = null
            var commentCN: String = ""

            protected constructor(parcel: Parcel) : this() {
                commentCN = ""
                sentenceUrl = parcel.readString()
                time = parcel.readString()
                comment = parcel.readString()
                commentCN = parcel.readString()
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(sentenceUrl)
                dest.writeString(time)
                dest.writeString(comment)
                dest.writeString(commentCN)
            }

            companion object CREATOR : Parcelable.Creator<ImproveSentencesBean> {
                override fun createFromParcel(parcel: Parcel): ImproveSentencesBean {
                    return ImproveSentencesBean(parcel)
                }

                override fun newArray(size: Int): Array<ImproveSentencesBean?> {
                    return arrayOfNulls(size)
                }
            }
        }

        companion object CREATOR : Parcelable.Creator<FluencyBean> {
            override fun createFromParcel(parcel: Parcel): FluencyBean {
                return FluencyBean(parcel)
            }

            override fun newArray(size: Int): Array<FluencyBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Like WrongWordsBean, it can be built only from a Parcel, with the init block reading the
     * image URL and then the action.
     */
    class Banner protected constructor(parcel: Parcel) : Parcelable, Serializable {


        var imageUrl: String? = null
        var action: String? = null

        init {
            imageUrl = parcel.readString()
            action = parcel.readString()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(imageUrl)
            dest.writeString(action)
        }

        companion object CREATOR : Parcelable.Creator<Banner> {
            override fun createFromParcel(parcel: Parcel): Banner {
                return Banner(parcel)
            }

            override fun newArray(size: Int): Array<Banner?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Entry point for rebuilding a whole report; createFromParcel delegates to the Parcel
     * constructor, which in turn calls each nested CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<IeltsReportBean> {
        override fun createFromParcel(parcel: Parcel): IeltsReportBean {
            return IeltsReportBean(parcel)
        }

        override fun newArray(size: Int): Array<IeltsReportBean?> {
            return arrayOfNulls(size)
        }
    }
}
