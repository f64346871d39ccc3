/*
 * Holds an audio URL, an item id, a question-type string, a timeout and a type string, with final
 * accessors and no logic.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class ListeningPlanExerciseZhenTellQuestionInfoBean {
	private String audioUrl;
	private Integer itemId;
	private String quesType;
	private Integer timeout;
	/**
	 * A String here, whereas ListeningPlanExerciseQuestionsInfoBean keeps type as an Integer, so a
	 * value from one cannot be assigned to the other without conversion.
	 */
	private String type;

	public final String getAudioUrl() {
		return audioUrl;
	}

	public final Integer getItemId() {
		return itemId;
	}

	public final String getQuesType() {
		return quesType;
	}

	public final Integer getTimeout() {
		return timeout;
	}

	public final String getType() {
		return type;
	}

	public final void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public final void setItemId(Integer itemId) {
		this.itemId = itemId;
	}

	public final void setQuesType(String quesType) {
		this.quesType = quesType;
	}

	public final void setTimeout(Integer timeout) {
		this.timeout = timeout;
	}

	public final void setType(String type) {
		this.type = type;
	}
}
