package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The type Ielts exam choice bean.
 */
public final class IeltsExamChoiceBean implements Serializable {
    /**
     * Serializable with no serialVersionUID, so the ID is computed from the class shape. Adding,
     * removing or retyping a field makes copies serialized earlier fail to read.
     */
    private String name;

    private String imageUrl;

    /**
     * Declared as ArrayList rather than List, so the declared field type is itself Serializable. A
     * replacement type must stay serializable.
     */
    private ArrayList<String> tags;

    private String introduce;

    private String choice;

    /**
     * Gets choice.
     *
     * @return the choice
     */
    public final String getChoice() {
        return choice;
    }

    /**
     * Sets choice.
     *
     * @param choice the choice
     */
    public final void setChoice(String choice) {
        this.choice = choice;
    }

    /**
     * Gets image url.
     *
     * @return the image url
     */
    public final String getImageUrl() {
        return imageUrl;
    }

    /**
     * Sets image url.
     *
     * @param imageUrl the image url
     */
    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Gets introduce.
     *
     * @return the introduce
     */
    public final String getIntroduce() {
        return introduce;
    }

    /**
     * Sets introduce.
     *
     * @param introduce the introduce
     */
    public final void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    /**
     * Gets name.
     *
     * @return the name
     */
    public final String getName() {
        return name;
    }

    /**
     * Sets name.
     *
     * @param name the name
     */
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Gets tags.
     *
     * @return the tags
     */
    public final ArrayList<String> getTags() {
        return tags;
    }

    /**
     * Sets tags.
     *
     * @param tags the tags
     */
    public final void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }
}
