/*
 * Wraps a list of card entries, each with a background image, button label, H5 URL, title and
 * subtitle, all held as Strings. The outer list is null until setCardsInfo is called, and each
 * card field is null until its own setter runs. Neither level copies or checks what it is given.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class BoutiqueCourseBean {


    private List<CardsInfoBean> cardsInfo;

    public List<CardsInfoBean> getCardsInfo() {
        return cardsInfo;
    }

    public void setCardsInfo(List<CardsInfoBean> cardsInfo) {
        this.cardsInfo = cardsInfo;
    }

    /**
     * Every field is a String stored exactly as given, so an empty string and null remain distinct
     * values.
     */
    public static class CardsInfoBean {

        private String bgImg;
        private String btnLabel;
        private String h5Url;
        private String subTitle;
        private String title;

        public String getBgImg() {
            return bgImg;
        }

        public void setBgImg(String bgImg) {
            this.bgImg = bgImg;
        }

        public String getBtnLabel() {
            return btnLabel;
        }

        public void setBtnLabel(String btnLabel) {
            this.btnLabel = btnLabel;
        }

        public String getH5Url() {
            return h5Url;
        }

        public void setH5Url(String h5Url) {
            this.h5Url = h5Url;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
