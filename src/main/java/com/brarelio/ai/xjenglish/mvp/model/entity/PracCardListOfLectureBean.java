/*
 * Public class with no fields or methods; its instances carry no data.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class PracCardListOfLectureBean {
}
