/*
 * Holds one entry for a multi-layout RecyclerView word-book list. getItemType gives the
 * MultiItemEntity adapter itemType, which it uses to pick a layout, and spanSize carries the grid
 * column span. The two-argument constructor sets only those two values. The nine-argument one adds
 * book data and defaults wordBookUserCount to "0" and pronType to "UK", and the eleven-argument
 * one stores every value as given. Accessors read and write fields directly, with no checks or
 * copies.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

public class IeltsVocabularyBean implements MultiItemEntity {

    private int itemType;//代表多种不同的样式 多布局必须字段
    private int spanSize;//代表RecyclerView的一行所占的全部样式
    private String bookId;//书籍ID
    private String title;//标题
    /**
     * Stored as text here, while IeltsVocabularyOriginBean.BookListBean keeps quantity as an int,
     * so building this bean from that one needs a conversion.
     */
    private String quantity;//单词数量
    private String imageUrl;//标题图

    private boolean isPlanned;//是否已经开通
    private boolean hasFrequency;//是否有高频表
    private ArrayList<IeltsWordSelectTypeBean> selectItems;//选词方式列表

    private String wordBookUserCount;//有使用此计划用户数量
    private String pronType;//UK/US

    /**
     * Candidate itemType values; nothing restricts itemType to them, so getItemType reports any
     * int given to a constructor or setItemType as is.
     */
    public static final int WORDS = 1;
    public static final int BOOK = 2;

    /**
     * Candidate spanSize values, each equal to the number in its name; setSpanSize and the
     * constructors likewise accept any int.
     */
    public static final int WORDS_SPAN_SIZE_1 = 1;
    public static final int WORDS_SPAN_SIZE_2 = 2;
    public static final int WORDS_SPAN_SIZE_3 = 3;
    public static final int WORDS_SPAN_SIZE_4 = 4;

    /**
     * Carries only layout data: every String field and selectItems stay null and both flags stay
     * false, so getters on such an item need null checks.
     */
    public IeltsVocabularyBean(int itemType, int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    /**
     * Fills wordBookUserCount with "0" and pronType with "UK", so those getters return text even
     * though the caller gave none.
     */
    public IeltsVocabularyBean(int itemType, int spanSize, String bookId, String title, String quantity, String imageUrl, boolean isPlanned, boolean hasFrequency, ArrayList<IeltsWordSelectTypeBean> selectItems) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.bookId = bookId;
        this.title = title;
        this.quantity = quantity;
        this.imageUrl = imageUrl;
        this.isPlanned = isPlanned;
        this.hasFrequency = hasFrequency;
        this.selectItems = selectItems;
        this.wordBookUserCount = "0";
        this.pronType = "UK";
    }

    /**
     * Stores each argument unchanged, so a null wordBookUserCount or pronType stays null, unlike
     * the nine-argument form.
     */
    public IeltsVocabularyBean(int itemType, int spanSize, String bookId, String title, String quantity, String imageUrl, boolean isPlanned, boolean hasFrequency, ArrayList<IeltsWordSelectTypeBean> selectItems, String wordBookUserCount, String pronType) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.bookId = bookId;
        this.title = title;
        this.quantity = quantity;
        this.imageUrl = imageUrl;
        this.isPlanned = isPlanned;
        this.hasFrequency = hasFrequency;
        this.selectItems = selectItems;
        this.wordBookUserCount = wordBookUserCount;
        this.pronType = pronType;
    }

    public String getBookId() {
        return bookId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getPronType() {
        return pronType;
    }

    public String getQuantity() {
        return quantity;
    }

    public ArrayList<IeltsWordSelectTypeBean> getSelectItems() {
        return selectItems;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public String getTitle() {
        return title;
    }

    public String getWordBookUserCount() {
        return wordBookUserCount;
    }

    public boolean isHasFrequency() {
        return hasFrequency;
    }

    public boolean isPlanned() {
        return isPlanned;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setHasFrequency(boolean hasFrequency) {
        this.hasFrequency = hasFrequency;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setPlanned(boolean planned) {
        isPlanned = planned;
    }

    public void setPronType(String pronType) {
        this.pronType = pronType;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setSelectItems(ArrayList<IeltsWordSelectTypeBean> selectItems) {
        this.selectItems = selectItems;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWordBookUserCount(String wordBookUserCount) {
        this.wordBookUserCount = wordBookUserCount;
    }
}
