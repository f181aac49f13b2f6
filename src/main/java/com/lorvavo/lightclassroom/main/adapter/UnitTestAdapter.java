/*
 * Shows UnitTestHistoryInfo.HistoryListBean entries as unit-test rows whose buttons depend on the
 * test status. onCreateViewHolder inflates item_unittest_list into a Holder that binds its views.
 * onBindViewHolder sets the title, picks which buttons are visible and attaches click handlers.
 * The view button builds a result page address from the user read in the constructor and opens it
 * in H5Activity. The waiting-result button passes the whole entry to
 * StudyUnitWaitingResultActivity.
 */
package com.lorvavo.lightclassroom.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.activity.H5Activity;
import com.lorvavo.httplibrary.http.User;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.UnitTestHistoryInfo;
import com.lorvavo.lightclassroom.main.activity.StudyUnitWaitingResultActivity;

import java.text.SimpleDateFormat;

public class UnitTestAdapter extends ListBaseAdapter<UnitTestHistoryInfo.HistoryListBean> {
    SimpleDateFormat srcformater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    Context mContext;
    /**
     * Login info read once in the constructor; this adapter does not see later login changes.
     */
    User user;
    public UnitTestAdapter(Context mContext) {
        this.mContext = mContext;
        user = UserUtils.getLoginInfo(mContext);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_unittest_list,null,false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        UnitTestHistoryInfo.HistoryListBean bean = getItem(position);
        Holder mHolder = (Holder)holder;
        // Status 1 shows only the waiting-result button and status 2 only the view button; the
        // download button is hidden in both cases.
        if(bean.getTest_status() == 1)
        {
            mHolder.tvDownload.setVisibility(View.GONE);
            mHolder.tvView.setVisibility(View.GONE);
            mHolder.tvWaitResult.setVisibility(View.VISIBLE);
        }
        else if(bean.getTest_status() == 2)
        {
            mHolder.tvDownload.setVisibility(View.GONE);
            mHolder.tvView.setVisibility(View.VISIBLE);
            mHolder.tvWaitResult.setVisibility(View.GONE);
        }
        mHolder.tvTitle.setText(bean.getUnit_test_name());
        mHolder.tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mHolder.tvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,H5Activity.class);
                // The query carries the user's uid, the test id as test_sn and fixed app=1 and
                // android=1 flags. The base address comes from the lightclassroom.server system
                // property, with a built-in default when the property is unset.
                String urlString = System.getProperty("lightclassroom.server", "http://m.edu-portal.example/") + "#/shareUnitTestResult?uid="+user.getUid()+"&test_sn="+bean.getTest_id()+"&app="+1+"&android="+1;
                intent.putExtra("url",urlString);
                // H5Activity receives the address under url and a fixed page title under title.
                intent.putExtra("title","测评结果");
                mContext.startActivity(intent);
            }
        });
        mHolder.tvWaitResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,StudyUnitWaitingResultActivity.class);
                // The entry goes under the data extra, which needs HistoryListBean to be
                // Serializable or Parcelable for this putExtra call to compile.
                intent.putExtra("data",bean);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Row holder; ButterKnife.bind fills the four annotated TextViews in the constructor, then
     * AutoUtils.auto is applied to the row.
     */
    class Holder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_download)
        TextView tvDownload;
        @BindView(R.id.tv_view)
        TextView tvView;
        @BindView(R.id.tv_wait_result)
        TextView tvWaitResult;


        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            AutoUtils.auto(itemView);
        }
    }
}
