/*
 * Adapts an RxJava observer to responses wrapped in BaseEntity and routes each one to one of three
 * abstract hooks that subclasses implement. A successful payload goes to onHandleSuccess, a
 * failure reported by the server goes to onHandleFailed with its code and message, and an error in
 * transport or parsing goes to onHandleError. The constructors take a context but keep nothing
 * from it.
 */
package com.lorvavo.httplibrary.http;

import android.content.Context;
import android.util.Log;

import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.simple.eventbus.EventBus;

public abstract class BaseObserver<T> implements Observer<BaseEntity<T>> {

	private static final String TAG = "BaseObserver";

	protected BaseObserver(Context mContext) {
	}

	protected BaseObserver(RxFragment mContext) {
	}

	protected abstract void onHandleSuccess(T t);

	protected abstract void onHandleFailed(int code, String msg);

	protected abstract void onHandleError(Throwable t);

	@Override
	public void onSubscribe(Disposable d) {
	}

	@Override
	public void onNext(BaseEntity<T> value) {
		if (value.isSuccess()) {
			T t = value.getData();
			onHandleSuccess(t);
		} else {
			// 6007: token lost, notify listeners before reporting the failure
			if (value.getCode() == 6007) {
				// Posts a plain string event on the default EventBus, so a subscriber has to match
				// this exact string to receive it.
				EventBus.getDefault().post("com.lorvavo.tokenlost");
			}
			onHandleFailed(value.getCode(), value.getMsg());
		}

	}

	@Override
	public void onError(Throwable e) {
		Log.e(TAG, "onError:" + e.toString());
		onHandleError(e);
	}

	@Override
	public void onComplete() {
		Log.d(TAG, "onComplete");
	}
}
