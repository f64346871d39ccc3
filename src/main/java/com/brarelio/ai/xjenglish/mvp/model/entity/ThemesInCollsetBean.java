/*
 * Describes one collection set: the owner's avatar and nickname, a SetInfoBean with the set's
 * name, picture, numeric id and topic count, and the list of IeltsPractiseQuestion items in the
 * set. Neither class implements Serializable. Every method only reads or writes one field.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class ThemesInCollsetBean {

    private String avatar;
    private String nickname;
    private SetInfoBean setInfo;
    private List<IeltsPractiseQuestion> themeInfo;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public SetInfoBean getSetInfo() {
        return setInfo;
    }

    public List<IeltsPractiseQuestion> getThemeInfo() {
        return themeInfo;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSetInfo(SetInfoBean setInfo) {
        this.setInfo = setInfo;
    }

    public void setThemeInfo(List<IeltsPractiseQuestion> themeInfo) {
        this.themeInfo = themeInfo;
    }

    public static class SetInfoBean {

        private String name;
        private String profilePic;
        private int setId;
        /**
         * Stored separately from themeInfo, so nothing keeps the two equal: a set with topicsCount
         * 5 may hold any number of questions in that list.
         */
        private int topicsCount;

        public String getName() {
            return name;
        }

        public String getProfilePic() {
            return profilePic;
        }

        public int getSetId() {
            return setId;
        }

        public int getTopicsCount() {
            return topicsCount;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProfilePic(String profilePic) {
            this.profilePic = profilePic;
        }

        public void setSetId(int setId) {
            this.setId = setId;
        }

        public void setTopicsCount(int topicsCount) {
            this.topicsCount = topicsCount;
        }
    }
}
