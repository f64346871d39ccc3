/*
 * Holds a count kept as a String and a list of RedBookNodeListBean entries, each stored and
 * returned exactly as given, with no checks or conversion.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.ArrayList;

public class RedBookTopicInfoBean {
    private String jingdouCount;
    private ArrayList<RedBookNodeListBean> topicInfo;

    public String getJingdouCount() {
        return jingdouCount;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this bean.
     */
    public ArrayList<RedBookNodeListBean> getTopicInfo() {
        return topicInfo;
    }

    public void setJingdouCount(String jingdouCount) {
        this.jingdouCount = jingdouCount;
    }

    public void setTopicInfo(ArrayList<RedBookNodeListBean> topicInfo) {
        this.topicInfo = topicInfo;
    }
}
