/*
 * Pairs a boxed countDown flag with one ListeningPracticePageInfoBean section. Both start null.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * 开始分节考试
 */
public final class ListeningPlanBegainSectionExaminationBean {
	/**
	 * A Boolean, so check it for null before unboxing it in a condition.
	 */
	private Boolean countDown;
	private ListeningPracticePageInfoBean section;

	public final Boolean getCountDown() {
		return countDown;
	}

	public final ListeningPracticePageInfoBean getSection() {
		return section;
	}

	public final void setCountDown(Boolean countDown) {
		this.countDown = countDown;
	}

	public final void setSection(ListeningPracticePageInfoBean section) {
		this.section = section;
	}
}
