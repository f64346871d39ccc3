/*
 * Stores the AddressContract.View2 passed at construction. getView returns that reference
 * unchanged, and nothing else in the class assigns it.
 */
package com.brarelio.ai.xjenglish.di.module.evluation.fragment;

import com.brarelio.ai.xjenglish.mvp.profile.AddressContract;

/**
 * Holds the view of EvluationHotThreeFragment for its component.
 */
public class EvluationHotThreeModule {
    private AddressContract.View2 view;

    public EvluationHotThreeModule(AddressContract.View2 view) {
        this.view = view;
    }

    public AddressContract.View2 getView() {
        return this.view;
    }
}
