/*
 * Package-private pair of public chinese and english String fields, with no accessors.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

class ParagraphsBean {
    public String chinese;
    public String english;
}
