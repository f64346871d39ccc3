/*
 * Names the three kinds of ad page the app tells apart.
 */
package com.brarelio.ai.xjenglish.app.utils;

/**
 * 广告页类型
 */
public enum AdType {
    refresh,
    boot,
    daily,
}
