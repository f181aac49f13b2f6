/*
 * Shows one course category handed in as the Parcelable "data" argument, with no network loading,
 * refresh or paging. An optional ad banner sits in a list header and the category's group list
 * fills the rows through CourseCategoryChildAdapter. initConfigs reads the argument, getHeaderView
 * inflates the banner and keeps its views, and initViews binds views and calls buildUI, which
 * picks between the empty state, the banner and the rows. Tapping the banner opens a web page, a
 * course player or a live player depending on the ad type.
 */
package com.lorvavo.lightclassroom.main.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseuilibrary.activity.BaseListFragment;
import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.activity.H5Activity;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.CategoryBean;
import com.lorvavo.lightclassroom.live.activity.LivePlayerActivity;
import com.lorvavo.lightclassroom.main.adapter.CourseCategoryChildAdapter;
import com.lorvavo.lightclassroom.vod.activity.VodPlayerActivityNew;

/**
 * 课程分类详情
 */
public class CategoryChildFragment extends BaseListFragment implements View.OnClickListener {

    /**
     * Butter Knife binding made in initViews and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Banner header created by getHeaderView; buildUI shows or hides it.
     */
    View headerView;

    ImageView ivBanner;

    /**
     * Category from the "data" argument; it stays null when the argument is missing, which buildUI
     * shows as empty.
     */
    CategoryBean categoryBean;


    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_category_child;
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
        if (null != getArguments() && getArguments().containsKey("data")) {
            categoryBean = getArguments().getParcelable("data");

        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        unbinder = ButterKnife.bind(this, mView);
        AutoUtils.auto(mView);
        buildUI();
    }

    @Override
    public boolean getRefreshEnabled() {
        // Nothing to refresh or page: all rows come from the argument at once.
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
    public ListBaseAdapter getAdapter() {
        CourseCategoryChildAdapter adapter = new CourseCategoryChildAdapter(mContext);
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public OnListItemCallBack getOnListItemCallBack() {
        return null;
    }

    @Override
    public View getHeaderView() {
        // Header and banner view are kept in fields because buildUI later sets their visibility
        // and image, so buildUI relies on this method having run first.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.header_category_banner, null);
        AutoUtils.auto(headerView);
        ivBanner = headerView.findViewById(R.id.iv_banner);
        return headerView;

    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in initViews.
        unbinder.unbind();
    }

    @Override
    public void onClick(View view) {
    }

    private void buildUI() {
        if (null == categoryBean) {
            onDataArrivedEmpty(getString(R.string.alert_blank));
        } else {
            // Empty only when both the ad and the group list are missing; e.g. an ad with an empty
            // group list still shows the banner with no rows.
            if (null == categoryBean.getAd() && (null == categoryBean.getGroup_list() || categoryBean.getGroup_list().size() == 0)) {
                // 数据为空
                onDataArrivedEmpty(getString(R.string.alert_blank));
            } else {
                // 有数据
                // 广告位
                if (null != categoryBean.getAd()) {
                    headerView.setVisibility(View.VISIBLE);
                    // An empty image URL shows the default icon instead of starting a Glide load.
                    if (!TextUtils.isEmpty(categoryBean.getAd().getContent().getImage())) {
                        Glide.with(mContext).asBitmap().apply(options).load(categoryBean.getAd().getContent().getImage()).into(ivBanner);
                    } else {
                        ivBanner.setImageResource(R.mipmap.icon_image_default);
                    }
                    ivBanner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The ad type is compared at tap time; any type other than "H5",
                            // "COURSE" or "LIVE" makes the tap do nothing.
                            if (TextUtils.equals(categoryBean.getAd().getType(), "H5")) {
                                Intent intent = new Intent(mContext, H5Activity.class);
                                intent.putExtra("url", categoryBean.getAd().getContent().getUrl());
                                intent.putExtra("title", categoryBean.getAd().getContent().getName());
                                startActivity(intent);
                            } else if (TextUtils.equals(categoryBean.getAd().getType(), "COURSE")) {
                                //课程
                                Intent intent = new Intent(mContext, VodPlayerActivityNew.class);
                                // For "COURSE" and "LIVE" the content's url field is parsed as an
                                // int and passed as the "course_id" extra.
                                intent.putExtra("course_id", Integer.parseInt(categoryBean.getAd().getContent().getUrl()));
                                startActivity(intent);
                            } else if (TextUtils.equals(categoryBean.getAd().getType(), "LIVE")) {
                                // 直播
                                Intent intent = new Intent(mContext, LivePlayerActivity.class);
                                intent.putExtra("course_id", Integer.parseInt(categoryBean.getAd().getContent().getUrl()));
                                startActivity(intent);
                            }

                        }
                    });
                } else {
                    headerView.setVisibility(View.GONE);
                }


                // Rows are appended without clearing first.
                if (null != categoryBean.getGroup_list() && categoryBean.getGroup_list().size() > 0) {
                    appendListData(categoryBean.getGroup_list());
                }
            }


        }

    }

    /**
     * Glide options for the banner: crop to fill, default icon while loading and on error, high
     * priority. As a field initializer it is set at construction, before buildUI uses it, though
     * declared last.
     */
    public RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.icon_image_default)
            .error(R.mipmap.icon_image_default)
            .priority(Priority.HIGH);


}
