/*
 * Describes one home-page module as a serializable holder: name, type and intro strings, a list of
 * MainPageModuleInfo entries, a rank and a hidden flag, two lists of ListeningTypeBean and two
 * MainPageCourseInfoBean blocks. Nothing is computed. Every getter returns the stored reference,
 * so a caller that edits a returned list edits this module.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The class itself is not final but all of its accessors are, so a subclass can add fields yet
 * cannot change how these are read or written.
 */
public class MainPageBaseModule implements Serializable {

    private String name;
    private String type;
    private String intro;
    /**
     * Declared as ArrayList rather than List, so setInfo accepts only an ArrayList or a subclass
     * of it.
     */
    private ArrayList<MainPageModuleInfo> info;
    /**
     * A boxed Integer, unlike the String rank in MainISpaceBean. It is null until set, and
     * auto-unboxing a null throws NullPointerException.
     */
    private Integer rank;
    /**
     * Three-valued flag: Boolean.TRUE.equals(getHidden()) treats an unset value as false without
     * risking NullPointerException.
     */
    private Boolean hidden;
    private List<ListeningTypeBean> ninePointInfo;
    private List<ListeningTypeBean> typeList;
    private MainPageCourseInfoBean oralEnglishClass;//口语课
    private MainPageCourseInfoBean redTreasureBook;//红宝书


    public final Boolean getHidden() {
        return this.hidden;
    }

    public final ArrayList<MainPageModuleInfo> getInfo() {
        return this.info;
    }

    public final String getIntro() {
        return this.intro;
    }

    public final String getName() {
        return this.name;
    }

    public final List<ListeningTypeBean> getNinePointInfo() {
        return ninePointInfo;
    }

    public final MainPageCourseInfoBean getOralEnglishClass() {
        return this.oralEnglishClass;
    }

    public final Integer getRank() {
        return this.rank;
    }

    public final MainPageCourseInfoBean getRedTreasureBook() {
        return this.redTreasureBook;
    }

    public final String getType() {
        return this.type;
    }

    public final List<ListeningTypeBean> getTypeList() {
        return typeList;
    }

    public final void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public final void setInfo(ArrayList<MainPageModuleInfo> info) {
        this.info = info;
    }

    public final void setIntro(String intro) {
        this.intro = intro;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setNinePointInfo(List<ListeningTypeBean> ninePointInfo) {
        this.ninePointInfo = ninePointInfo;
    }

    public final void setOralEnglishClass(MainPageCourseInfoBean oralEnglishClass) {
        this.oralEnglishClass = oralEnglishClass;
    }

    public final void setRank(Integer rank) {
        this.rank = rank;
    }

    public final void setRedTreasureBook(MainPageCourseInfoBean redTreasureBook) {
        this.redTreasureBook = redTreasureBook;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setTypeList(List<ListeningTypeBean> typeList) {
        this.typeList = typeList;
    }
}
