package com.lorvavo.httplibrary.http;

import android.content.Context;

import com.trello.rxlifecycle2.LifecycleTransformer;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 构造http业务处理基类: the request helpers of the activity and fragment bases, for code that is
 * neither, such as dialogs.
 */
public class HttpBaseInfo {

	public HttpBaseInfo(Context mContext) {
	}

	/** The form fields of a request, one for each key of the JSON object. */
	public Map<String, Object> getParmas(JSONObject jsonObject) {
		Map<String, Object> params = new HashMap<>();
		Iterator<String> keys = jsonObject.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			params.put(key, jsonObject.opt(key));
		}
		return params;
	}

	/** Runs the request off the main thread, answers on it, and ends it with the given lifecycle. */
	@SuppressWarnings("unchecked")
	public <T> ObservableTransformer<T, T> compose(LifecycleTransformer lifecycleTransformer) {
		return upstream -> upstream.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(lifecycleTransformer);
	}
}
