package com.lorvavo.baseuilibrary.activity;

import com.lorvavo.httplibrary.http.HttpBaseInfo;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import org.json.JSONObject;

import java.util.Map;

import io.reactivex.ObservableTransformer;

/**
 * The Rx base screen: its lifecycle ends requests (bindToLifecycle), and it offers the request
 * helpers of HttpBaseInfo.
 */
public abstract class BaseAPPActivity extends RxAppCompatActivity {

    /** The form fields of a request, one for each key of the JSON object. */
    public Map<String, Object> getParmas(JSONObject jsonObject) {
        return new HttpBaseInfo(this).getParmas(jsonObject);
    }

    /** Runs the request off the main thread, answers on it, and ends it with the given lifecycle. */
    public <T> ObservableTransformer<T, T> compose(LifecycleTransformer lifecycleTransformer) {
        return new HttpBaseInfo(this).compose(lifecycleTransformer);
    }
}
