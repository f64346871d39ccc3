package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

/**
 * The chat comments of a recorded live lesson within a time range; each comment carries its
 * offset from the start of the lesson, so playback can show it at the moment it was sent.
 */
public class ChatMessBean {

    private List<CommentsBean> comments;

    public List<CommentsBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentsBean> comments) {
        this.comments = comments;
    }

    public static class CommentsBean {

        private long timelongFromStart;
        private String userName;
        private String content;

        public long getTimelongFromStart() {
            return timelongFromStart;
        }

        public void setTimelongFromStart(long timelongFromStart) {
            this.timelongFromStart = timelongFromStart;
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
    }
}
