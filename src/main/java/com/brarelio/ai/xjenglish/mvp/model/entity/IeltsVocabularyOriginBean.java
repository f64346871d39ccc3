/*
 * Carries a two-level book catalogue: the outer bookList is a list of tagged groups
 * (BookListBeanX), and each group holds its own ArrayList of BookListBean books. All three classes
 * implement Serializable, so a whole tree can go through Java serialization as long as every
 * object it reaches, including the IeltsWordSelectTypeBean items in selectItems, is serializable
 * too. BookListBean repeats most IeltsVocabularyBean fields, but it holds bookId and quantity as
 * ints and adds per-user progress fields. Nothing in these classes converts between the two.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class IeltsVocabularyOriginBean implements Serializable {

    /**
     * Outer level, with one entry per tagged group rather than per book; it is null until set or
     * filled by a deserializer.
     */
    private List<BookListBeanX> bookList;

    public final List<BookListBeanX> getBookList() {
        return bookList;
    }

    public final void setBookList(List<BookListBeanX> bookList) {
        this.bookList = bookList;
    }

    /**
     * A group of books under a single tag string.
     */
    public static final class BookListBeanX implements Serializable {

        /**
         * Same field name as the outer list but one level down, holding books rather than groups;
         * getBookList on each class returns a different element type.
         */
        private ArrayList<BookListBean> bookList;
        private String tag;

        public final ArrayList<BookListBean> getBookList() {
            return bookList;
        }

        public final String getTag() {
            return tag;
        }

        public final void setBookList(ArrayList<BookListBean> bookList) {
            this.bookList = bookList;
        }

        public final void setTag(String tag) {
            this.tag = tag;
        }

        public static final class BookListBean implements Serializable {

            /**
             * An int, so an unset id reads as 0, whereas IeltsVocabularyBean keeps bookId as a
             * String.
             */
            private int bookId;
            private String title;
            private String imageUrl;
            /**
             * An int here but text in IeltsVocabularyBean; left unset it stays 0.
             */
            private int quantity;
            private boolean isHasFrequency;//是否有高频表
            private boolean isPlanned;
            private ArrayList<IeltsWordSelectTypeBean> selectItems;
            /**
             * Boxed, so null can stand for no value; unboxing a null into an int throws
             * NullPointerException.
             */
            private Integer learnedBookWordCount;
            private String userIeltsBookId;//计划书ID
            /**
             * Boxed like learnedBookWordCount; isReview() returns the Boolean itself, so a null
             * here throws if used directly as an if condition.
             */
            private Boolean isReview;//是否复习
            private String wordBookUserCount;//有使用此计划用户数量
            private String pronType;//UK/US


            public final int getBookId() {
                return bookId;
            }

            public final String getImageUrl() {
                return imageUrl;
            }

            public final Integer getLearnedBookWordCount() {
                return learnedBookWordCount;
            }

            public final String getPronType() {
                return pronType;
            }

            public final int getQuantity() {
                return quantity;
            }

            public final ArrayList<IeltsWordSelectTypeBean> getSelectItems() {
                return selectItems;
            }

            public final String getTitle() {
                return title;
            }

            public final String getUserIeltsBookId() {
                return userIeltsBookId;
            }

            public final String getWordBookUserCount() {
                return wordBookUserCount;
            }

            public final boolean isHasFrequency() {
                return isHasFrequency;
            }

            public final boolean isPlanned() {
                return isPlanned;
            }

            public final Boolean isReview() {
                return isReview;
            }

            public final void setBookId(int bookId) {
                this.bookId = bookId;
            }

            /**
             * Writes the isHasFrequency field, so the getter isHasFrequency and this setter share
             * one flag despite their differing names.
             */
            public final void setHasFrequency(boolean hasFrequency) {
                isHasFrequency = hasFrequency;
            }

            public final void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public final void setLearnedBookWordCount(Integer learnedBookWordCount) {
                this.learnedBookWordCount = learnedBookWordCount;
            }

            public final void setPlanned(boolean planned) {
                isPlanned = planned;
            }

            public final void setPronType(String pronType) {
                this.pronType = pronType;
            }

            public final void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public final void setReview(Boolean review) {
                isReview = review;
            }

            public final void setSelectItems(ArrayList<IeltsWordSelectTypeBean> selectItems) {
                this.selectItems = selectItems;
            }

            public final void setTitle(String title) {
                this.title = title;
            }

            public final void setUserIeltsBookId(String userIeltsBookId) {
                this.userIeltsBookId = userIeltsBookId;
            }

            public final void setWordBookUserCount(String wordBookUserCount) {
                this.wordBookUserCount = wordBookUserCount;
            }
        }
    }
}
