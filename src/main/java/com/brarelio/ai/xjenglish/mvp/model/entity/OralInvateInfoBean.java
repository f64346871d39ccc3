/*
 * Groups one InvateInfoBean (title, content, image URL and invite URL), a list of InvateUsersBean
 * entries (phone number and picture URL), an integer paid flag and a VIP end time as text. Both
 * nested types are static, so each can be created without an outer instance. The outer class only
 * stores references to them and adds no logic.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class OralInvateInfoBean {

    private InvateInfoBean invateInfo;
    /**
     * Null until set; code that iterates it needs a null check first.
     */
    private List<InvateUsersBean> invateUsers;
    /**
     * A plain int, so it reads 0 when never set; nothing in this class interprets its values.
     */
    private int isPayed;
    private String vipEndTime;

    public InvateInfoBean getInvateInfo() {
        return invateInfo;
    }

    public List<InvateUsersBean> getInvateUsers() {
        return invateUsers;
    }

    public int getIsPayed() {
        return isPayed;
    }

    public String getVipEndTime() {
        return vipEndTime;
    }

    public void setInvateInfo(InvateInfoBean invateInfo) {
        this.invateInfo = invateInfo;
    }

    public void setInvateUsers(List<InvateUsersBean> invateUsers) {
        this.invateUsers = invateUsers;
    }

    public void setIsPayed(int isPayed) {
        this.isPayed = isPayed;
    }

    public void setVipEndTime(String vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public static class InvateInfoBean {

        private String content;
        private String imageUrl;
        private String invateUrl;
        private String title;

        public String getContent() {
            return content;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getInvateUrl() {
            return invateUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setInvateUrl(String invateUrl) {
            this.invateUrl = invateUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class InvateUsersBean {

        private String phoneNumber;
        private String profilePicUrl;

        /**
         * The only constructor takes both values, so InvateUsersBean has no no-argument form; the
         * phone number comes first and the picture URL second.
         */
        public InvateUsersBean(String phoneNumber, String profilePicUrl) {
            this.profilePicUrl = profilePicUrl;
            this.phoneNumber = phoneNumber;
        }


        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getProfilePicUrl() {
            return profilePicUrl;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public void setProfilePicUrl(String profilePicUrl) {
            this.profilePicUrl = profilePicUrl;
        }
    }
}
