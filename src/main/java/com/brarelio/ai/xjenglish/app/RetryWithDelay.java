/*
 * A retryWhen function that resubscribes after growing delays. Each upstream error is paired with
 * an attempt number from 1 to maxRetries + 1. When the error is an Exception and the attempt is at
 * most maxRetries, the retry waits initialDelay + (attempt − 1) × delayIncrement ms. Otherwise the
 * error is re-emitted, which ends the retries.
 */
package com.brarelio.ai.xjenglish.app;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * 延迟重试
 */

public class RetryWithDelay implements Function<Observable<? extends Throwable>, Observable<?>> {

	private int maxRetries;

	private long initialDelay; // 单位毫秒

	/**
	 * This 5000 default is always overwritten, because the only constructor sets the field.
	 */
	private long delayIncrement = 5000; // 每次延迟增长的值，单位毫秒

	public RetryWithDelay(int maxRetries, long initialDelay, long delayIncrement) {
		this.maxRetries = maxRetries;
		this.initialDelay = initialDelay;
		this.delayIncrement = delayIncrement;
	}

	@Override
	public Observable<?> apply(Observable<? extends Throwable> observable) throws Exception {
		return observable
				.zipWith(
						Observable.range(1, maxRetries + 1),
                        new BiFunction<Throwable, Integer, RetryInfo>() {
							public RetryInfo apply(Throwable throwable, Integer i) {
								return new RetryInfo(throwable, i);
							}
						})
				.flatMap(
						new Function<RetryInfo, ObservableSource<?>>() {
							public ObservableSource<?> apply(RetryInfo retryInfo) throws Exception {
								// Throwables that are not Exceptions, such as Errors, are
								// re-emitted right away and never retried.
								if (retryInfo.throwable instanceof Exception
										&& retryInfo.retryCount < maxRetries + 1) {
									Log.e("tag", "retry---->" + retryInfo.retryCount);
									return Observable.timer(initialDelay
											+ (retryInfo.retryCount - 1) * delayIncrement,
											TimeUnit.MILLISECONDS);
								}

								return Observable.error(retryInfo.throwable);
							}
						});
	}

	private class RetryInfo {
		private int retryCount;
		private Throwable throwable;

		RetryInfo(Throwable throwable, int i) {
			this.retryCount = i;
			this.throwable = throwable;
		}
	}
}
