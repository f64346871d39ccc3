package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

/**
 * A page of earlier comments of a live lesson, oldest first. The time of the first comment is
 * the end time of the next page; role 1 marks a student.
 */
public class LiveChatMessBean {

    private List<CommentsBean> comments;

    public List<CommentsBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentsBean> comments) {
        this.comments = comments;
    }

    public static class CommentsBean {

        private String time;
        private String userName;
        private String content;
        private int role;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }
    }
}
