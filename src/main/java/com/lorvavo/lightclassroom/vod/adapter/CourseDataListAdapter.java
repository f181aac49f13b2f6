/*
 * Shows each BeforeClassFilesBean title in its own row and turns a tap into one of two actions. On
 * a tap, the logged-in uid and the item's attachment URL are passed to TasksManager, and only the
 * first record returned is checked. If that record's file still exists, openPdf sends it to a PDF
 * viewer. Otherwise FileReadDownloadActivity starts with the item's title and URL. openPdf uses a
 * FileProvider content URI on Android N and later and a plain file URI on earlier versions.
 */
package com.lorvavo.lightclassroom.vod.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.download.TasksManager;
import com.lorvavo.lightclassroom.download.model.MagazineDownloadModel;
import com.lorvavo.lightclassroom.entity.BeforeClassFilesBean;
import com.lorvavo.lightclassroom.main.activity.FileReadDownloadActivity;

import java.io.File;
import java.util.List;

/**
 * Lists pre-class files by title. Tapping an item opens this user's saved download if one is
 * recorded and its file still exists; otherwise it opens the download screen for that attachment.
 */
public class CourseDataListAdapter extends ListBaseAdapter<BeforeClassFilesBean> {
    Context mContext;

    public CourseDataListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no parent passed, the layout_ attributes on the root element of the item XML are
        // not applied at inflation.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_course_data, null, false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // bean is final so the anonymous listener captures this position's item; rebinding a
        // recycled holder installs a new listener, so a tap always acts on the current item.
        final BeforeClassFilesBean bean = getItem(position);
        Holder mHolder = (Holder) holder;
        mHolder.tv_court_data_name.setText(bean.getTitle());
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored uid string must parse as an int, or Integer.parseInt throws
                // NumberFormatException inside the click handler.
                int uid = Integer.parseInt(UserUtils.getLoginInfo(mContext).getUid());
                List<MagazineDownloadModel> list = TasksManager.getImpl().getMagazineRecord(uid, bean.getAttachment_url());
                // The file is checked here as well as in openPdf because openPdf does nothing for
                // a missing file; this check sends a record whose file was deleted to the download
                // screen instead of leaving the tap with no effect.
                if (list.size() > 0 && new File(list.get(0).getPath()).exists()) {
                    MagazineDownloadModel model = list.get(0);
                    openPdf(model.getPath());
                } else {
                    // The download screen gets the title, the attachment URL and a type of 1 under
                    // these extra keys, so any change to the keys must match where they are read.
                    Intent intent = new Intent(mContext, FileReadDownloadActivity.class);
                    intent.putExtra("title", bean.getTitle());
                    intent.putExtra("url", bean.getAttachment_url());
                    intent.putExtra("type", 1);
                    mContext.startActivity(intent);
                }
            }
        });


    }

    /**
     * Does nothing if the path no longer exists, and only prints the stack trace of an
     * ActivityNotFoundException when no installed app handles application/pdf.
     */
    public void openPdf(String path) {
        File file = new File(path);
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The authority string must match a FileProvider declared for this app whose paths
                // cover the file; otherwise getUriForFile throws IllegalArgumentException.
                Uri contentUri = FileProvider.getUriForFile(mContext, "com.lorvavo.lightclassroom.fileProvider", file);
                intent.setDataAndType(contentUri, "application/pdf");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * ButterKnife.bind fills tv_court_data_name in the constructor, so the field is set before
     * onBindViewHolder reads it.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_court_data_name)
        TextView tv_court_data_name;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            AutoUtils.auto(itemView);
        }
    }

}
