/*
 * Shows the comment list for one course, under a header through which a logged-in user can write a
 * new comment. onAttach stores the host activity, and initConfigs reads course_id from the
 * arguments and the course detail from that host. initViews then calls loadDatas, which sends uid
 * and course_id to the coursecomment service. On success, refreshUI sets the header's visibility
 * from the joined status, and then the list is filled or the empty state is shown. Returning from
 * the add screen with RESULT_OK replaces the list with the one that screen sends back, and an
 * UpdateCourseDetailEvent swaps in new detail and re-evaluates the header.
 */
package com.lorvavo.lightclassroom.vod.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseuilibrary.activity.BaseListFragment;
import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.activity.LoginActivity;
import com.lorvavo.httplibrary.http.BaseEntity;
import com.lorvavo.httplibrary.http.BaseObserver;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.CourseBaseInfo;
import com.lorvavo.lightclassroom.entity.CourseComment;
import com.lorvavo.lightclassroom.entity.CourseDetailInfo;
import com.lorvavo.lightclassroom.event.UpdateCourseDetailEvent;
import com.lorvavo.lightclassroom.http.RetrofitAppService;
import com.lorvavo.lightclassroom.vod.activity.CommentAddActivity;
import com.lorvavo.lightclassroom.vod.activity.VodPlayerActivityNew;
import com.lorvavo.lightclassroom.vod.adapter.CourseCommentAdapter;

import io.reactivex.Observable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论
 */

public class CourseCommentFragment extends BaseListFragment {
    /**
     * Request code for the add-comment screen; onActivityResult uses it to know that the returned
     * intent carries the updated comment list.
     */
    public static final int code_request_add = 100;

    /**
     * Created in getAdapter; the base class fills it through appendListData and clearListDat.
     */
    CourseCommentAdapter adapter;

    /**
     * Comes from the "course_id" argument and is sent both in the request body and to the
     * add-comment screen.
     */
    int course_id;
    /**
     * Built in getHeaderView; refreshUI and the success handler read and change its visibility, so
     * the header must exist before either of them runs.
     */
    View headerView;

    /**
     * Glide options for the user's avatar: crop to fill, and show the default header icon while
     * loading and on failure.
     */
    public RequestOptions optionsHeader = new RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.icon_header_default)
            .error(R.mipmap.icon_header_default)
            .priority(Priority.HIGH);

    /**
     * Set by the cast in onAttach, so this fragment can only be attached to a
     * VodPlayerActivityNew; any other host throws ClassCastException.
     */
    VodPlayerActivityNew vodPlayerActivityNew;
    /**
     * refreshUI calls getCourse_info() on this without a null check, so it must be set before a
     * successful response or an update event arrives.
     */
    CourseDetailInfo result;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_common_list;
    }

    @Override
    public boolean getRefreshEnabled() {
        // Pull-to-refresh is off, so the list changes only through the initial load, the
        // add-comment result and update events.
        return false;
    }

    @Override
    public boolean getLoadMoreEnabled() {
        return true;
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
    public ListBaseAdapter getAdapter() {//listAdapter
        adapter = new CourseCommentAdapter(mContext);
        return adapter;
    }


    @Override
    public RecyclerView.LayoutManager getLayoutManager() {//listLayoutManager
        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public OnListItemCallBack getOnListItemCallBack() {//listItemCallBack
        return null;
    }

    @Override
    public View getHeaderView() {
        // Inflated with no parent; AutoUtils.auto then scales the header's views, as initViews
        // does for the main view.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.header_course_comment, null);
        AutoUtils.auto(headerView);

        ImageView ivHeader = headerView.findViewById(R.id.iv_header);
        TextView tv_i_tall = headerView.findViewById(R.id.tv_i_tall);

        // Initial visibility depends only on login; refreshUI later overrides it from the joined
        // status once detail is known.
        if (UserUtils.isLogined(mContext)) {
            headerView.setVisibility(View.VISIBLE);
            String headerurl = UserUtils.getLoginInfo(mContext).getProfile_image_url();
            // An empty avatar URL skips Glide and sets the default icon directly.
            if (!TextUtils.isEmpty(headerurl)) {
                Glide.with(mContext).asBitmap().apply(optionsHeader).load(headerurl).into(ivHeader);
            } else {

                ivHeader.setImageResource(R.mipmap.icon_header_default);
            }
        } else {
            headerView.setVisibility(View.GONE);
        }

        tv_i_tall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is checked again at click time, because the state may have changed since
                // the header was built.
                if (UserUtils.isLogined(mContext)) {
                    Intent intent = new Intent(mContext, CommentAddActivity.class);
                    intent.putExtra("course_id", course_id);
                    // Started for a result so onActivityResult can swap in the list that the add
                    // screen returns.
                    startActivityForResult(intent, code_request_add);

                } else {
                    // Opening login is a plain start, so nothing in this fragment reacts when the
                    // login screen closes.
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        return headerView;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        vodPlayerActivityNew = (VodPlayerActivityNew) activity;
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
        // Needs arguments holding "course_id"; without a Bundle, getArguments() returns null and
        // this line throws. A Bundle without the key gives 0.
        course_id = getArguments().getInt("course_id");
        // Depends on onAttach having already stored the host activity.
        result = vodPlayerActivityNew.result;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this, mView);
        AutoUtils.auto(mView);

        // Starts the one comment request this fragment makes on creation.
        loadDatas(true);
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // Takes the new course detail from the event and recomputes whether the header is shown.
        if (mEvent instanceof UpdateCourseDetailEvent) {
            result = ((UpdateCourseDetailEvent) mEvent).result;
            refreshUI();
        } else if (mEvent instanceof UpdateCourseDetailEvent) {
            result = ((UpdateCourseDetailEvent) mEvent).result;
            refreshUI();

        }
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        requestData();
    }

    private void requestData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A logged-out user is sent with an empty uid rather than having the key left out;
            // course_id is sent as a string.
            String uid = "";
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            jsonObject.put("uid", uid);
            jsonObject.put("course_id", String.valueOf(course_id));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<List<CourseComment>>> observable = retrofitService.coursecomment(getParmas(jsonObject));
        // bindToLifecycle ties the subscription to the fragment's lifecycle, so the callbacks
        // below run only while the fragment is alive.
        observable.compose(compose(bindToLifecycle()))
                .subscribe(new BaseObserver<List<CourseComment>>(this) {

                    @Override
                    protected void onHandleSuccess(List<CourseComment> commentList) {
                        onDataArrived();

                        // The header's visibility is decided before the empty check below, because
                        // that check reads it.
                        refreshUI();

                        // On an empty result with the header showing, only the list is cleared, so
                        // the write-a-comment header stays visible instead of the alert_blank
                        // message; with the header hidden, the blank state is shown.
                        if (commentList == null || commentList.size() == 0) {
                            if (headerView.getVisibility() == View.VISIBLE) {
                                clearListDat();
                            } else {
                                onDataArrivedEmpty(getString(R.string.alert_blank));
                            }
                        } else {
                            appendListData(commentList);
                        }
                    }

                    @Override
                    protected void onHandleFailed(int code, String msg) {
                        // Server failure: the server's message is shown as a toast and the list
                        // goes to its failed state.
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        CourseCommentFragment.this.onDataArrivedFailed();
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        // Transport error: the exception message is shown as a toast and the list
                        // goes to its no-network state.
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                        CourseCommentFragment.this.onDataArrivedWithNoNet();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the add-comment request code with RESULT_OK; a missing "data" list leaves
        // the current list as it is.
        if (code_request_add == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                List<CourseComment> commentList = (List<CourseComment>) data.getSerializableExtra("data");
                if (commentList != null) {
                    // Clearing before appending makes the returned list replace the shown one
                    // instead of adding to it.
                    clearListDat();
                    appendListData(commentList);
                }

            }
        }
    }

    /**
     * The header is shown only when joined_status is 1 and hidden for any other value, whatever
     * the price. For example, price 0 with joined_status 0 hides it.
     */
    protected void refreshUI() {

        CourseBaseInfo courseBaseInfo = result.getCourse_info();
        if (courseBaseInfo.getPrice() == 0) {
            if (courseBaseInfo.getJoined_status() == 1) {
                headerView.setVisibility(View.VISIBLE);
            } else {
                headerView.setVisibility(View.GONE);
            }
        } else {
            if (courseBaseInfo.getJoined_status() == 1) {
                headerView.setVisibility(View.VISIBLE);
            } else {
                headerView.setVisibility(View.GONE);
            }
        }

    }


}
