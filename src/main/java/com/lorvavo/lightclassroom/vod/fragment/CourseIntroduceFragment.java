/*
 * Shows a course's introduction: name, rating, score, learner count, price and VIP price, bonus
 * points and an HTML description in a WebView. onAttach stores the host activity, and initConfigs
 * takes the course detail from it. initViews binds the views with ButterKnife and fills them once
 * through buildUI, and onDestroyView unbinds them. In the WebView, network images stay blocked
 * until the page finishes loading; MyWebViewClient then unblocks them and runs a script that
 * shrinks wide images to fit.
 */
package com.lorvavo.lightclassroom.vod.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvavo.baseuilibrary.activity.BaseFragment;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.CourseBaseInfo;
import com.lorvavo.lightclassroom.entity.CourseDetailInfo;
import com.lorvavo.lightclassroom.vod.activity.VodPlayerActivityNew;

/**
 * 介绍
 */

public class CourseIntroduceFragment extends BaseFragment {
    /**
     * Holds the ButterKnife binding made in initViews; onDestroyView releases it, so views must
     * not be touched after that.
     */
    Unbinder unbinder;
    VodPlayerActivityNew vodPlayerActivityNew;
    int course_id;
    @BindView(R.id.tv_course_name)
    TextView tvCourseName;
    @BindView(R.id.star)
    RatingBar star;
    @BindView(R.id.tv_course_score)
    TextView tvCourseScore;
    @BindView(R.id.tv_course_price)
    TextView tvCoursePrice;
    @BindView(R.id.tv_course_study_count)
    TextView tvCourseStudyCount;
    @BindView(R.id.wv_course_introduce)
    WebView wv_course_introduce;
    @BindView(R.id.tv_course_jifen)
    TextView tvCourseJifen;
    @BindView(R.id.ll_course_jifen)
    LinearLayout llCourseJifen;

    @BindView(R.id.ll_course_introduce)
    LinearLayout llCourseIntroduce;

    @BindView(R.id.tv_course_vip_price)
    TextView tv_course_vip_price;
    /**
     * Kept as a field so MyWebViewClient can unblock network images after the page loads; it is
     * null until buildWebView runs.
     */
    WebSettings webSettings;

    CourseDetailInfo result;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_course_introduce;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        vodPlayerActivityNew = (VodPlayerActivityNew) activity;
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
        // A missing "course_id" gives 0 here through the explicit default.
        course_id = getArguments().getInt("course_id", 0);
        result = vodPlayerActivityNew.result;
    }

    @Override
    protected void initViews() {
        super.initViews();
        unbinder = ButterKnife.bind(this, mView);

        AutoUtils.auto(mView);
        buildUI();
    }

    protected void buildUI() {

        // Without detail or course info, the blank state is shown and no view is filled.
        if (result == null || result.getCourse_info() == null) {
            onDataArrivedEmpty(getString(R.string.alert_blank));
            return;
        } else {
            onDataArrived();

            CourseBaseInfo courseBaseInfo = result.getCourse_info();
            tvCourseName.setText(courseBaseInfo.getTitle());
            // comment_starts is parsed as a float for the stars, and a non-numeric value throws
            // NumberFormatException; the score label shows the raw text.
            star.setRating(Float.parseFloat(courseBaseInfo.getComment_starts()));
            tvCourseScore.setText(String.valueOf(courseBaseInfo.getComment_starts()));
            tvCourseStudyCount.setText(String.valueOf(courseBaseInfo.getJoined_number()) + "人在学");

            // Price 0 shows "免费" in red and hides the VIP line; any other price shows "￥" plus the
            // price in dark text and shows the VIP line.
            if (courseBaseInfo.getPrice() == 0) {
                tvCoursePrice.setText("免费");
                tvCoursePrice.setTextColor(getResources().getColor(R.color.color_e11515));
                tv_course_vip_price.setVisibility(View.GONE);
            } else {
                tvCoursePrice.setText("￥" + courseBaseInfo.getPrice());
                tvCoursePrice.setTextColor(getResources().getColor(R.color.color_333333));
                tv_course_vip_price.setVisibility(View.VISIBLE);
            }
            // The VIP text is set in both cases; vip_price 0 shows the members-watch-free text,
            // otherwise the member price.
            if (courseBaseInfo.getVip_price() == 0) {
                tv_course_vip_price.setText("(会员免费看)");
            } else {
                tv_course_vip_price.setText("(会员价：" + courseBaseInfo.getVip_price() + ")");
            }
            // An integral of 0 hides the bonus row. Otherwise, for integral 50 the text is
            // "购买赠送50汇宝儿", and getSpanable gets 4, the length of the prefix before the number,
            // plus the digit count 2, with the red color.
            if (courseBaseInfo.getIntegral() == 0) {
                llCourseJifen.setVisibility(View.GONE);
            } else {
                llCourseJifen.setVisibility(View.VISIBLE);
                String value = "购买赠送" + courseBaseInfo.getIntegral() + "汇宝儿";
                tvCourseJifen.setText(BaseUtils.getSpanable(mContext, value, 4, String.valueOf(courseBaseInfo.getIntegral()).length(), R.color.color_e11515));
            }

            // An empty description leaves the WebView unloaded.
            if (!TextUtils.isEmpty(courseBaseInfo.getDescription_html())) {
                buildWebView(courseBaseInfo.getDescription_html());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    protected void buildWebView(String html) {
        wv_course_introduce.setFocusable(false);
        webSettings = wv_course_introduce.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Images are blocked from the network until onPageFinished turns the block off, so the
        // text lays out first.
        webSettings.setBlockNetworkImage(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDisplayZoomControls(false);

        // JavaScript must be on for the javascript: URL in imgReset to run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);

        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(true); // 页面自适应屏幕大小

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);


        wv_course_introduce.setWebViewClient(new MyWebViewClient());
        // Loaded with a null base URL and no history URL, with the HTML treated as UTF-8.
        wv_course_introduce.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /**
     * Injects a script that sets every img to a max width of 100% and auto height, so images scale
     * down to the view's width.
     */
    private void imgReset(WebView view) {
        if (view != null) {
            try {
                view.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByTagName('img'); " +
                        "for(var i=0;i<objs.length;i++)  " +
                        "{" +
                        "var img = objs[i];       " +
                        "img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                        "}" +
                        "})()");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            //html加载完成之后，加载图片
            super.onPageFinished(view, url);
            // Turns off the image block set in buildWebView, then resizes the images now in the
            // page.
            webSettings.setBlockNetworkImage(false);
            imgReset(view);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from following any link, and nothing else handles
            // the URL, so taps on links do nothing.
            return true;
        }
    }


}
