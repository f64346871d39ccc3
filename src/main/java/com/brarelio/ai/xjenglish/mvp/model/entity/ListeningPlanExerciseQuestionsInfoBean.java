/*
 * Describes one question: its ids, display text, options, correct answers, the user's answer and
 * mark, plus media and timing fields, all in private fields behind final accessors. The class is
 * final and Serializable. Its field types are String, Integer and ArrayList<String>, which all
 * serialize, so a whole instance can be written without extra handling. The numeric fields are
 * boxed Integers, so they can be null, whereas a primitive int would default to 0.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 新题目列表实体
 */
public final class ListeningPlanExerciseQuestionsInfoBean implements Serializable {
	/**
	 * 所属试题编号
	 **/
	private Integer quesId;
	/**
	 * 试题题号
	 **/
	private Integer itemId;
	/**
	 * 用户填答时的题号
	 **/
	private String numberStr;
	/**
	 * 音频链接
	 **/
	private String audioUrl;
	/**
	 * 试题显示文字
	 ***/
	private String stem;
	/**
	 * 选项内容
	 **/
	private ArrayList<String> options;
	/**
	 * 大题标签
	 **/
	private String quesType;
	/**
	 * 小题标签
	 **/
	private String smallName;
	/**
	 * 大题标名
	 **/
	private String typeName;
	// Read by ListeningKeyWordsActivity, which labels each typeName with it.
	private String level;
	/**
	 * 用户得分
	 **/
	private String mark;

	/**
	 * Kept apart from itemsDesc, with its own getDesc and setDesc. Nothing here copies one into
	 * the other.
	 */
	private String desc;
	/**
	 * 扣分原因
	 **/
	private String itemsDesc;
	/**
	 * 所属大题类型,0,1选择题、是非题,2填空题
	 *
	 **/
	private Integer type;
	/**
	 * 答案
	 **/
	private ArrayList<String> answer;
	/**
	 * 题目显示文字解析
	 **/
	private String examSite;
	//	听两遍，看图说话
	/**
	 * 图片
	 **/
	private String imgInfo;
	//	听两遍，看图说话
	/**
	 * 整篇要点描述
	 **/
	private String prompt;
	//	听两遍，听短对话写一个
	/**
	 * 倒计时
	 **/
	private Integer timeout;
	/**
	 * 是否正确
	 **/
	private Integer isRight;
	/**
	 * 用户填答
	 **/
	private String userAnswer;

	/**
	 * Returns the stored list itself, so adding to or clearing it changes the answer held by this
	 * bean. getOptions behaves the same way.
	 */
	public final ArrayList<String> getAnswer() {
		return answer;
	}

	public final String getAudioUrl() {
		return audioUrl;
	}

	public final String getDesc() {
		return desc;
	}

	public final String getExamSite() {
		return examSite;
	}

	public final String getImgInfo() {
		return imgInfo;
	}

	public final Integer getItemId() {
		return itemId;
	}

	public final String getItemsDesc() {
		return itemsDesc;
	}

	public final String getMark() {
		return mark;
	}

	public final String getNumberStr() {
		return numberStr;
	}

	public final ArrayList<String> getOptions() {
		return options;
	}

	public final String getPrompt() {
		return prompt;
	}

	public final Integer getQuesId() {
		return quesId;
	}

	public final String getQuesType() {
		return quesType;
	}

	public final String getSmallName() {
		return smallName;
	}

	public final String getStem() {
		return stem;
	}

	/**
	 * Boxed, so null means the value was never set, which is different from an explicit 0.
	 */
	public final Integer getTimeout() {
		return timeout;
	}

	/**
	 * May return null. The field's note lists the values 0, 1 and 2, but setType accepts any
	 * Integer without checking it.
	 */
	public final Integer getType() {
		return type;
	}

	public final String getLevel() {
		return level;
	}

	public final String getTypeName() {
		return typeName;
	}

	public final String getUserAnswer() {
		return userAnswer;
	}

	/**
	 * Named like a boolean getter but returns an Integer that may be null. A condition must
	 * therefore compare it with equals and guard against null rather than use it directly.
	 */
	public final Integer isRight() {
		return isRight;
	}

	public final void setAnswer(ArrayList<String> answer) {
		this.answer = answer;
	}

	public final void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public final void setDesc(String desc) {
		this.desc = desc;
	}

	public final void setExamSite(String examSite) {
		this.examSite = examSite;
	}

	public final void setImgInfo(String imgInfo) {
		this.imgInfo = imgInfo;
	}

	public final void setItemId(Integer itemId) {
		this.itemId = itemId;
	}

	public final void setItemsDesc(String itemsDesc) {
		this.itemsDesc = itemsDesc;
	}

	public final void setMark(String mark) {
		this.mark = mark;
	}

	public final void setNumberStr(String numberStr) {
		this.numberStr = numberStr;
	}

	public final void setOptions(ArrayList<String> options) {
		this.options = options;
	}

	public final void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public final void setQuesId(Integer quesId) {
		this.quesId = quesId;
	}

	public final void setQuesType(String quesType) {
		this.quesType = quesType;
	}

	/**
	 * Writes the same field that isRight() reads.
	 */
	public final void setRight(Integer right) {
		isRight = right;
	}

	public final void setSmallName(String smallName) {
		this.smallName = smallName;
	}

	public final void setStem(String stem) {
		this.stem = stem;
	}

	public final void setTimeout(Integer timeout) {
		this.timeout = timeout;
	}

	public final void setType(Integer type) {
		this.type = type;
	}

	public final void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public final void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}
}
