/*
 * Carries a user's VIP flag, VIP start and end times, and total and used service counts, and moves
 * them between Android components as a Parcelable. The protected constructor reads a Parcel in the
 * same field order that writeToParcel writes it. CREATOR is the entry point Android uses to
 * rebuild single instances and arrays.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BuyStatusBean implements Parcelable {

    /**
     * Crosses the parcel as one byte, written as 1 or 0; any non-zero byte reads back as true.
     */
    private boolean isVip;
    private String vipStartTime;
    private String vipEndTime;
    /**
     * Both service counts are kept as strings, so callers must parse them before comparing or
     * subtracting.
     */
    private String totalServiceTimes;
    private String usedServiceTimes;

    /**
     * This is the only declared constructor, so no no-arg constructor exists. Reads must keep the
     * exact order of writeToParcel, or later fields take the wrong values; swapping the two time
     * reads, for example, would swap start and end.
     */
    protected BuyStatusBean(Parcel in) {
        isVip = in.readByte() != 0;
        vipStartTime = in.readString();
        vipEndTime = in.readString();
        totalServiceTimes = in.readString();
        usedServiceTimes = in.readString();
    }

    public static final Creator<BuyStatusBean> CREATOR = new Creator<BuyStatusBean>() {
        @Override
        public BuyStatusBean createFromParcel(Parcel in) {
            return new BuyStatusBean(in);
        }

        @Override
        public BuyStatusBean[] newArray(int size) {
            return new BuyStatusBean[size];
        }
    };

    public String getTotalServiceTimes() {
        return this.totalServiceTimes;
    }

    public String getUsedServiceTimes() {
        return this.usedServiceTimes;
    }

    public String getVipEndTime() {
        return this.vipEndTime;
    }

    public String getVipStartTime() {
        return this.vipStartTime;
    }

    public boolean isIsVip() {
        return this.isVip;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public void setTotalServiceTimes(String totalServiceTimes) {
        this.totalServiceTimes = totalServiceTimes;
    }

    public void setUsedServiceTimes(String usedServiceTimes) {
        this.usedServiceTimes = usedServiceTimes;
    }

    public void setVipEndTime(String vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public void setVipStartTime(String vipStartTime) {
        this.vipStartTime = vipStartTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isVip ? 1 : 0));
        dest.writeString(vipStartTime);
        dest.writeString(vipEndTime);
        dest.writeString(totalServiceTimes);
        dest.writeString(usedServiceTimes);
    }
}
