/*
 * Lists the targets content can be shared to.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.spokenlanguage.base;

/**
 * 分享类型
 */
enum ShareType {
	QQ,
	WeChat,
	Moments
}
