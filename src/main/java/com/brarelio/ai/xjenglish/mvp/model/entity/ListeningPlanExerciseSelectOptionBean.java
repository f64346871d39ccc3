/*
 * Holds one choice question: its ids, stem, options, correct answers, answer sentence ids, the
 * user's answer, an analysis text, a group index and a correctness value. Accessors are final and
 * do no checking or copying. The correct answers are typed List<String>, but userAnswer is typed
 * ArrayList<String>.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 新选择题实体
 */
public final class ListeningPlanExerciseSelectOptionBean {

	private Integer itemId;
	private String itemsDesc;
	private String numberStr;
	/**
	 * A separate list from options and answer. Nothing here checks that its ids line up with
	 * either of them.
	 */
	private List<Integer> answerSentenceIds;
	private List<String> options;
	private List<String> answer;
	/**
	 * Typed ArrayList, so setUserAnswer rejects a plain List such as the result of Arrays.asList.
	 * Such a list must first be copied into a new ArrayList.
	 */
	private ArrayList<String> userAnswer;
	private String analysis;
	private String stem;
	private Integer groupIndex;
	private Integer isRight;

	public final String getAnalysis() {
		return analysis;
	}

	public final List<String> getAnswer() {
		return answer;
	}

	public final List<Integer> getAnswerSentenceIds() {
		return answerSentenceIds;
	}

	public final Integer getGroupIndex() {
		return groupIndex;
	}

	public final Integer getItemId() {
		return itemId;
	}

	public final String getItemsDesc() {
		return itemsDesc;
	}

	public final String getNumberStr() {
		return numberStr;
	}

	public final List<String> getOptions() {
		return options;
	}

	public final String getStem() {
		return stem;
	}

	public final ArrayList<String> getUserAnswer() {
		return userAnswer;
	}

	/**
	 * Returns the Integer correctness value, which is null until setRight is called.
	 */
	public final Integer isRight() {
		return isRight;
	}

	public final void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public final void setAnswer(List<String> answer) {
		this.answer = answer;
	}

	public final void setAnswerSentenceIds(List<Integer> answerSentenceIds) {
		this.answerSentenceIds = answerSentenceIds;
	}

	public final void setGroupIndex(Integer groupIndex) {
		this.groupIndex = groupIndex;
	}

	public final void setItemId(Integer itemId) {
		this.itemId = itemId;
	}

	public final void setItemsDesc(String itemsDesc) {
		this.itemsDesc = itemsDesc;
	}

	public final void setNumberStr(String numberStr) {
		this.numberStr = numberStr;
	}

	public final void setOptions(List<String> options) {
		this.options = options;
	}

	public final void setRight(Integer right) {
		isRight = right;
	}

	public final void setStem(String stem) {
		this.stem = stem;
	}

	public final void setUserAnswer(ArrayList<String> userAnswer) {
		this.userAnswer = userAnswer;
	}
}
