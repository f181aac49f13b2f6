/*
 * Runs the search home screen: stored search-history keywords fill the list as KeyBean rows, hot
 * keywords fetched from the server fill a tag cloud in the list header, and a footer clears all
 * history. Every search path (keyboard action, hardware search key, history row, hot tag) goes
 * through searchByKey. That method moves the keyword to the front of the stored history, rebuilds
 * the rows and opens SearchResultActivity with a "keyword" extra. The header and footer fields are
 * assigned only in getHeaderView and getFooterView, so those must run before initViews, initEvents
 * or any search touches them.
 */
package com.lorvavo.lightclassroom.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.activity.BaseListActivity;
import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.baseutilslibrary.utils.DrawableUtils;
import com.lorvavo.commonui.utils.AppLocalUtils;
import com.lorvavo.componentlibrary.view.TagCloudLayout;
import com.lorvavo.httplibrary.http.BaseEntity;
import com.lorvavo.httplibrary.http.BaseObserver;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.KeyBean;
import com.lorvavo.lightclassroom.entity.SearchHot;
import com.lorvavo.lightclassroom.http.RetrofitAppService;
import com.lorvavo.lightclassroom.main.adapter.SearchHistoryAdapter;
import com.lorvavo.lightclassroom.main.adapter.SearchHotAdapter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：搜索
 */
public class SearchHomeActivity extends BaseListActivity implements OnListItemCallBack, View.OnClickListener {

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.et_condition)
    EditText etCondition;

    /**
     * Not bound by ButterKnife; assigned from the inflated header in getHeaderView.
     */
    TagCloudLayout lv_search_hot;

    @BindView(R.id.ll_clear)
    LinearLayout ll_clear;

    /**
     * Starts with an empty list in initHotView, and requestHotResult replaces it with the server
     * result.
     */
    SearchHotAdapter searchHotAdapter;

    /**
     * Holds both the hot tag cloud and the history title, so hiding it hides both.
     */
    View headerView;
    View footerView;

    @BindView(R.id.rl_search_input)
    RelativeLayout rl_search_input;

    LinearLayout ll_history_title;
    /**
     * Set only from the "keyword" extra in onNewIntent.
     */
    String keyword;

    @Override
    public int getSystemStatusColor() {
        return R.color.white;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return true;
    }


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_search_home;
    }

    /**
     * The list shows locally stored history only, so pull-to-refresh and load-more stay off and
     * their callbacks below stay empty.
     */
    @Override
    public boolean getRefreshEnabled() {
        return false;
    }

    @Override
    public boolean getLoadMoreEnabled() {
        return false;
    }

    @Override
    public void onRefreshing() {

    }

    @Override
    public void onLoadingMore() {

    }

    @Override
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);

    }

    @Override
    public ListBaseAdapter getAdapter() {
        // Rows are KeyBean items; onItemClick and onItemInnerClick cast to KeyBean on that basis.
        SearchHistoryAdapter adapter = new SearchHistoryAdapter(mContext);
        return adapter;
    }


    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public OnListItemCallBack getOnListItemCallBack() {
        return this;
    }

    @Override
    public View getHeaderView() {
        headerView = LayoutInflater.from(mContext).inflate(R.layout.header_search_home, null);
        AutoUtils.auto(headerView);
        lv_search_hot = headerView.findViewById(R.id.lv_search_hot);
        ll_history_title = headerView.findViewById(R.id.ll_history_title);

        return headerView;
    }

    @Override
    public View getFooterView() {
        footerView = LayoutInflater.from(mContext).inflate(R.layout.footer_search_home, null);
        AutoUtils.auto(footerView);
        // Saving null as the history and emptying the list clears both the store and the screen;
        // the footer and history title are hidden until updateKeyList shows them again.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLocalUtils.saveSearchHisInfo(mContext, null);
                clearListDat();
                footerView.setVisibility(View.GONE);
                ll_history_title.setVisibility(View.GONE);
            }
        });

        return footerView;
    }


    @Override
    protected void initViews() {
        super.initViews();
        // Must run before any use of tvCancel, etCondition, ll_clear or rl_search_input.
        ButterKnife.bind(this);
        AutoUtils.auto(this);

        initHotView();
        rl_search_input
                .setBackground(DrawableUtils.getShapeDrawable(1, AutoUtils.getDisplayHeightValue(30), Color.parseColor("#dedede"), Color.parseColor("#00000000")));

        etCondition.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && etCondition.getText().toString().length() > 0) {
                    // Puts the cursor after the last character. For "abc" the selection index is
                    // 3.
                    etCondition.setSelection(etCondition.getText().toString().length());
                }
            }
        });

    }

    /**
     * A null stored history counts as empty, and each keyword becomes a KeyBean with "0", in
     * stored order. For example ["java", "math"] gives two rows, "java" first.
     */
    protected void initHotView() {
        List<String> keylist = AppLocalUtils.getSearchHisInfo(mContext);
        if (keylist == null) {
            keylist = new ArrayList<>();
        }
        List<KeyBean> list = new ArrayList<>();
        for (int i = 0; i < keylist.size(); i++) {
            String key = keylist.get(i);
            list.add(new KeyBean(key, "0"));
        }
        appendListData(list);

        searchHotAdapter = new SearchHotAdapter(mContext);
        // The tag cloud gets an empty adapter now, so it has a list before the hot keyword request
        // answers.
        searchHotAdapter.setList(new ArrayList<SearchHot>());
        lv_search_hot.setAdapter(searchHotAdapter);
    }


    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);

    }

    @Override
    protected void initEvents() {
        super.initEvents();
        tvCancel.setOnClickListener(this);
        ll_clear.setOnClickListener(this);

        lv_search_hot.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                // Position indexes the adapter's current list, which requestHotResult may have
                // replaced.
                SearchHot keyBean = searchHotAdapter.getList().get(position);
                searchByKey(keyBean.getKeyword());
            }
        });

        etCondition.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button tracks whether the field is empty: typing "a" shows it, and
                // deleting back to "" hides it.
                if (s.toString().length() > 0) {
                    ll_clear.setVisibility(View.VISIBLE);
                } else {
                    ll_clear.setVisibility(View.GONE);
                }
            }
        });

        etCondition.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Keyboard search action: the keyboard is hidden first and the search runs 200 ms
                // later. The text is read when the runnable runs, not when the key is pressed.
                // Returning false leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    BaseUtils.hideInputMethod(mContext);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            searchByKey(etCondition.getText().toString());
                        }
                    }, 200);
                }
                return false;
            }
        });

        etCondition.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN triggers, so one press of the hardware search key gives one
                // search and not two.
                if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getAction() == KeyEvent.ACTION_DOWN) {
                    BaseUtils.hideInputMethod(mContext);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            searchByKey(etCondition.getText().toString());
                        }
                    }, 200);
                }
                return false;
            }
        });

        // Hot keywords are requested once, after the listeners are set.
        requestHotResult();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.ll_clear:
                // setText("") would also hide the button through the text watcher; it is hidden
                // here directly as well.
                ll_clear.setVisibility(View.GONE);
                etCondition.setText("");
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only acts when the intent carries a "keyword" extra. It fills the field, moves the
        // cursor to its end, shows the clear button and opens the keyboard.
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("keyword")) {
            keyword = intent.getExtras().getString("keyword");
            etCondition.setText(keyword);
            etCondition.setSelection(keyword.length());
            ll_clear.setVisibility(View.VISIBLE);

            etCondition.requestFocus();
            etCondition.setFocusableInTouchMode(true);
            BaseUtils.showInputMethod(mContext);
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        KeyBean keyBean = (KeyBean) getListItem(position);
        searchByKey(keyBean.getKey());
    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onItemInnerClick(View v, Object object, int tag) {
        // The object passed in is the row's KeyBean, and its keyword is dropped from history.
        KeyBean keyBean = (KeyBean) object;
        removeKey(keyBean.getKey());
    }

    /**
     * Empty or null keys are ignored. Otherwise the first matching copy is removed and the key
     * goes to index 0, with no size limit. For example ["a","b","c"] with "b" gives ["b","a","c"],
     * and with "d" gives ["d","a","b","c"]. The list is then saved, the rows rebuilt, and the
     * title and footer shown.
     */
    protected void updateKeyList(String key) {
        if (!TextUtils.isEmpty(key)) {
            List<String> keylist = AppLocalUtils.getSearchHisInfo(mContext);
            if (keylist == null) {
                keylist = new ArrayList<>();
                keylist.add(key);
            } else {
                if (keylist.contains(key)) {
                    keylist.remove(keylist.indexOf(key));
                }
                keylist.add(0, key);
            }
            AppLocalUtils.saveSearchHisInfo(mContext, keylist);

            List<KeyBean> list = new ArrayList<>();
            for (int i = 0; i < keylist.size(); i++) {
                String historyKey = keylist.get(i);
                list.add(new KeyBean(historyKey, "0"));
            }
            clearListDat();
            appendListData(list);
            ll_history_title.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null stored list changes nothing. A key that is not stored still saves and rebuilds the
     * unchanged list. The title and footer visibility are left as they are.
     */
    protected void removeKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            List<String> keylist = AppLocalUtils.getSearchHisInfo(mContext);
            if (keylist != null) {
                if (keylist.contains(key)) {
                    keylist.remove(keylist.indexOf(key));
                }
                AppLocalUtils.saveSearchHisInfo(mContext, keylist);

                List<KeyBean> list = new ArrayList<>();
                for (int i = 0; i < keylist.size(); i++) {
                    String historyKey = keylist.get(i);
                    list.add(new KeyBean(historyKey, "0"));
                }
                clearListDat();
                appendListData(list);
            }
        }

    }


    /**
     * setText fires the text watcher, so the clear button follows the new text. An empty key still
     * opens the result screen, though updateKeyList skips it.
     */
    protected void searchByKey(String key) {
        BaseUtils.hideInputMethod(mContext);

        etCondition.setText(key);
        updateKeyList(key);
        Intent intent = new Intent(mContext, SearchResultActivity.class);
        intent.putExtra("keyword", key);
        startActivity(intent);
    }


    protected void requestHotResult() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The request body asks for the hot keywords of the "APP_INDEX" position.
            jsonObject.put("position", "APP_INDEX");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<List<SearchHot>>> observable = retrofitService.hotkey(getParmas(jsonObject));
        // The subscription goes through compose with bindToLifecycle, tying it to this activity's
        // lifecycle.
        observable
                .compose(compose(bindToLifecycle()))
                .subscribe(new BaseObserver<List<SearchHot>>(this) {
                    @Override
                    protected void onHandleSuccess(List<SearchHot> res) {
                        // A non-empty result fills the tag cloud and shows the header. A null or
                        // empty one clears it and hides the whole header, history title included.
                        if (res != null && res.size() != 0) {
                            searchHotAdapter.setList(res);
                            searchHotAdapter.notifyDataSetChanged();
                            headerView.setVisibility(View.VISIBLE);

                        } else {
                            searchHotAdapter.setList(new ArrayList<SearchHot>());
                            searchHotAdapter.notifyDataSetChanged();
                            headerView.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    protected void onHandleFailed(int code, String msg) {
                        // Failed responses show the server's message, while transport errors show
                        // the generic network error string.
                        showToast(msg);
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        showToast(getString(R.string.net_error));
                    }
                });
    }
}
