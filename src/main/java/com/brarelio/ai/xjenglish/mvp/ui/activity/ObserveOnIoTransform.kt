/*
 * Moves delivery of student check results onto the RxJava io scheduler, so downstream callbacks
 * run on an io worker thread.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity

import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.NChannelStudentBean

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

internal val observeOnIoTransform: (Observable<BaseJson<NChannelStudentBean>>) -> Observable<BaseJson<NChannelStudentBean>> =
    {
        it.observeOn(Schedulers.io())
    }
