package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * The answer to a like, report, delete or thinking-note request on an IELTS answer. Callers only
 * look at the envelope's code, so no field is read.
 */
public class IeltsLikeStatusBean {
}
