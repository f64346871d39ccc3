package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * The answer to a committed writing answer. Callers only look at the envelope's code, so no
 * field is read.
 */
public class AnswerCommitBean {
}
