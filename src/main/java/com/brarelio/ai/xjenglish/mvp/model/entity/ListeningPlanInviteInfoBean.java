/*
 * Holds four strings, des, imageUrl, invateUrl and title, each null until its setter runs, behind
 * final accessors that copy nothing. ListeningPlanInvitePageInfoBean holds one instance of this
 * class as its invateInfo.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * 邀请好友
 */
public final class ListeningPlanInviteInfoBean {
	private String des;
	private String imageUrl;
	private String invateUrl;
	private String title;

	public final String getDes() {
		return des;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final String getInvateUrl() {
		return invateUrl;
	}

	public final String getTitle() {
		return title;
	}

	public final void setDes(String des) {
		this.des = des;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final void setInvateUrl(String invateUrl) {
		this.invateUrl = invateUrl;
	}

	public final void setTitle(String title) {
		this.title = title;
	}
}
