/*
 * Keeps the tag view given at construction and exposes SetTagModel as TagContract.TagModel.
 */
package com.brarelio.ai.xjenglish.evaluation.di;

import com.brarelio.ai.xjenglish.mvp.contract.tag.TagContract;
import com.brarelio.ai.xjenglish.mvp.model.evluation.SetTagModel;

public class SetTagModule {
    private TagContract.TagView view;

    public SetTagModule(TagContract.TagView view) {
        this.view = view;
    }

    TagContract.TagView provideView() {
        return view;
    }

    TagContract.TagModel provideContract(SetTagModel model) {
        return model;
    }
}
