package com.brarelio.ai.xjenglish.mvp.model.entity

/**
 * Where the report of a speaking mock exam stands: 0 ready, 1 generation failed, 2 still being
 * generated.
 */
class ExamReportStatusBean {
    var status: Int = 0
}
