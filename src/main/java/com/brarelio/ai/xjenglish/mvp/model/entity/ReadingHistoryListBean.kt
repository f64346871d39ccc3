package com.brarelio.ai.xjenglish.mvp.model.entity

/**
 * One page of the reading practice history.
 */
class ReadingHistoryListBean {
    var history: ArrayList<HistoryBean> = ArrayList()
}
