/*
 * Holds the data for a live course's payment page: course name, start time, labels, teacher,
 * price, purchase state, pay type and cover image, plus three nested shapes for coupons, bonus
 * coupon entries and operation settings. It has no logic: every getter returns its field as stored
 * and every setter replaces it. Object fields and lists start null until set. Lists are passed by
 * reference, so a list given to a setter or read from a getter is the same object the bean holds.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class LivePayBean {
    private List<BonusCouponTransBean> bonusCouponTrans;
    private List<CouponsBean> coupons;
    private String fromTime;
    private List<String> liveCourseLabel;
    private String liveCourseName;
    private OperationSettingBean operationSetting;
    private String pagePicUrl;
    private String payType;
    /**
     * Held as a double here, while each CouponsBean keeps its own price as a String, so comparing
     * or subtracting the two needs a parse first.
     */
    private double price;
    /**
     * Stays 0 until set; the class checks no range, so any int passed to setPurchaseStatus is kept
     * as given.
     */
    private int purchaseStatus;
    private String teacherName;

    public List<BonusCouponTransBean> getBonusCouponTrans() {
        return this.bonusCouponTrans;
    }

    /**
     * Returns the held list itself, not a copy, so toggling the choice flag on an element through
     * it changes the coupon stored here.
     */
    public List<CouponsBean> getCoupons() {
        return this.coupons;
    }

    public String getFromTime() {
        return this.fromTime;
    }

    public List<String> getLiveCourseLabel() {
        return this.liveCourseLabel;
    }

    public String getLiveCourseName() {
        return this.liveCourseName;
    }

    public OperationSettingBean getOperationSetting() {
        return this.operationSetting;
    }

    public String getPagePicUrl() {
        return this.pagePicUrl;
    }

    public String getPayType() {
        return this.payType;
    }

    public double getPrice() {
        return this.price;
    }

    public int getPurchaseStatus() {
        return this.purchaseStatus;
    }

    public String getTeacherName() {
        return this.teacherName;
    }

    public void setBonusCouponTrans(List<BonusCouponTransBean> bonusCouponTrans) {
        this.bonusCouponTrans = bonusCouponTrans;
    }

    public void setCoupons(List<CouponsBean> coupons) {
        this.coupons = coupons;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public void setLiveCourseLabel(List<String> liveCourseLabel) {
        this.liveCourseLabel = liveCourseLabel;
    }

    public void setLiveCourseName(String liveCourseName) {
        this.liveCourseName = liveCourseName;
    }

    public void setOperationSetting(OperationSettingBean operationSetting) {
        this.operationSetting = operationSetting;
    }

    public void setPagePicUrl(String pagePicUrl) {
        this.pagePicUrl = pagePicUrl;
    }

    /**
     * This payType and each CouponsBean payType are separate fields; setting one does not change
     * the others.
     */
    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPurchaseStatus(int purchaseStatus) {
        this.purchaseStatus = purchaseStatus;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    /**
     * Name and count pair for one bonus coupon entry; count is a plain int with no bounds check
     * and reads 0 until set.
     */
    public static class BonusCouponTransBean {
        private int count;
        private String name;

        public int getCount() {
            return this.count;
        }

        public String getName() {
            return this.name;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Groups two page settings, detailPage and payPage, each null until its setter is called.
     */
    public static class OperationSettingBean {
        private DetailPageBean detailPage;
        private PayPageBean payPage;

        /**
         * Has the same three String fields as PayPageBean but is a separate type, so an instance
         * cannot be passed to setPayPage.
         */
        public static class DetailPageBean {
            private String content;
            private String img;
            private String wxNum;

            public String getContent() {
                return this.content;
            }

            public String getImg() {
                return this.img;
            }

            public String getWxNum() {
                return this.wxNum;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setWxNum(String wxNum) {
                this.wxNum = wxNum;
            }
        }

        /**
         * Mirrors DetailPageBean field for field, yet the two types are not interchangeable, so an
         * instance cannot be passed to setDetailPage.
         */
        public static class PayPageBean {
            private String content;
            private String img;
            private String wxNum;

            public String getContent() {
                return this.content;
            }

            public String getImg() {
                return this.img;
            }

            public String getWxNum() {
                return this.wxNum;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setWxNum(String wxNum) {
                this.wxNum = wxNum;
            }
        }

        public DetailPageBean getDetailPage() {
            return this.detailPage;
        }

        public PayPageBean getPayPage() {
            return this.payPage;
        }

        public void setDetailPage(DetailPageBean detailPage) {
            this.detailPage = detailPage;
        }

        public void setPayPage(PayPageBean payPage) {
            this.payPage = payPage;
        }
    }

    /**
     * One coupon offer; every value, including price and the start and end times, is kept as an
     * unparsed String, and only the selection flag is typed.
     */
    public static class CouponsBean {
        private String body;
        private String couponId;
        private String couponType;
        private String detail;
        private String endTime;
        private String instruction;
        /**
         * Starts false, so a coupon reads as unchosen until setChoice(true) is called; it is the
         * only field in this class with an initializer.
         */
        private boolean isChoice = false;
        private String payType;
        private String price;
        private String startTime;
        private String status;
        private String type;

        public String getBody() {
            return this.body;
        }

        public String getCouponId() {
            return this.couponId;
        }

        public String getCouponType() {
            return this.couponType;
        }

        public String getDetail() {
            return this.detail;
        }

        public String getEndTime() {
            return this.endTime;
        }

        public String getInstruction() {
            return this.instruction;
        }

        public String getPayType() {
            return this.payType;
        }

        public String getPrice() {
            return this.price;
        }

        public String getStartTime() {
            return this.startTime;
        }

        public String getStatus() {
            return this.status;
        }

        public String getType() {
            return this.type;
        }

        /**
         * The accessor pair is isChoice() and setChoice(...), so by JavaBeans naming rules the
         * property is called choice, not isChoice.
         */
        public boolean isChoice() {
            return this.isChoice;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setChoice(boolean isChoice) {
            this.isChoice = isChoice;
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

        public void setPayType(String payType) {
            this.payType = payType;
        }

        /**
         * Takes a String, unlike LivePayBean.setPrice, which takes a double.
         */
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
    }
}
