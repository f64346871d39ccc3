package com.brarelio.ai.xjenglish.mvp.ui.holder.homeconversation;

import java.io.Serializable;

/** Study time of the study status card, as the server sends it: hours and minutes as text. */
public class LearningTime implements Serializable {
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
