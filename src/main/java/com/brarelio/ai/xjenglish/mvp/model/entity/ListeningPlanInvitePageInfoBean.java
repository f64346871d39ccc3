/*
 * Combines a shared flag, two day counters and one ListeningPlanInviteInfoBean, with final
 * accessors on a final class.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * 邀请好友
 */
public final class ListeningPlanInvitePageInfoBean {
	/**
	 * 首页分享成功
	 **/
	private Integer isShared = 0;
	/**
	 * 签到天数+邀请的好友数
	 **/
	private int invateDays;
	/**
	 * 分享
	 **/
	private ListeningPlanInviteInfoBean invateInfo;
	/**
	 * 签到天数
	 **/
	private int signDays;

	/**
	 * Kept apart from signDays, and no arithmetic links the two fields. For example, setting
	 * signDays to 5 leaves invateDays unchanged.
	 */
	public final int getInvateDays() {
		return invateDays;
	}

	public final ListeningPlanInviteInfoBean getInvateInfo() {
		return invateInfo;
	}

	public final int getSignDays() {
		return signDays;
	}

	/**
	 * Returns the Integer field, which starts at 0 rather than null, so it unboxes without error
	 * unless setShared(null) has been called.
	 */
	public final Integer isShared() {
		return isShared;
	}

	public final void setInvateDays(int invateDays) {
		this.invateDays = invateDays;
	}

	public final void setInvateInfo(ListeningPlanInviteInfoBean invateInfo) {
		this.invateInfo = invateInfo;
	}

	public final void setShared(Integer shared) {
		isShared = shared;
	}

	public final void setSignDays(int signDays) {
		this.signDays = signDays;
	}
}
