/*
 * Pairs a model that fetches an MD5Value inside a BaseJson envelope with a view that stores a file
 * name, a hash and a course id.
 */
package com.brarelio.ai.xjenglish.mvp.contract.systemcourse;

import android.app.Activity;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.MD5Value;

import io.reactivex.Observable;

public interface Md5Contract {
    interface Md5View extends IView {
        Activity provideActivity();

        void saveFileInfo(String fileName, String md5Value, String courseId);
    }

    interface Md5Model extends IModel {

        /**
         * Takes courseId before type, the reverse of the loadCourseZip order used elsewhere.
         */
        Observable<BaseJson<MD5Value>> loadMd5Value(String courseId, String type);
    }


}
