/*
 * Adds no members to BaseJson and only fixes its type argument to Object.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class SmsResponse extends BaseJson<Object> {
}
