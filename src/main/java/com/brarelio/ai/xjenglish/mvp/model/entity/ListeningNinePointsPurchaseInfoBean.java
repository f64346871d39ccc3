/*
 * Holds three URL strings and a purchase status. Both the class and its accessors are final, so
 * neither can be extended or overridden.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * 九点听力购买信息
 */
public final class ListeningNinePointsPurchaseInfoBean {
	private String landingPageUrl;
	private String logisticsPageUrl;
	/**
	 * A boxed Boolean, so it can be null as well as true or false. A test such as if
	 * (getPurchaseStatus()) throws NullPointerException when the value was never set.
	 */
	private Boolean purchaseStatus;
	private String purchaseUrl;

	public final String getLandingPageUrl() {
		return landingPageUrl;
	}

	public final String getLogisticsPageUrl() {
		return logisticsPageUrl;
	}

	public final Boolean getPurchaseStatus() {
		return purchaseStatus;
	}

	public final String getPurchaseUrl() {
		return purchaseUrl;
	}

	public final void setLandingPageUrl(String landingPageUrl) {
		this.landingPageUrl = landingPageUrl;
	}

	public final void setLogisticsPageUrl(String logisticsPageUrl) {
		this.logisticsPageUrl = logisticsPageUrl;
	}

	public final void setPurchaseStatus(Boolean purchaseStatus) {
		this.purchaseStatus = purchaseStatus;
	}

	public final void setPurchaseUrl(String purchaseUrl) {
		this.purchaseUrl = purchaseUrl;
	}
}
