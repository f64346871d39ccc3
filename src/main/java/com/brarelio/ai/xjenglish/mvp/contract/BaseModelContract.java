package com.brarelio.ai.xjenglish.mvp.contract;

/**
 * Adds no members to com.jess.arms.mvp.a_2.
 */
public interface BaseModelContract extends com.jess.arms.mvp.a_2 {

}
