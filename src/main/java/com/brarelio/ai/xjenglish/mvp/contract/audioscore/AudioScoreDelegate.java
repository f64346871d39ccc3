/*
 * Empty marker interface that only inherits the members of IModel.
 */
package com.brarelio.ai.xjenglish.mvp.contract.audioscore;

import com.jess.arms.mvp.IModel;

public interface AudioScoreDelegate  extends IModel {

}
