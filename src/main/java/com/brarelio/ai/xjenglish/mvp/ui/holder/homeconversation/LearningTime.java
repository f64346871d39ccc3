package com.brarelio.ai.xjenglish.mvp.ui.holder.homeconversation;

/**
 * The learning time of the study-status card, split into hours and minutes as the server sends
 * them (text).
 */
public class LearningTime {
    private String hour;
    private String minute;

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }
}
