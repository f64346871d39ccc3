package com.brarelio.ai.xjenglish.mvp.contract;

/**
 * Adds no members to com.jess.arms.mvp.IModel.
 */
public interface BaseModelContract extends com.jess.arms.mvp.IModel {

}
