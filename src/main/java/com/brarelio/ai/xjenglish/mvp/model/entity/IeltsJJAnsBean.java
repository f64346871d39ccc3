/*
 * Parcelable pair of answer lists, part1 and part2, whose elements are rebuilt through
 * IeltJJAnsPartBean.CREATOR. writeToParcel writes part1 then part2, and the Parcel constructor
 * reads them back in that same order.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class IeltsJJAnsBean implements Parcelable {

    private List<IeltJJAnsPartBean> part1;
    private List<IeltJJAnsPartBean> part2;

    public IeltsJJAnsBean() {
    }

    /**
     * createTypedArrayList yields null where writeTypedList was given a null list, so a null part
     * stays null after a round trip rather than becoming empty.
     */
    protected IeltsJJAnsBean(Parcel in) {
        part1 = in.createTypedArrayList(IeltJJAnsPartBean.CREATOR);
        part2 = in.createTypedArrayList(IeltJJAnsPartBean.CREATOR);
    }

    public static final Creator<IeltsJJAnsBean> CREATOR = new Creator<IeltsJJAnsBean>() {
        @Override
        public IeltsJJAnsBean createFromParcel(Parcel in) {
            return new IeltsJJAnsBean(in);
        }

        @Override
        public IeltsJJAnsBean[] newArray(int size) {
            return new IeltsJJAnsBean[size];
        }
    };

    public List<IeltJJAnsPartBean> getPart1() {
        return part1;
    }

    public List<IeltJJAnsPartBean> getPart2() {
        return part2;
    }

    public void setPart1(List<IeltJJAnsPartBean> part1) {
        this.part1 = part1;
    }

    public void setPart2(List<IeltJJAnsPartBean> part2) {
        this.part2 = part2;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(part1);
        parcel.writeTypedList(part2);
    }
}
