/*
 * Android ViewModel that exposes a four-slot String array of word counts as LiveData, so observers
 * outlive configuration changes.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import java.util.Arrays;

public final class IeltsWordVocabularyCountModel extends ViewModel {
    private MutableLiveData<String[]> wordCount = new MutableLiveData<>();

    public IeltsWordVocabularyCountModel() {
        // Four dashes stand in until real counts arrive; setValue runs in the constructor, so the
        // model must be created on the main thread.
        String countData[] = new String[4];
        Arrays.fill(countData,"-");
        wordCount.setValue(countData);
    }
    public final MutableLiveData<String[]> getWordCount() {
        return wordCount;
    }

    public final void setWordCount(MutableLiveData<String[]> wordCount) {
        this.wordCount = wordCount;
    }
}
