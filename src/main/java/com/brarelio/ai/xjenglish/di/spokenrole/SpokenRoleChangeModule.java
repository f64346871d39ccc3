/*
 * Holds the AudioScoreView passed at construction and hands it back from getView, while bindModel
 * returns a SpokenItemRoleChangeModel unchanged under its AudioScoreModel contract type.
 */
package com.brarelio.ai.xjenglish.di.spokenrole;

import com.brarelio.ai.xjenglish.mvp.contract.audioscore.AudioScoreContract;
import com.brarelio.ai.xjenglish.mvp.model.spokenlanguage.SpokenItemRoleChangeModel;

public class SpokenRoleChangeModule {
    private AudioScoreContract.AudioScoreView view;

    public SpokenRoleChangeModule(AudioScoreContract.AudioScoreView view) {
        this.view = view;
    }


    AudioScoreContract.AudioScoreModel bindModel(SpokenItemRoleChangeModel model) {
        return model;
    }

    AudioScoreContract.AudioScoreView getView() {
        return view;
    }
}
