/*
 * Shows a two-pane category browser: a list of top-level categories, and for the selected one a
 * CategoryChildFragment swapped into a container. It also has a search entry and a QR scan entry
 * that routes to a player or teacher page. initEvents fires loadDatas, whose success stores the
 * server list in result and calls buildUI, which selects the first category and shows its child
 * pane. Item clicks then move the selection by flipping isChecked on the old and new beans,
 * replace the child pane, and scroll the category list toward the tapped row. The selection is
 * held both in checkedBean and in the isChecked flags, and the code keeps the two in step.
 */
package com.lorvavo.lightclassroom.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.githang.statusbar.StatusBarCompat;
import com.lorvavo.baseuilibrary.activity.BaseFragment;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.baseutilslibrary.utils.DrawableUtils;
import com.lorvavo.baseutilslibrary.utils.ScreenUtils;
import com.lorvavo.httplibrary.http.BaseEntity;
import com.lorvavo.httplibrary.http.BaseObserver;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.CategoryBean;
import com.lorvavo.lightclassroom.http.RetrofitAppService;
import com.lorvavo.lightclassroom.live.activity.LivePlayerActivity;
import com.lorvavo.lightclassroom.main.activity.SearchHomeActivity;
import com.lorvavo.lightclassroom.main.activity.TeacherDetailActivity;
import com.lorvavo.lightclassroom.main.adapter.CourseCategoryAdapter;
import com.lorvavo.lightclassroom.vod.activity.VodPlayerActivityNew;
import com.zxing.activity.CaptureActivity;
import com.zxing.activity.ScanResultInfo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 分类标签
 */
public class CategoryFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.lv_category)
    ListView lv_category;
    @BindView(R.id.sv_category)
    ScrollView sv_category;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;

    @BindView(R.id.ll_scan)
    LinearLayout ll_scan;

    @BindView(R.id.ll_search_layout)
    LinearLayout ll_search_layout;
    /**
     * Child pane currently shown under the tag "child"; a new instance replaces it on every
     * selection.
     */
    CategoryChildFragment fragment;
    CourseCategoryAdapter itemGoodsCategoryAdapter;

    /**
     * Selected category, the same object as the adapter item whose isChecked is true, so a click
     * can clear the old flag without scanning the list.
     */
    CategoryBean checkedBean;

    /**
     * Request code that ties the scanner's answer in onActivityResult back to the scan button.
     */
    private static final int code_request_scan = 200;
    /**
     * Last category list from the server; null or empty makes buildUI show the empty state instead
     * of touching the adapter.
     */
    List<CategoryBean> result;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_category;
    }

    /**
     * Applied from initViews and again whenever onHiddenChanged reports the fragment shown.
     */
    protected void resetStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, content is laid out under the status bar, which is painted white
            // with the light-mode flag set.
            mContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //设置状态栏
            StatusBarCompat.setStatusBarColor(mContext, getResources().getColor(R.color.white), true);
            // The placeholder view is then sized to the status bar height so the search bar starts
            // below the bar.
            mView.findViewById(R.id.view_stausbar_height).getLayoutParams().height = ScreenUtils.getStatusBarHeight(mContext);
        } else {
            StatusBarCompat.setStatusBarColor(mContext, getResources().getColor(R.color.white), true);
            // Below Lollipop content is not drawn under the status bar, so the placeholder is
            // removed from layout.
            mView.findViewById(R.id.view_stausbar_height).setVisibility(View.GONE);
        }
    }

    @Override
    public int getTopBarBgColorID() {
        return R.color.white;
    }

    @Override
    public String getLeftString() {
        return "   ";
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back_whitebg;
    }

    @Override
    public int getTitleColorID() {
        return R.color.color_333333;
    }

    @Override
    public String getTitleString() {
        return "";
    }

    @Override
    public String getRightString() {
        return "";
    }

    @Override
    public int getRightTitleColorID() {
        return super.getRightTitleColorID();
    }

    @Override
    public boolean isHasLeftButton() {
        return false;
    }

    @Override
    public boolean isHasRightButton() {
        return false;
    }

    /**
     * No left or right button is shown, so both click listeners are empty.
     */
    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binds the @BindView fields to mView; it must run before any of them is used below.
        ButterKnife.bind(this, mView);
        AutoUtils.auto(mView);
        initCategoryListView();
        // The search box background and the heights of the box and its bar are computed with
        // AutoUtils.getDisplayHeightValue from 30, 60 and 88 rather than fixed pixels.
        ll_search.setBackground(DrawableUtils.getShapeDrawable(1, AutoUtils.getDisplayHeightValue(30), Color.parseColor("#dedede"), Color.parseColor("#00000000")));
        ll_search.getLayoutParams().height = AutoUtils.getDisplayHeightValue(60);
        ll_search_layout.getLayoutParams().height = AutoUtils.getDisplayHeightValue(88);
        resetStyle();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        ll_search.setOnClickListener(this);
        ll_scan.setOnClickListener(this);

        // The first load shows the loading dialog; the retry from onHiddenChanged does not.
        loadDatas(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            resetStyle();
            //如果出现加载不成功的情况，可显示后重新加载一次
            if (itemGoodsCategoryAdapter.getList() == null || itemGoodsCategoryAdapter.getList().size() == 0) {
                loadDatas(false);
            }
        }
    }

    private void initCategoryListView() {
        itemGoodsCategoryAdapter = new CourseCategoryAdapter(mContext);
        // Start with an empty list so the adapter and the reload check in onHiddenChanged have a
        // list before data arrives.
        itemGoodsCategoryAdapter.setList(new ArrayList());
        lv_category.setAdapter(itemGoodsCategoryAdapter);
        itemGoodsCategoryAdapter.setOnListItemCallBack(new OnListItemCallBack() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, final int position) {
                // Clicks that BaseUtils.isFastDoubleClick flags are dropped, so a quick double tap
                // does not rebuild the child pane twice.
                if (!BaseUtils.isFastDoubleClick()) {
                    final CategoryBean bean = itemGoodsCategoryAdapter.getList().get(position);
                    // Tapping the category that is already selected does nothing.
                    if (checkedBean != null && checkedBean.equals(bean)) {
                        return;
                    }

                    // Move the selection: clear the old flag, set the new one, and redraw the list
                    // so the highlight follows.
                    checkedBean.isChecked = false;
                    bean.isChecked = true;
                    checkedBean = bean;
                    itemGoodsCategoryAdapter.notifyDataSetChanged();
                    updateChildCategoryListView(bean);
                    // The scroll is posted on the scroll view to run 300 ms later, by the offset
                    // getDistance computes for the tapped position.
                    sv_category.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sv_category.smoothScrollBy(0, getDistance(position));
                        }
                    }, 300);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position) {

            }

            @Override
            public void onItemInnerClick(View view, Object bean, int position) {

            }
        });
    }


    /**
     * Called only after a successful load. With data, the first category is marked checked and
     * becomes checkedBean, which the click handler relies on when it clears the old flag.
     */
    protected void buildUI() {
        if (result == null || result.size() == 0) {
            onDataArrivedEmpty("暂时没有数据");
            return;
        }
        onDataArrived();
        itemGoodsCategoryAdapter.setList(result);
        itemGoodsCategoryAdapter.getList().get(0).isChecked = true;
        checkedBean = itemGoodsCategoryAdapter.getList().get(0);
        itemGoodsCategoryAdapter.notifyDataSetChanged();
        updateChildCategoryListView(result.get(0));
    }

    /**
     * Builds a fresh CategoryChildFragment for the given category, passed as a Parcelable under
     * "data", and puts it in fl_category_child with the tag "child". The old instance is removed
     * only if one exists and is still found by that tag; replace also clears anything else in the
     * container. commitAllowingStateLoss lets the swap run even after state has been saved, at the
     * cost of that change not being kept in the saved state.
     */
    protected void updateChildCategoryListView(CategoryBean categoryBean) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (fragment != null && getChildFragmentManager().findFragmentByTag("child") != null) {
            transaction.remove(fragment);
        }
        fragment = new CategoryChildFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", categoryBean);
        fragment.setArguments(bundle);
        transaction.replace(R.id.fl_category_child, fragment, "child").commitAllowingStateLoss();
    }

    /**
     * Returns how far to scroll the category list so the tapped row sits near the middle, treating
     * every row as w_50 pixels tall. Rows in the upper half of the first screen return 0 and do
     * not scroll. Example: row height 100 and view height 1000 give count 10; position 8 with
     * scrollY 0 gives 800 - 0 - 450 = 350, moving the row's top from 800 to 450, centred in the
     * view; position 4 is not above 5 and gives 0.
     */
    protected int getDistance(int position) {
        int result = 0;
        int h = getResources().getDimensionPixelSize(R.dimen.w_50);
        int totalH = sv_category.getHeight();
        int count = totalH / h;
        if (position > count / 2) {
            result = (position * h) - sv_category.getScrollY() - (totalH - h) / 2;
        }
        return result;
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        JSONObject jsonObject = new JSONObject();
        try {
            String uid = "";
            // Signed-out users are sent an empty uid.
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            jsonObject.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<List<CategoryBean>>> observable = retrofitService.category(getParmas(jsonObject));
        // bindToLifecycle ends the subscription with the fragment's lifecycle, so the callbacks
        // below do not run on a destroyed view.
        observable.compose(compose(this.<BaseEntity<List<CategoryBean>>>bindToLifecycle())).subscribe(new BaseObserver<List<CategoryBean>>(this) {
            @Override
            protected void onHandleSuccess(List<CategoryBean> res) {
                result = res;
                buildUI();
            }

            @Override
            protected void onHandleFailed(int resultCode, String msg) {
                // A server failure code and a thrown error lead to different placeholder states;
                // neither changes the current list.
                onDataArrivedFailed();
            }

            @Override
            protected void onHandleError(Throwable throwable) {
                onDataArrivedWithNoNet();
            }
        });
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_search) {
            Intent intent = new Intent(mContext, SearchHomeActivity.class);
            startActivity(intent);
        } else if (id == R.id.ll_scan) {
            Intent intent = new Intent(mContext, CaptureActivity.class);
            // The scanner is started for a result; its answer comes back in onActivityResult under
            // code_request_scan.
            startActivityForResult(intent, code_request_scan);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan from this fragment's own request is handled; a cancelled scan
        // returns without effect.
        if (requestCode == code_request_scan && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // The scanner hands back a ScanResultInfo as a Serializable extra named "result".
                final ScanResultInfo scanResultInfo = (ScanResultInfo) bundle.getSerializable("result");
                try {
                    // Routing runs 100 ms later on a Handler bound to the looper of the calling
                    // thread, the main thread here.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String type = scanResultInfo.getType();
                            int id = scanResultInfo.getId();
                            String sharer = scanResultInfo.getSharer();
                            // The type picks the destination: "course" opens VodPlayerActivityNew
                            // and "live" opens LivePlayerActivity, both with course_id; "user"
                            // opens TeacherDetailActivity with teacher_id; any other type opens
                            // nothing.
                            if (TextUtils.equals(type, "course")) {
                                //路由点播
                                Intent intent = new Intent(mContext, VodPlayerActivityNew.class);
                                intent.putExtra("course_id", id);
                                startActivity(intent);
                            } else if (TextUtils.equals(type, "live")) {
                                //路由直播
                                Intent intent = new Intent(mContext, LivePlayerActivity.class);
                                intent.putExtra("course_id", id);
                                startActivity(intent);
                            } else if (TextUtils.equals(type, "user")) {
                                //路由个人页
                                Intent intent = new Intent(mContext, TeacherDetailActivity.class);
                                intent.putExtra("teacher_id", id);
                                startActivity(intent);
                            }

                        }
                    }, 100);
                } catch (Exception e) {
                    showToast(e.getMessage());
                }

            }
        }
    }
}
