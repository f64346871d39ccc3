/*
 * Declares an empty interface that extends com.jess.arms.mvp.IModel and adds nothing.
 */
package com.brarelio.ai.xjenglish.mvp.contract;

public interface BaseViewContract extends com.jess.arms.mvp.IModel {

}
