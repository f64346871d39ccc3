/*
 * Carries a coupon summary between Android components by flattening it into a Parcel: five String
 * fields and an ArrayList of nested CouponInfoBean entries. writeToParcel writes the fields in one
 * fixed order. The Parcel constructor, reached through CREATOR, reads them back in that same order
 * and hands each list element to CouponInfoBean's own CREATOR, just as writing hands each element
 * to its writeToParcel. Parcel data carries no field names, so the two sequences in each class
 * must stay aligned whenever a field is added, removed or moved. The getters and setters only hand
 * over references, with no copying or checks.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CouponListBean implements Parcelable {
    /**
     * Android's Parcelable contract needs a public static field named CREATOR, and the framework
     * finds it by that name when unparceling, so renaming it or making it non-static stops the
     * bean being read back; newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<CouponListBean> CREATOR = new Creator<CouponListBean>() {
        @Override
        public CouponListBean createFromParcel(Parcel in) {
            return new CouponListBean(in);
        }

        @Override
        public CouponListBean[] newArray(int size) {
            return new CouponListBean[size];
        }
    };

    /**
     * Reads the values in exactly the order writeToParcel wrote them; reading one out of turn
     * would shift later strings into the wrong fields without any error, since all five are read
     * as plain strings. Declaring this constructor also removes the implicit no-argument one.
     */
    protected CouponListBean(Parcel in) {
        unusedCount = in.readString();
        usedCount = in.readString();
        expiredCount = in.readString();
        ninePointPurchaseUrl = in.readString();
        ninePointLandingPageUrl = in.readString();
        // A null list written by writeTypedList comes back as null rather than as an empty list,
        // so callers of getCouponInfo must handle both cases.
        couponInfo = in.createTypedArrayList(CouponInfoBean.CREATOR);
    }

    /**
     * Returns the same shared CREATOR instance and adds no behaviour beyond the field itself.
     */
    public static Creator<CouponListBean> getCREATOR() {
        return CREATOR;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this bean and what a later writeToParcel sends.
     */
    public ArrayList<CouponInfoBean> getCouponInfo() {
        return couponInfo;
    }

    public String getExpiredCount() {
        return expiredCount;
    }

    public String getNinePointLandingPageUrl() {
        return ninePointLandingPageUrl;
    }

    public String getNinePointPurchaseUrl() {
        return ninePointPurchaseUrl;
    }

    public String getUnusedCount() {
        return unusedCount;
    }

    public String getUsedCount() {
        return usedCount;
    }

    public void setCouponInfo(ArrayList<CouponInfoBean> couponInfo) {
        this.couponInfo = couponInfo;
    }

    public void setExpiredCount(String expiredCount) {
        this.expiredCount = expiredCount;
    }

    public void setNinePointLandingPageUrl(String ninePointLandingPageUrl) {
        this.ninePointLandingPageUrl = ninePointLandingPageUrl;
    }

    public void setNinePointPurchaseUrl(String ninePointPurchaseUrl) {
        this.ninePointPurchaseUrl = ninePointPurchaseUrl;
    }

    public void setUnusedCount(String unusedCount) {
        this.unusedCount = unusedCount;
    }

    public void setUsedCount(String usedCount) {
        this.usedCount = usedCount;
    }

    /**
     * The three count values are kept as String, so any arithmetic on them needs parsing by the
     * caller, and a null here survives a parcel round trip as null.
     */
    private String unusedCount;
    private String usedCount;
    private String expiredCount;
    private String ninePointPurchaseUrl;
    private String ninePointLandingPageUrl;
    private ArrayList<CouponInfoBean> couponInfo;

    /**
     * Returning 0 declares that the flattened data holds no file descriptors, and none of the
     * values written below are descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(unusedCount);
        dest.writeString(usedCount);
        dest.writeString(expiredCount);
        dest.writeString(ninePointPurchaseUrl);
        dest.writeString(ninePointLandingPageUrl);
        // The list goes last, matching the constructor's final createTypedArrayList call; each
        // element is written through CouponInfoBean.writeToParcel, so a change to that class's
        // layout changes this stream too.
        dest.writeTypedList(couponInfo);
    }

    /**
     * Declared static so it can be created without an outer CouponListBean, which its own CREATOR
     * needs; it parcels twelve values, eleven strings and one boolean, in a fixed order shared by
     * its constructor and writeToParcel.
     */
    public static class CouponInfoBean implements Parcelable {
        public static final Creator<CouponInfoBean> CREATOR = new Creator<CouponInfoBean>() {
            @Override
            public CouponInfoBean createFromParcel(Parcel in) {
                return new CouponInfoBean(in);
            }

            @Override
            public CouponInfoBean[] newArray(int size) {
                return new CouponInfoBean[size];
            }
        };

        protected CouponInfoBean(Parcel in) {
            couponId = in.readString();
            body = in.readString();
            detail = in.readString();
            startTime = in.readString();
            endTime = in.readString();
            status = in.readString();
            couponType = in.readString();
            type = in.readString();
            price = in.readString();
            payType = in.readString();
            // The flag travels as one byte: writeToParcel stores 1 for true and 0 for false, and
            // any non-zero byte reads back as true, so a stored 1 gives 1 != 0, which is true.
            isJijingVip = in.readByte() != 0;
            instruction = in.readString();
        }

        private String couponId;
        private String body;
        private String detail;
        private String startTime;
        private String endTime;
        private String status;
        private String couponType;
        private String type;
        private String price;
        private String payType;
        private boolean isJijingVip;
        private String instruction;

        @Override
        public int describeContents() {
            return 0;
        }

        public String getBody() {
            return body;
        }

        public String getCouponId() {
            return couponId;
        }

        public String getCouponType() {
            return couponType;
        }

        public String getDetail() {
            return detail;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getInstruction() {
            return instruction;
        }

        public String getPayType() {
            return payType;
        }

        public String getPrice() {
            return price;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public boolean isJijingVip() {
            return isJijingVip;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public void setCouponType(String couponType) {
            this.couponType = couponType;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setInstruction(String instruction) {
            this.instruction = instruction;
        }

        public void setJijingVip(boolean jijingVip) {
            isJijingVip = jijingVip;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(couponId);
            dest.writeString(body);
            dest.writeString(detail);
            dest.writeString(startTime);
            dest.writeString(endTime);
            dest.writeString(status);
            dest.writeString(couponType);
            dest.writeString(type);
            dest.writeString(price);
            dest.writeString(payType);
            // Written between payType and instruction to mirror the constructor, which reads the
            // byte at this same position before the final string.
            dest.writeByte((byte) (isJijingVip ? 1 : 0));
            dest.writeString(instruction);
        }
    }
}
