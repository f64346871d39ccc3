/*
 * Holds one record of score strings, two flags, time and count strings, and a nested rule table.
 * Gson fills it from JSON, and it is passed between Android components as a Parcelable. Gson sets
 * fields directly by name; @SerializedName supplies number-like JSON keys such as "5.5" or "14",
 * which cannot be Java identifiers. For Parcel transport, each class writes its fields in
 * writeToParcel and reads them back in its Parcel constructor in one fixed order. The outer record
 * nests ScoreRuleBean, which nests nine beans of six strings each. Nothing is validated or
 * converted, so values stay as received and absent keys stay null or false.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Gson sets these fields by reflection, not through the setters, so each JSON key is the field
 * name exactly as spelled here, such as "grammerScore" or "isExamed". Renaming a field quietly
 * stops it being filled. A key missing from the JSON leaves the string fields null and the two
 * booleans false.
 */
public class IeltsExamLast implements Parcelable {

    /**
     * Read by isIsExamed and set by setIsExamed. The accessor names play no part in JSON mapping;
     * only this field name does.
     */
    private boolean isExamed;
    /**
     * Each score is kept as the string received, with no parsing or range check anywhere in this
     * class. A value such as "6.5", or an empty string, reaches callers unchanged.
     */
    private String score;
    private String pronScore;
    private String vocabularyScore;
    private String grammerScore;
    private String fluencyScore;
    /**
     * Stored as plain text. This class fixes no unit or format, and nothing here compares leftTime
     * with endTime.
     */
    private String leftTime;
    private boolean isWaiting;
    private String endTime;
    /**
     * Both counts are strings and nothing here relates them, so a used count above the total is
     * stored as given.
     */
    private String totalServiceTimes;
    private String usedServiceTimes;
    /**
     * Null when the JSON has no "scoreRule" object. That null survives parcelling, since the
     * nested write and read both accept it.
     */
    private ScoreRuleBean scoreRule;

    /**
     * Needed next to the Parcel constructor: Gson can call a no-argument constructor before
     * filling fields, and callers can build an instance by hand through the setters.
     */
    public IeltsExamLast() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: one byte, six strings, one
     * byte, three strings, then the rule table. A field added, dropped or moved on only one side
     * shifts every later read; for example, endTime would then be read from the bytes meant for
     * isWaiting. A flag comes back true for any nonzero byte, so a written 1 gives true and 0
     * gives false.
     */
    protected IeltsExamLast(Parcel in) {
        isExamed = in.readByte() != 0;
        score = in.readString();
        pronScore = in.readString();
        vocabularyScore = in.readString();
        grammerScore = in.readString();
        fluencyScore = in.readString();
        leftTime = in.readString();
        isWaiting = in.readByte() != 0;
        endTime = in.readString();
        totalServiceTimes = in.readString();
        usedServiceTimes = in.readString();
        // The ScoreRuleBean class loader lets the framework resolve the class name stored by
        // writeParcelable. A null written there comes back as null.
        scoreRule = in.readParcelable(ScoreRuleBean.class.getClassLoader());
    }

    /**
     * Android looks up a public static field with exactly this name when it rebuilds the object
     * from a Parcel, for example from an Intent extra. The name and modifiers must stay as they
     * are.
     */
    public static final Creator<IeltsExamLast> CREATOR = new Creator<IeltsExamLast>() {
        @Override
        public IeltsExamLast createFromParcel(Parcel in) {
            return new IeltsExamLast(in);
        }

        @Override
        public IeltsExamLast[] newArray(int size) {
            return new IeltsExamLast[size];
        }
    };

    public String getEndTime() {
        return endTime;
    }

    public String getFluencyScore() {
        return fluencyScore;
    }

    public String getGrammerScore() {
        return grammerScore;
    }

    public String getLeftTime() {
        return leftTime;
    }

    public String getPronScore() {
        return pronScore;
    }

    public String getScore() {
        return score;
    }

    /**
     * Callers must handle null here. A response without a rule table, or an instance built with
     * the no-argument constructor, leaves it unset.
     */
    public ScoreRuleBean getScoreRule() {
        return scoreRule;
    }

    public String getTotalServiceTimes() {
        return totalServiceTimes;
    }

    public String getUsedServiceTimes() {
        return usedServiceTimes;
    }

    public String getVocabularyScore() {
        return vocabularyScore;
    }

    public boolean isIsExamed() {
        return isExamed;
    }

    /**
     * Like isExamed, this is false unless the JSON or setIsWaiting supplied true, and it is
     * parcelled as a single byte.
     */
    public boolean isIsWaiting() {
        return isWaiting;
    }

    /**
     * Setters assign without validation and accept null. A null string is written and read back as
     * null by the Parcel string methods.
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFluencyScore(String fluencyScore) {
        this.fluencyScore = fluencyScore;
    }

    public void setGrammerScore(String grammerScore) {
        this.grammerScore = grammerScore;
    }

    public void setIsExamed(boolean isExamed) {
        this.isExamed = isExamed;
    }

    public void setIsWaiting(boolean isWaiting) {
        this.isWaiting = isWaiting;
    }

    public void setLeftTime(String leftTime) {
        this.leftTime = leftTime;
    }

    public void setPronScore(String pronScore) {
        this.pronScore = pronScore;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * Stores the given reference, not a copy. Later changes to that ScoreRuleBean are visible
     * through this object, while parcelling records the state at the moment of writing.
     */
    public void setScoreRule(ScoreRuleBean scoreRule) {
        this.scoreRule = scoreRule;
    }

    public void setTotalServiceTimes(String totalServiceTimes) {
        this.totalServiceTimes = totalServiceTimes;
    }

    public void setUsedServiceTimes(String usedServiceTimes) {
        this.usedServiceTimes = usedServiceTimes;
    }

    public void setVocabularyScore(String vocabularyScore) {
        this.vocabularyScore = vocabularyScore;
    }

    /**
     * Zero because nothing written is a file descriptor; only bytes, strings and a nested
     * Parcelable go into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire format the Parcel constructor reads, so the two must change
     * together. The flags value passes unchanged to the nested rule table.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as a byte of 1 or 0, to match the readByte() != 0 test on the
        // reading side.
        dest.writeByte((byte) (isExamed ? 1 : 0));
        dest.writeString(score);
        dest.writeString(pronScore);
        dest.writeString(vocabularyScore);
        dest.writeString(grammerScore);
        dest.writeString(fluencyScore);
        dest.writeString(leftTime);
        dest.writeByte((byte) (isWaiting ? 1 : 0));
        dest.writeString(endTime);
        dest.writeString(totalServiceTimes);
        dest.writeString(usedServiceTimes);
        // writeParcelable stores the class name followed by ScoreRuleBean's own writeToParcel
        // output, or a null marker when scoreRule is null. The Parcel constructor reads this back
        // with readParcelable.
        dest.writeParcelable(scoreRule, flags);
    }


    /**
     * Maps one JSON object with number-like keys onto ten fields. Key "0" holds a plain string,
     * and each of the nine keys from "5.0" to "9.0" holds an object of six strings. Keys match by
     * exact text, so a key sent as "5" or "6.50" fills nothing and that field stays null. Keys not
     * listed here are ignored by Gson.
     */
    public static class ScoreRuleBean implements Parcelable{
        /**
         * This key must hold a JSON scalar. Gson reads a string, number or boolean here as text,
         * but an object or array makes the whole parse fail.
         */
        @SerializedName(value = "0")
        private String zero;
        /**
         * Each object-valued key needs its own bean type because each field here is declared with
         * a distinct class, even though all nine classes have the same six string fields.
         */
        @SerializedName(value = "5.0")
        private FiveBean five;
        @SerializedName(value = "5.5")
        private FivePFiveBean fivePFive;
        @SerializedName(value = "6.0")
        private SixBean six;
        @SerializedName(value = "6.5")
        private SixPFiveBean sixPFive;
        @SerializedName(value = "7.0")
        private SevenBean seven;
        @SerializedName(value = "7.5")
        private SevenPfiveBean sevenPfive;
        @SerializedName(value = "8.0")
        private EightBean eight;
        @SerializedName(value = "8.5")
        private EightPFiveBean eightPFive;
        @SerializedName(value = "9.0")
        private NineBean nine;

        /**
         * Reads the "0" string first, then the nine nested beans in the same ascending key order
         * that writeToParcel uses. Each entry uses its own class loader, so readParcelable can
         * resolve the class name written for it.
         */
        protected ScoreRuleBean(Parcel in) {
            zero = in.readString();
            five = in.readParcelable(FiveBean.class.getClassLoader());
            fivePFive = in.readParcelable(FivePFiveBean.class.getClassLoader());
            six = in.readParcelable(SixBean.class.getClassLoader());
            sixPFive = in.readParcelable(SixPFiveBean.class.getClassLoader());
            seven = in.readParcelable(SevenBean.class.getClassLoader());
            sevenPfive = in.readParcelable(SevenPfiveBean.class.getClassLoader());
            eight = in.readParcelable(EightBean.class.getClassLoader());
            eightPFive = in.readParcelable(EightPFiveBean.class.getClassLoader());
            nine = in.readParcelable(NineBean.class.getClassLoader());
        }

        /**
         * Used by Gson and for hand-built tables; all ten fields start null.
         */
        public ScoreRuleBean() {

        }

        /**
         * Looked up by name when ScoreRuleBean is unpacked, which happens inside the outer
         * record's readParcelable call.
         */
        public static final Creator<ScoreRuleBean> CREATOR = new Creator<ScoreRuleBean>() {
            @Override
            public ScoreRuleBean createFromParcel(Parcel in) {
                return new ScoreRuleBean(in);
            }

            @Override
            public ScoreRuleBean[] newArray(int size) {
                return new ScoreRuleBean[size];
            }
        };

        /**
         * Each nested getter may return null, either because the key was absent from the JSON or
         * because a null entry was parcelled.
         */
        public EightBean getEight() {
            return eight;
        }

        public EightPFiveBean getEightPFive() {
            return eightPFive;
        }

        public FiveBean getFive() {
            return five;
        }

        public FivePFiveBean getFivePFive() {
            return fivePFive;
        }

        public NineBean getNine() {
            return nine;
        }

        public SevenBean getSeven() {
            return seven;
        }

        public SevenPfiveBean getSevenPfive() {
            return sevenPfive;
        }

        public SixBean getSix() {
            return six;
        }

        public SixPFiveBean getSixPFive() {
            return sixPFive;
        }

        public String getZero() {
            return zero;
        }

        /**
         * Setters store the given reference without copying. Passing null clears that entry, and
         * the null is carried through parcelling.
         */
        public void setEight(EightBean eight) {
            this.eight = eight;
        }

        public void setEightPFive(EightPFiveBean eightPFive) {
            this.eightPFive = eightPFive;
        }

        public void setFive(FiveBean five) {
            this.five = five;
        }

        public void setFivePFive(FivePFiveBean fivePFive) {
            this.fivePFive = fivePFive;
        }

        public void setNine(NineBean nine) {
            this.nine = nine;
        }

        public void setSeven(SevenBean seven) {
            this.seven = seven;
        }

        public void setSevenPfive(SevenPfiveBean sevenPfive) {
            this.sevenPfive = sevenPfive;
        }

        public void setSix(SixBean six) {
            this.six = six;
        }

        public void setSixPFive(SixPFiveBean sixPFive) {
            this.sixPFive = sixPFive;
        }

        public void setZero(String zero) {
            this.zero = zero;
        }

        /**
         * Zero, as no file descriptors are written for this table or its entries.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the "0" string, then each nested bean through writeParcelable, which prefixes the
         * entry's class name. A null entry is written as a null marker, so a table with only some
         * keys filled comes back with the same entries null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(zero);
            dest.writeParcelable(five, flags);
            dest.writeParcelable(fivePFive, flags);
            dest.writeParcelable(six, flags);
            dest.writeParcelable(sixPFive, flags);
            dest.writeParcelable(seven, flags);
            dest.writeParcelable(sevenPfive, flags);
            dest.writeParcelable(eight, flags);
            dest.writeParcelable(eightPFive, flags);
            dest.writeParcelable(nine, flags);
        }

        /**
         * This class and the eight siblings below each map the same six JSON keys, "0", "7", "14",
         * "30", "60" and "90", to six strings. They are separate types, so a key added to one
         * class is not added to the others, and each class keeps its own Parcel order.
         */
        public static class EightBean implements Parcelable {
            @SerializedName(value = "0")
            private String zero;
            @SerializedName(value = "7")
            private String seven;
            @SerializedName(value = "14")
            private String oneFour;
            @SerializedName(value = "30")
            private String threeZero;
            @SerializedName(value = "60")
            private String sixZero;
            @SerializedName(value = "90")
            private String nineZero;

            /**
             * Reads the six strings in the order zero, seven, oneFour, threeZero, sixZero,
             * nineZero, the same order writeToParcel uses. Because all six are strings, swapping
             * two lines on only one side would quietly exchange those values rather than throw.
             */
            protected EightBean(Parcel in) {
                zero = in.readString();
                seven = in.readString();
                oneFour = in.readString();
                threeZero = in.readString();
                sixZero = in.readString();
                nineZero = in.readString();
            }

            /**
             * Gson can create the bean through this constructor before filling it; all six fields
             * start null.
             */
            public EightBean() {

            }

            /**
             * Found by name when ScoreRuleBean's Parcel constructor reads the entry stored under
             * key "8.0".
             */
            public static final Creator<EightBean> CREATOR = new Creator<EightBean>() {
                @Override
                public EightBean createFromParcel(Parcel in) {
                    return new EightBean(in);
                }

                @Override
                public EightBean[] newArray(int size) {
                    return new EightBean[size];
                }
            };

            /**
             * Getters return the stored string, or null when the key was absent from the JSON.
             */
            public String getNineZero() {
                return nineZero;
            }

            public String getOneFour() {
                return oneFour;
            }

            public String getSeven() {
                return seven;
            }

            public String getSixZero() {
                return sixZero;
            }

            public String getThreeZero() {
                return threeZero;
            }

            public String getZero() {
                return zero;
            }

            /**
             * Setters accept any string, null included, without checks.
             */
            public void setNineZero(String nineZero) {
                this.nineZero = nineZero;
            }

            public void setOneFour(String oneFour) {
                this.oneFour = oneFour;
            }

            public void setSeven(String seven) {
                this.seven = seven;
            }

            public void setSixZero(String sixZero) {
                this.sixZero = sixZero;
            }

            public void setThreeZero(String threeZero) {
                this.threeZero = threeZero;
            }

            public void setZero(String zero) {
                this.zero = zero;
            }

            /**
             * Zero because only strings are written.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Mirrors the Parcel constructor above, with six writeString calls in the same field
             * order.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(zero);
                dest.writeString(seven);
                dest.writeString(oneFour);
                dest.writeString(threeZero);
                dest.writeString(sixZero);
                dest.writeString(nineZero);
            }

        }

        /**
         * Same six keys and Parcel layout as EightBean, filled from the object under key "8.5" in
         * ScoreRuleBean.
         */
        public static class EightPFiveBean implements Parcelable {
            @SerializedName(value = "0")
            private String zero;
            @SerializedName(value = "7")
            private String seven;
            @SerializedName(value = "14")
            private String oneFour;
            @SerializedName(value = "30")
            private String threeZero;
            @SerializedName(value = "60")
            private String sixZero;
            @SerializedName(value = "90")
            private String nineZero;

            /**
             * The read order must match writeToParcel below. These two lists are independent of
             * EightBean's, so editing one class leaves the others as they were.
             */
            protected EightPFiveBean(Parcel in) {
                zero = in.readString();
                seven = in.readString();
                oneFour = in.readString();
                threeZero = in.readString();
                sixZero = in.readString();
                nineZero = in.readString();
            }

            public EightPFiveBean() {

            }

            /**
             * Resolved through this class's loader when ScoreRuleBean reads its eightPFive entry.
             */
            public static final Creator<EightPFiveBean> CREATOR = new Creator<EightPFiveBean>() {
                @Override
                public EightPFiveBean createFromParcel(Parcel in) {
                    return new EightPFiveBean(in);
                }

                @Override
                public EightPFiveBean[] newArray(int size) {
                    return new EightPFiveBean[size];
                }
            };

            /**
             * Null whenever the JSON object under "8.5" lacked key "90".
             */
            public String getNineZero() {
                return nineZero;
            }

            public String getOneFour() {
                return oneFour;
            }

            public String getSeven() {
                return seven;
            }

            public String getSixZero() {
                return sixZero;
            }

            public String getThreeZero() {
                return threeZero;
            }

            public String getZero() {
                return zero;
            }

            public void setNineZero(String nineZero) {
                this.nineZero = nineZero;
            }

            public void setOneFour(String oneFour) {
                this.oneFour = oneFour;
            }

            public void setSeven(String seven) {
                this.seven = seven;
            }

            public void setSixZero(String sixZero) {
                this.sixZero = sixZero;
            }

            public void setThreeZero(String threeZero) {
                this.threeZero = threeZero;
            }

            public void setZero(String zero) {
                this.zero = zero;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * An unset key is written as a null string, which readString turns back into null, not
             * into an empty string.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(zero);
                dest.writeString(seven);
                dest.writeString(oneFour);
                dest.writeString(threeZero);
                dest.writeString(sixZero);
                dest.writeString(nineZero);
            }

        }

        /**
         * Filled from the object under key "5.5". Its no-argument constructor is declared before
         * the Parcel one, which affects neither Gson nor parcelling.
         */
        public static class FivePFiveBean implements Parcelable{
            /**
             * Matching is by exact key text: "7" fills seven, but a key sent as "07" or "7.0"
             * would leave it null.
             */
            @SerializedName(value = "0")
            private String zero;
            @SerializedName(value = "7")
            private String seven;
            @SerializedName(value = "14")
            private String oneFour;
            @SerializedName(value = "30")
            private String threeZero;
            @SerializedName(value = "60")
            private String sixZero;
            @SerializedName(value = "90")
            private String nineZero;

            public FivePFiveBean() {

            }

            /**
             * Reads in the same order as writeToParcel: zero, seven, oneFour, threeZero, sixZero,
             * nineZero.
             */
            protected FivePFiveBean(Parcel in) {
                zero = in.readString();
                seven = in.readString();
                oneFour = in.readString();
                threeZero = in.readString();
                sixZero = in.readString();
                nineZero = in.readString();
            }

            /**
             * ScoreRuleBean's reader reaches this field through the FivePFiveBean class loader to
             * rebuild the fivePFive entry.
             */
            public static final Creator<FivePFiveBean> CREATOR = new Creator<FivePFiveBean>() {
                @Override
                public FivePFiveBean createFromParcel(Parcel in) {
                    return new FivePFiveBean(in);
                }

                @Override
                public FivePFiveBean[] newArray(int size) {
                    return new FivePFiveBean[size];
                }
            };

            public String getNineZero() {
                return nineZero;
            }

            public String getOneFour() {
                return oneFour;
            }

            public String getSeven() {
                return seven;
            }

            public String getSixZero() {
                return sixZero;
            }

            public String getThreeZero() {
                return threeZero;
            }

            public String getZero() {
                return zero;
            }

            /**
             * Plain assignment; no value is checked or trimmed.
             */
            public void setNineZero(String nineZero) {
                this.nineZero = nineZero;
            }

            public void setOneFour(String oneFour) {
                this.oneFour = oneFour;
            }

            public void setSeven(String seven) {
                this.seven = seven;
            }

            public void setSixZero(String sixZero) {
                this.sixZero = sixZero;
            }

            public void setThreeZero(String threeZero) {
                this.threeZero = threeZero;
            }

            public void setZero(String zero) {
                this.zero = zero;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Six strings in the fixed order the Parcel constructor expects; any change here needs
             * the same change there.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(zero);
                dest.writeString(seven);
                dest.writeString(oneFour);
                dest.writeString(threeZero);
                dest.writeString(sixZero);
                dest.writeString(nineZero);
            }

        }

        /**
         * Filled from the object under key "5.0", with the same six string entries and Parcel
         * order as its siblings.
         */
        public static class FiveBean implements Parcelable {
            /**
             * Gson stores a JSON number at any of these keys as its literal text, so a value 12
             * becomes "12", while an object or array here fails the parse.
             */
            @SerializedName(value = "0")
            private String zero;
            @SerializedName(value = "7")
            private String seven;
            @SerializedName(value = "14")
            private String oneFour;
            @SerializedName(value = "30")
            private String threeZero;
            @SerializedName(value = "60")
            private String sixZero;
            @SerializedName(value = "90")
            private String nineZero;

            public FiveBean() {

            }

            /**
             * Field order must track writeToParcel, since positions, not names, identify values in
             * a Parcel.
             */
            protected FiveBean(Parcel in) {
                zero = in.readString();
                seven = in.readString();
                oneFour = in.readString();
                threeZero = in.readString();
                sixZero = in.readString();
                nineZero = in.readString();
            }

            /**
             * ScoreRuleBean reads its five entry with this class's loader, and the framework then
             * calls createFromParcel here.
             */
            public static final Creator<FiveBean> CREATOR = new Creator<FiveBean>() {
                @Override
                public FiveBean createFromParcel(Parcel in) {
                    return new FiveBean(in);
                }

                @Override
                public FiveBean[] newArray(int size) {
                    return new FiveBean[size];
                }
            };

            public String getNineZero() {
                return nineZero;
            }

            public String getOneFour() {
                return oneFour;
            }

            public String getSeven() {
                return seven;
            }

            public String getSixZero() {
                return sixZero;
            }

            public String getThreeZero() {
                return threeZero;
            }

            public String getZero() {
                return zero;
            }

            /**
             * Setters overwrite without checks, and null is allowed.
             */
            public void setNineZero(String nineZero) {
                this.nineZero = nineZero;
            }

            public void setOneFour(String oneFour) {
                this.oneFour = oneFour;
            }

            public void setSeven(String seven) {
                this.seven = seven;
            }

            public void setSixZero(String sixZero) {
                this.sixZero = sixZero;
            }

            public void setThreeZero(String threeZero) {
                this.threeZero = threeZero;
            }

            public void setZero(String zero) {
                this.zero = zero;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the six values in declaration order, matching the reads in the Parcel
             * constructor.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(zero);
                dest.writeString(seven);
                dest.writeString(oneFour);
                dest.writeString(threeZero);
                dest.writeString(sixZero);
                dest.writeString(nineZero);
            }

        }

        /**
         * Filled from the object under key "9.0". It is the last entry ScoreRuleBean writes and
         * reads, so a layout mismatch in any earlier entry also misplaces this one.
         */
        public static class NineBean implements Parcelable{
            @SerializedName(value = "0")
            private String zero;
            @SerializedName(value = "7")
            private String seven;
            @SerializedName(value = "14")
            private String oneFour;
            @SerializedName(value = "30")
            private String threeZero;
            @SerializedName(value = "60")
            private String sixZero;
            @SerializedName(value = "90")
            private String nineZero;

            /**
             * Same read order as writeToParcel: zero, seven, oneFour, threeZero, sixZero,
             * nineZero.
             */
            protected NineBean(Parcel in) {
                zero = in.readString();
                seven = in.readString();
                oneFour = in.readString();
                threeZero = in.readString();
                sixZero = in.readString();
                nineZero = in.readString();
            }

            public NineBean() {

            }

            /**
             * Used when ScoreRuleBean's Parcel constructor reads its final nested entry.
             */
            public static final Creator<NineBean> CREATOR = new Creator<NineBean>() {
                @Override
                public NineBean createFromParcel(Parcel in) {
                    return new NineBean(in);
                }

                @Override
                public NineBean[] newArray(int size) {
                    return new NineBean[size];
                }
            };

            public String getNineZero() {
                return nineZero;
            }

            public String getOneFour() {
                return oneFour;
            }

            public String getSeven() {
                return seven;
            }

            public String getSixZero() {
                return sixZero;
            }

            public String getThreeZero() {
                return threeZero;
            }

            public String getZero() {
                return zero;
            }

            /**
             * Setters store the string as given; null clears the value.
             */
            public void setNineZero(String nineZero) {
                this.nineZero = nineZero;
            }

            public void setOneFour(String oneFour) {
                this.oneFour = oneFour;
            }

            public void setSeven(String seven) {
                this.seven = seven;
            }

            public void setSixZero(String sixZero) {
                this.sixZero = sixZero;
            }

            public void setThreeZero(String threeZero) {
                this.threeZero = threeZero;
            }

            public void setZero(String zero) {
                this.zero = zero;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes exactly six strings; the reader consumes exactly six, so adding a field means
             * editing both places.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(zero);
                dest.writeString(seven);
                dest.writeString(oneFour);
                dest.writeString(threeZero);
                dest.writeString(sixZero);
                dest.writeString(nineZero);
            }

        }

        /**
         * Filled from the object under key "7.0", with the same six string keys and Parcel layout
         * as the other nested beans.
         */
        public static class SevenBean implements Parcelable {
            @SerializedName(value = "0")
            private String zero;
            @SerializedName(value = "7")
            private String seven;
            @SerializedName(value = "14")
            private String oneFour;
            @SerializedName(value = "30")
            private String threeZero;
            @SerializedName(value = "60")
            private String sixZero;
            @SerializedName(value = "90")
            private String nineZero;

            /**
             * Reads values by position in the order writeToParcel writes them.
             */
            protected SevenBean(Parcel in) {
                zero = in.readString();
                seven = in.readString();
                oneFour = in.readString();
                threeZero = in.readString();
                sixZero = in.readString();
                nineZero = in.readString();
            }

            public SevenBean() {

            }

            /**
             * Resolved by name when ScoreRuleBean rebuilds its seven entry from a Parcel.
             */
            public static final Creator<SevenBean> CREATOR = new Creator<SevenBean>() {
                @Override
                public SevenBean createFromParcel(Parcel in) {
                    return new SevenBean(in);
                }

                @Override
                public SevenBean[] newArray(int size) {
                    return new SevenBean[size];
                }
            };

            public String getNineZero() {
                return nineZero;
            }

            public String getOneFour() {
                return oneFour;
            }

            public String getSeven() {
                return seven;
            }

            public String getSixZero() {
                return sixZero;
            }

            public String getThreeZero() {
                return threeZero;
            }

            public String getZero() {
                return zero;
            }

            /**
             * No validation; a null or empty string is kept as is.
             */
            public void setNineZero(String nineZero) {
                this.nineZero = nineZero;
            }

            public void setOneFour(String oneFour) {
                this.oneFour = oneFour;
            }

            public void setSeven(String seven) {
                this.seven = seven;
            }

            public void setSixZero(String sixZero) {
                this.sixZero = sixZero;
            }

            public void setThreeZero(String threeZero) {
                this.threeZero = threeZero;
            }

            public void setZero(String zero) {
                this.zero = zero;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Same six-string order as the Parcel constructor above.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(zero);
                dest.writeString(seven);
                dest.writeString(oneFour);
                dest.writeString(threeZero);
                dest.writeString(sixZero);
                dest.writeString(nineZero);
            }

        }

        /**
         * Filled from the object under key "7.5". The class name uses a lower-case f, and
         * ScoreRuleBean's field and getter refer to it by that exact spelling.
         */
        public static class SevenPfiveBean implements Parcelable {
            @SerializedName(value = "0")
            private String zero;
            @SerializedName(value = "7")
            private String seven;
            @SerializedName(value = "14")
            private String oneFour;
            @SerializedName(value = "30")
            private String threeZero;
            @SerializedName(value = "60")
            private String sixZero;
            @SerializedName(value = "90")
            private String nineZero;

            /**
             * Reads the six strings in the same order writeToParcel writes them.
             */
            protected SevenPfiveBean(Parcel in) {
                zero = in.readString();
                seven = in.readString();
                oneFour = in.readString();
                threeZero = in.readString();
                sixZero = in.readString();
                nineZero = in.readString();
            }

            public SevenPfiveBean() {

            }

            /**
             * Resolved through SevenPfiveBean's class loader when ScoreRuleBean reads its
             * sevenPfive entry.
             */
            public static final Creator<SevenPfiveBean> CREATOR = new Creator<SevenPfiveBean>() {
                @Override
                public SevenPfiveBean createFromParcel(Parcel in) {
                    return new SevenPfiveBean(in);
                }

                @Override
                public SevenPfiveBean[] newArray(int size) {
                    return new SevenPfiveBean[size];
                }
            };

            public String getNineZero() {
                return nineZero;
            }

            public String getOneFour() {
                return oneFour;
            }

            public String getSeven() {
                return seven;
            }

            public String getSixZero() {
                return sixZero;
            }

            public String getThreeZero() {
                return threeZero;
            }

            public String getZero() {
                return zero;
            }

            /**
             * Setters assign directly, so values set by hand are parcelled exactly as given.
             */
            public void setNineZero(String nineZero) {
                this.nineZero = nineZero;
            }

            public void setOneFour(String oneFour) {
                this.oneFour = oneFour;
            }

            public void setSeven(String seven) {
                this.seven = seven;
            }

            public void setSixZero(String sixZero) {
                this.sixZero = sixZero;
            }

            public void setThreeZero(String threeZero) {
                this.threeZero = threeZero;
            }

            public void setZero(String zero) {
                this.zero = zero;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Each value is written with writeString, preserving null, in the order the
             * constructor reads.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(zero);
                dest.writeString(seven);
                dest.writeString(oneFour);
                dest.writeString(threeZero);
                dest.writeString(sixZero);
                dest.writeString(nineZero);
            }

        }

        /**
         * Filled from the object under key "6.0", with the same six keys and Parcel order as the
         * other nested beans.
         */
        public static class SixBean implements Parcelable{
            @SerializedName(value = "0")
            private String zero;
            @SerializedName(value = "7")
            private String seven;
            @SerializedName(value = "14")
            private String oneFour;
            @SerializedName(value = "30")
            private String threeZero;
            @SerializedName(value = "60")
            private String sixZero;
            @SerializedName(value = "90")
            private String nineZero;

            /**
             * The read order is zero, seven, oneFour, threeZero, sixZero, nineZero, matching
             * writeToParcel.
             */
            protected SixBean(Parcel in) {
                zero = in.readString();
                seven = in.readString();
                oneFour = in.readString();
                threeZero = in.readString();
                sixZero = in.readString();
                nineZero = in.readString();
            }

            public SixBean() {

            }

            /**
             * Lets ScoreRuleBean's Parcel constructor rebuild its six entry.
             */
            public static final Creator<SixBean> CREATOR = new Creator<SixBean>() {
                @Override
                public SixBean createFromParcel(Parcel in) {
                    return new SixBean(in);
                }

                @Override
                public SixBean[] newArray(int size) {
                    return new SixBean[size];
                }
            };

            public String getNineZero() {
                return nineZero;
            }

            public String getOneFour() {
                return oneFour;
            }

            public String getSeven() {
                return seven;
            }

            public String getSixZero() {
                return sixZero;
            }

            public String getThreeZero() {
                return threeZero;
            }

            public String getZero() {
                return zero;
            }

            /**
             * No checks; null is accepted and survives parcelling.
             */
            public void setNineZero(String nineZero) {
                this.nineZero = nineZero;
            }

            public void setOneFour(String oneFour) {
                this.oneFour = oneFour;
            }

            public void setSeven(String seven) {
                this.seven = seven;
            }

            public void setSixZero(String sixZero) {
                this.sixZero = sixZero;
            }

            public void setThreeZero(String threeZero) {
                this.threeZero = threeZero;
            }

            public void setZero(String zero) {
                this.zero = zero;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Must stay in step with the Parcel constructor field for field.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(zero);
                dest.writeString(seven);
                dest.writeString(oneFour);
                dest.writeString(threeZero);
                dest.writeString(sixZero);
                dest.writeString(nineZero);
            }

        }

        /**
         * Filled from the object under key "6.5", with the same six string keys and Parcel layout
         * as its siblings.
         */
        public static class SixPFiveBean implements Parcelable {
            @SerializedName(value = "0")
            private String zero;
            @SerializedName(value = "7")
            private String seven;
            @SerializedName(value = "14")
            private String oneFour;
            @SerializedName(value = "30")
            private String threeZero;
            @SerializedName(value = "60")
            private String sixZero;
            @SerializedName(value = "90")
            private String nineZero;

            /**
             * Reads by position in the order writeToParcel uses. Since every field is a string, a
             * mismatch would exchange values instead of throwing.
             */
            protected SixPFiveBean(Parcel in) {
                zero = in.readString();
                seven = in.readString();
                oneFour = in.readString();
                threeZero = in.readString();
                sixZero = in.readString();
                nineZero = in.readString();
            }

            public SixPFiveBean() {

            }

            /**
             * Resolved by name when ScoreRuleBean reads its sixPFive entry.
             */
            public static final Creator<SixPFiveBean> CREATOR = new Creator<SixPFiveBean>() {
                @Override
                public SixPFiveBean createFromParcel(Parcel in) {
                    return new SixPFiveBean(in);
                }

                @Override
                public SixPFiveBean[] newArray(int size) {
                    return new SixPFiveBean[size];
                }
            };

            public String getNineZero() {
                return nineZero;
            }

            public String getOneFour() {
                return oneFour;
            }

            public String getSeven() {
                return seven;
            }

            public String getSixZero() {
                return sixZero;
            }

            public String getThreeZero() {
                return threeZero;
            }

            public String getZero() {
                return zero;
            }

            /**
             * Setters store the string reference unchanged.
             */
            public void setNineZero(String nineZero) {
                this.nineZero = nineZero;
            }

            public void setOneFour(String oneFour) {
                this.oneFour = oneFour;
            }

            public void setSeven(String seven) {
                this.seven = seven;
            }

            public void setSixZero(String sixZero) {
                this.sixZero = sixZero;
            }

            public void setThreeZero(String threeZero) {
                this.threeZero = threeZero;
            }

            public void setZero(String zero) {
                this.zero = zero;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the six strings in declaration order, the same order the Parcel constructor
             * reads them back.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(zero);
                dest.writeString(seven);
                dest.writeString(oneFour);
                dest.writeString(threeZero);
                dest.writeString(sixZero);
                dest.writeString(nineZero);
            }
        }
    }
}
