package com.brarelio.ai.xjenglish.mvp.model.entity

/**
 * Wraps the list of dated question sections, each a MyWriteBean.
 */
data class MyWriteData (
    var records : ArrayList<MyWriteBean>
)
