/*
 * Mutable data holder for one order record: goods details, prices, coupon and address data,
 * payment and shipping info, times, user identity and a status code. Each value sits in a private
 * field behind a plain getter and setter. No method validates or converts anything, and the class
 * has only the implicit no-argument constructor, so unset String fields read as null and unset int
 * fields as 0. Time values are kept as Strings, so any parsing or comparison of them happens
 * outside this class.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class OrderInfoBean {
    /**
     * Address data is kept as one String; nothing here checks it against isAddrUsed or
     * goodsNeedAddress.
     */
    private String addrInfo;
    /**
     * amount and amountOrigin are independent ints; no method derives one from the other, and
     * goodsPrice times goodsCount is not checked against either.
     */
    private int amount;
    private int amountOrigin;
    /**
     * Bare int code with no named values defined in this class, so an unset field and an explicit
     * 0 look the same.
     */
    private int closeReason;
    /**
     * Two jump codes of different types, an int and a String, stored separately; setting one does
     * not touch the other.
     */
    private int codeForJump;
    private String codeForJump2;
    private String couponInfo;
    /**
     * All the time fields (finishTime, generateTime, lastUpdateTime, payTime, sendGoodsTime,
     * willAutoFinishedAt) are Strings with no format enforced here.
     */
    private String finishTime;
    private String generateTime;
    private String goodsBgImg;
    private int goodsCount;
    private String goodsGroupInfo;
    private int goodsId;
    /**
     * Fields such as goodsIsManagedByPlatform, goodsNeedAddress, hasSendGoods, isAddrUsed,
     * isCouponUsed and isDeleted are ints, not booleans. Callers must test them by number, and any
     * value is accepted, not just 0 or 1.
     */
    private int goodsIsManagedByPlatform;
    private String goodsLabels;
    private String goodsName;
    private int goodsNeedAddress;
    private int goodsPlatform;
    private int goodsPrice;
    private int goodsType;
    private int hasSendGoods;
    private int isAddrUsed;
    private int isCouponUsed;
    private int isDeleted;
    /**
     * lastUpdatePeopleId and lastUpdatePeopleName are set independently, so nothing keeps the id
     * and the name consistent.
     */
    private String lastUpdatePeopleId;
    private String lastUpdatePeopleName;
    private String lastUpdateTime;
    private String note;
    /**
     * Stored as one String; any splitting into separate entries happens outside this class.
     */
    private String noteFixFileUrls;
    private String orderNo;
    /**
     * payPlatform is an int while payTypeId is a String. PayTypeIdBean keeps its pay type id as an
     * int, so moving a value between the two needs a conversion.
     */
    private int payPlatform;
    private String payTime;
    private String payTypeId;
    private String sendGoodsTime;
    private String serialNumber;
    /**
     * Status is a bare int with no named values in this class; the default is 0.
     */
    private int status;
    /**
     * userIdInPlatform is an int while lastUpdatePeopleId is a String, so the two ids cannot be
     * compared without converting one.
     */
    private int userIdInPlatform;
    private String userNickname;
    private String userPhoneNumber;
    /**
     * Another String time value; nothing here schedules anything from it or compares it.
     */
    private String willAutoFinishedAt;



    /**
     * Getters return field values directly; a String getter returns null if its setter was never
     * called.
     */
    public String getAddrInfo() {
        return addrInfo;
    }

    public int getAmount() {
        return amount;
    }

    public int getAmountOrigin() {
        return amountOrigin;
    }

    public int getCloseReason() {
        return closeReason;
    }

    public int getCodeForJump() {
        return codeForJump;
    }

    public String getCodeForJump2() {
        return codeForJump2;
    }

    public String getCouponInfo() {
        return couponInfo;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public String getGenerateTime() {
        return generateTime;
    }

    public String getGoodsBgImg() {
        return goodsBgImg;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public String getGoodsGroupInfo() {
        return goodsGroupInfo;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public int getGoodsIsManagedByPlatform() {
        return goodsIsManagedByPlatform;
    }

    public String getGoodsLabels() {
        return goodsLabels;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getGoodsNeedAddress() {
        return goodsNeedAddress;
    }

    public int getGoodsPlatform() {
        return goodsPlatform;
    }

    public int getGoodsPrice() {
        return goodsPrice;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public int getHasSendGoods() {
        return hasSendGoods;
    }

    public int getIsAddrUsed() {
        return isAddrUsed;
    }

    public int getIsCouponUsed() {
        return isCouponUsed;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public String getLastUpdatePeopleId() {
        return lastUpdatePeopleId;
    }

    public String getLastUpdatePeopleName() {
        return lastUpdatePeopleName;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getNote() {
        return note;
    }

    public String getNoteFixFileUrls() {
        return noteFixFileUrls;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getPayPlatform() {
        return payPlatform;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayTypeId() {
        return payTypeId;
    }

    public String getSendGoodsTime() {
        return sendGoodsTime;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public int getStatus() {
        return status;
    }

    public int getUserIdInPlatform() {
        return userIdInPlatform;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public String getUserPhoneNumber() {
        return userPhoneNumber;
    }

    public String getWillAutoFinishedAt() {
        return willAutoFinishedAt;
    }

    /**
     * Setters store the argument as given, null and negative numbers included, with no range or
     * format checks.
     */
    public void setAddrInfo(String addrInfo) {
        this.addrInfo = addrInfo;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setAmountOrigin(int amountOrigin) {
        this.amountOrigin = amountOrigin;
    }

    public void setCloseReason(int closeReason) {
        this.closeReason = closeReason;
    }

    public void setCodeForJump(int codeForJump) {
        this.codeForJump = codeForJump;
    }

    public void setCodeForJump2(String codeForJump2) {
        this.codeForJump2 = codeForJump2;
    }

    public void setCouponInfo(String couponInfo) {
        this.couponInfo = couponInfo;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public void setGenerateTime(String generateTime) {
        this.generateTime = generateTime;
    }

    public void setGoodsBgImg(String goodsBgImg) {
        this.goodsBgImg = goodsBgImg;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setGoodsGroupInfo(String goodsGroupInfo) {
        this.goodsGroupInfo = goodsGroupInfo;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsIsManagedByPlatform(int goodsIsManagedByPlatform) {
        this.goodsIsManagedByPlatform = goodsIsManagedByPlatform;
    }

    public void setGoodsLabels(String goodsLabels) {
        this.goodsLabels = goodsLabels;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsNeedAddress(int goodsNeedAddress) {
        this.goodsNeedAddress = goodsNeedAddress;
    }

    public void setGoodsPlatform(int goodsPlatform) {
        this.goodsPlatform = goodsPlatform;
    }

    public void setGoodsPrice(int goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public void setHasSendGoods(int hasSendGoods) {
        this.hasSendGoods = hasSendGoods;
    }

    public void setIsAddrUsed(int isAddrUsed) {
        this.isAddrUsed = isAddrUsed;
    }

    public void setIsCouponUsed(int isCouponUsed) {
        this.isCouponUsed = isCouponUsed;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setLastUpdatePeopleId(String lastUpdatePeopleId) {
        this.lastUpdatePeopleId = lastUpdatePeopleId;
    }

    public void setLastUpdatePeopleName(String lastUpdatePeopleName) {
        this.lastUpdatePeopleName = lastUpdatePeopleName;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setNoteFixFileUrls(String noteFixFileUrls) {
        this.noteFixFileUrls = noteFixFileUrls;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayPlatform(int payPlatform) {
        this.payPlatform = payPlatform;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPayTypeId(String payTypeId) {
        this.payTypeId = payTypeId;
    }

    public void setSendGoodsTime(String sendGoodsTime) {
        this.sendGoodsTime = sendGoodsTime;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserIdInPlatform(int userIdInPlatform) {
        this.userIdInPlatform = userIdInPlatform;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public void setUserPhoneNumber(String userPhoneNumber) {
        this.userPhoneNumber = userPhoneNumber;
    }

    public void setWillAutoFinishedAt(String willAutoFinishedAt) {
        this.willAutoFinishedAt = willAutoFinishedAt;
    }
}
