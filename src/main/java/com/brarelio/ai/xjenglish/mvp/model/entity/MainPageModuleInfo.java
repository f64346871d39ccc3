/*
 * Serializable holder for one entry in MainPageBaseModule's info list, carrying titles, media
 * links, identifiers, prices, counts, dates and flags. Almost every member stores or returns a
 * field unchanged. The one exception, toListenerDetailBean, copies the listening-related fields
 * into a fresh ListenerDetailBean.DataBean. Boxed fields stay null until set, so numeric and flag
 * getters may return null.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

public final class MainPageModuleInfo implements Serializable {

    /**
     * Carries a trailing underscore because abstract is a reserved word in Java; the accessors
     * getAbstract and setAbstract drop the underscore.
     */
    private String abstract_;
    private String name;
    private String title;
    /**
     * title, chnTitle, engTitle and subTitle are separate strings. Only chnTitle and engTitle
     * survive the conversion to a listener detail bean.
     */
    private String chnTitle;
    private String engTitle;
    private String intro;
    private String subTitle;
    private String tag;
    private String imageUrl;
    /**
     * Identifiers are typed unevenly. courseId, listeningId and iListenTypeId are strings, while
     * bookId, assemblyId, curriculumId and userIeltsBookId are boxed Integers, so compare each one
     * in its own type.
     */
    private String courseId;
    private String type;
    private String sign;
    private String level;
    /**
     * The audio link and its time are both plain strings. Nothing here parses audioTime, and
     * toListenerDetailBean passes audioUrl on but not audioTime.
     */
    private String audioUrl;
    private String audioTime;
    private Integer bookId;
    private Integer buyState;
    /**
     * createTime, startDate and endDate stay raw strings. No parsing or ordering check happens
     * here, so an endDate earlier than startDate is stored exactly as given.
     */
    private String createTime;
    private String topic;

    /**
     * Both prices are boxed Float and null until set. Check for null before using them in
     * arithmetic, because auto-unboxing null throws NullPointerException.
     */
    private Float assemblePrice;
    private Integer assemblyId;
    private String endDate;
    /**
     * All counts are boxed Integers except watchCount, which is a String and cannot be summed or
     * compared numerically without parsing.
     */
    private Integer currentCount;
    private Integer likeCount;
    private Integer limitedCount;
    /**
     * Boolean flags named isPlanned, isSelectNeeded and isSelected get accessors without a second
     * "is", such as isPlanned() and setPlanned(Boolean). Each holds TRUE, FALSE or null.
     */
    private Boolean isPlanned;
    private Boolean hidden;
    private String startDate;
    private String startDateLabel;
    private Float price;
    private Boolean isSelectNeeded;
    private Boolean isSelected;
    private String weChateNo;
    private String source;
    private Integer viewCount;
    private Integer ranking;
    private Integer curriculumId;
    private Integer userIeltsBookId;
    /**
     * toListenerDetailBean maps this onto setIListenId and maps iListenTypeId onto setTypeId, so
     * the names differ between the two classes.
     */
    private String listeningId;
    private String iListenTypeId;
    private String watchCount;

    public final String getAbstract() {
        return this.abstract_;
    }

    public final Float getAssemblePrice() {
        return this.assemblePrice;
    }

    public final Integer getAssemblyId() {
        return this.assemblyId;
    }

    public final String getAudioTime() {
        return this.audioTime;
    }

    public final String getAudioUrl() {
        return this.audioUrl;
    }

    public final Integer getBookId() {
        return this.bookId;
    }

    public final Integer getBuyState() {
        return this.buyState;
    }

    public final String getChnTitle() {
        return this.chnTitle;
    }

    public final String getCourseId() {
        return this.courseId;
    }

    public final String getCreateTime() {
        return this.createTime;
    }

    public final Integer getCurrentCount() {
        return this.currentCount;
    }

    public final Integer getCurriculumId() {
        return this.curriculumId;
    }

    public final String getEndDate() {
        return this.endDate;
    }

    public final String getEngTitle() {
        return this.engTitle;
    }

    public final Boolean getHidden() {
        return this.hidden;
    }

    public final String getIListenTypeId() {
        return this.iListenTypeId;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getIntro() {
        return this.intro;
    }

    public final String getLevel() {
        return this.level;
    }

    public final Integer getLikeCount() {
        return this.likeCount;
    }

    public final Integer getLimitedCount() {
        return this.limitedCount;
    }

    public final String getListeningId() {
        return this.listeningId;
    }

    public final String getName() {
        return this.name;
    }

    public final Float getPrice() {
        return this.price;
    }

    public final Integer getRanking() {
        return this.ranking;
    }

    public final String getSign() {
        return this.sign;
    }

    public final String getSource() {
        return this.source;
    }

    public final String getStartDate() {
        return this.startDate;
    }

    public final String getStartDateLabel() {
        return this.startDateLabel;
    }

    public final String getSubTitle() {
        return this.subTitle;
    }

    public final String getTag() {
        return this.tag;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getTopic() {
        return this.topic;
    }

    public final String getType() {
        return this.type;
    }

    public final Integer getUserIeltsBookId() {
        return this.userIeltsBookId;
    }

    public final Integer getViewCount() {
        return this.viewCount;
    }

    public final String getWatchCount() {
        return this.watchCount;
    }

    public final String getWeChateNo() {
        return this.weChateNo;
    }

    /**
     * Returns Boolean rather than boolean, so if (info.isPlanned()) throws NullPointerException
     * when the flag was never set.
     */
    public final Boolean isPlanned() {
        return this.isPlanned;
    }

    public final Boolean isSelectNeeded() {
        return this.isSelectNeeded;
    }

    public final Boolean isSelected() {
        return this.isSelected;
    }

    public final void setAbstract(String abstract_) {
        this.abstract_ = abstract_;
    }

    public final void setAssemblePrice(Float assemblePrice) {
        this.assemblePrice = assemblePrice;
    }

    public final void setAssemblyId(Integer assemblyId) {
        this.assemblyId = assemblyId;
    }

    public final void setAudioTime(String audioTime) {
        this.audioTime = audioTime;
    }

    public final void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public final void setBookId(Integer bookId) {
        this.bookId = bookId;
    }

    public final void setBuyState(Integer buyState) {
        this.buyState = buyState;
    }

    public final void setChnTitle(String chnTitle) {
        this.chnTitle = chnTitle;
    }

    public final void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public final void setCurrentCount(Integer currentCount) {
        this.currentCount = currentCount;
    }

    public final void setCurriculumId(Integer curriculumId) {
        this.curriculumId = curriculumId;
    }

    public final void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public final void setEngTitle(String engTitle) {
        this.engTitle = engTitle;
    }

    public final void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public final void setIListenTypeId(String iListenTypeId) {
        this.iListenTypeId = iListenTypeId;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setIntro(String intro) {
        this.intro = intro;
    }

    public final void setLevel(String level) {
        this.level = level;
    }

    public final void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public final void setLimitedCount(Integer limitedCount) {
        this.limitedCount = limitedCount;
    }

    public final void setListeningId(String listeningId) {
        this.listeningId = listeningId;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPlanned(Boolean isPlanned) {
        this.isPlanned = isPlanned;
    }

    public final void setPrice(Float price) {
        this.price = price;
    }

    public final void setRanking(Integer ranking) {
        this.ranking = ranking;
    }

    public final void setSelectNeeded(Boolean isSelectNeeded) {
        this.isSelectNeeded = isSelectNeeded;
    }

    public final void setSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }

    public final void setSign(String sign) {
        this.sign = sign;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public final void setStartDateLabel(String startDateLabel) {
        this.startDateLabel = startDateLabel;
    }

    public final void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setTopic(String topic) {
        this.topic = topic;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setUserIeltsBookId(Integer userIeltsBookId) {
        this.userIeltsBookId = userIeltsBookId;
    }

    public final void setViewCount(Integer viewCount) {
        this.viewCount = viewCount;
    }

    public final void setWatchCount(String watchCount) {
        this.watchCount = watchCount;
    }

    public final void setWeChateNo(String weChateNo) {
        this.weChateNo = weChateNo;
    }

    /**
     * Builds a new ListenerDetailBean.DataBean on every call from this item's listening fields.
     * For example, listeningId "12" and iListenTypeId "3" yield a bean with IListenId "12", TypeId
     * "3" and position -1.
     */
    public final ListenerDetailBean.DataBean toListenerDetailBean() {
        ListenerDetailBean.DataBean bean = new ListenerDetailBean.DataBean();
        bean.setIListenId(this.listeningId);
        // A null that clears audioTime and content whatever the constructor set, so this item's
        // own audioTime is not carried over.
        bean.setAudioTime(null);
        // Only the URLs, the two titles and the two identifiers are copied. Every other field of
        // this item, such as price or tag, is left behind.
        bean.setAudioUrl(this.audioUrl);
        bean.setChnTitle(this.chnTitle);
        bean.setContent(null);
        bean.setEngTitle(this.engTitle);
        // The picture travels only as imageUrl; imageBytes is set to null explicitly rather than
        // left to whatever the constructor chose.
        bean.setImageBytes(null);
        // This class has no position of its own to pass on, so every converted bean gets the fixed
        // value -1.
        bean.setPosition(-1);
        bean.setTypeId(this.iListenTypeId);
        bean.setImageUrl(this.imageUrl);
        return bean;
    }


}
