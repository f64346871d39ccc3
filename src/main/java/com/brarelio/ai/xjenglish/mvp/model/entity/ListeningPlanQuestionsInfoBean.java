/*
 * Holds one test id, a report URL, an audio URL string and a list of ListeningPracticePageInfoBean
 * sections, with final accessors on a final Serializable class.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 专属听力列表
 */
public final class ListeningPlanQuestionsInfoBean implements Serializable {
	private String reportPageUrl;
	private String audioForCheckMachine;
	private Integer testId;
	/**
	 * The setter keeps the caller's list and the getter returns it, so both sides share one list.
	 * It is null until set, so check it before iterating. Serializing also requires the list and
	 * its elements to be serializable.
	 */
	private List<ListeningPracticePageInfoBean> sections;

	public final String getAudioForCheckMachine() {
		return audioForCheckMachine;
	}

	public final String getReportPageUrl() {
		return reportPageUrl;
	}

	public final List<ListeningPracticePageInfoBean> getSections() {
		return sections;
	}

	public final Integer getTestId() {
		return testId;
	}

	public final void setAudioForCheckMachine(String audioForCheckMachine) {
		this.audioForCheckMachine = audioForCheckMachine;
	}

	public final void setReportPageUrl(String reportPageUrl) {
		this.reportPageUrl = reportPageUrl;
	}

	public final void setSections(List<ListeningPracticePageInfoBean> sections) {
		this.sections = sections;
	}

	public final void setTestId(Integer testId) {
		this.testId = testId;
	}
}
