/*
 * Shows shopping-cart entries in a RecyclerView, one row per ShopCarBean, with title, price,
 * lesson count, cover image and a selected state. Rows never change the data themselves: a tap
 * reports the opposite check status and a confirmed long press reports a deletion, both through
 * the OnStatusChangedListener set by the caller. Any update to the list or the view is left to
 * that listener's owner.
 */
package com.lorvavo.lightclassroom.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.componentlibrary.view.RoundCornerImageView;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.ShopCarBean;

import java.util.List;

public class ShopCarAdapter extends RecyclerView.Adapter {

    Context mContext;
    /**
     * Read by position on every bind; a null list counts as empty.
     */
    List<ShopCarBean> list;
    /**
     * May stay null, in which case taps and confirmed deletes do nothing.
     */
    OnStatusChangedListener listener;

    public List<ShopCarBean> getList() {
        return this.list;
    }

    /**
     * Only swaps the reference; nothing here asks the RecyclerView to redraw.
     */
    public void setList(List<ShopCarBean> list) {
        this.list = list;
    }

    public ShopCarAdapter(Context context, List<ShopCarBean> list) {
        mContext = context;
        this.list = list;
    }

    public ShopCarAdapter(Context context) {
        mContext = context;
        // The field is assigned from itself, so it stays null and getItemCount reports 0 until
        // setList is called.
        this.list = list;
    }

    /**
     * Shared by every cover load: centre crop, the default image both while loading and on
     * failure, and high request priority.
     */
    public RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.icon_image_default)
            .error(R.mipmap.icon_image_default)
            .priority(Priority.HIGH);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the root's layout_* attributes from the XML are not applied to the
        // row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_shaopcar, null);
        ShopcarHolder holder = new ShopcarHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        ShopcarHolder holder = (ShopcarHolder) h;
        // Position and bean are captured when the row is bound; the long-press delete later
        // reports these values.
        final ShopCarBean bean = list.get(position);
        holder.tvCourtName.setText(bean.getTitle());
        // Prefixes the currency sign and wraps the count, e.g. lesson_number 12 becomes "共12节".
        holder.tvCoursePrice.setText("￥" + bean.getPrice());
        holder.tvLessonCount.setText("共" + bean.getLesson_number() + "节");
        // A null or empty cover URL skips Glide and shows the default image directly.
        if (!TextUtils.isEmpty(bean.getCover())) {
            Glide.with(mContext).asBitmap().apply(options).load(bean.getCover()).into(holder.ivCourseCover);
        } else {
            holder.ivCourseCover.setImageResource(R.mipmap.icon_image_default);
        }
        // Only status 0 means unselected; any other value shows the row as selected.
        if (bean.getCheck_status() == 0) {
            holder.llCheck.setSelected(false);
        } else {
            holder.llCheck.setSelected(true);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeated taps are dropped so one toggle is not sent twice.
                if (BaseUtils.isFastDoubleClick())
                    return;
                if (listener != null) {
                    // Sends the requested new status with the cart id as a string, e.g. status 0
                    // sends 1 and status 2 sends 0; the bean keeps its old status.
                    if (bean.getCheck_status() == 0) {
                        listener.onStatusChangedListener(String.valueOf(bean.getCart_id()), 1);
                    } else {
                        listener.onStatusChangedListener(String.valueOf(bean.getCart_id()), 0);
                    }
                }
            }

        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Deletion needs confirmation; only the positive button reaches onDelete, and the
                // negative one just closes the dialog.
                new AlertDialog.Builder(mContext).setTitle("确认删除？").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onDelete(position, bean);
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                // Returning true consumes the long press, so the tap listener does not also fire.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class ShopcarHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_check)
        LinearLayout llCheck;
        @BindView(R.id.iv_course_cover)
        RoundCornerImageView ivCourseCover;
        @BindView(R.id.tv_court_name)
        TextView tvCourtName;
        @BindView(R.id.tv_lesson_count)
        TextView tvLessonCount;
        @BindView(R.id.tv_course_price)
        TextView tvCoursePrice;

        public ShopcarHolder(View itemView) {
            super(itemView);
            // Fields are bound first, then AutoUtils adjusts the row's views.
            ButterKnife.bind(this, itemView);
            AutoUtils.auto(itemView);
        }
    }

    public OnStatusChangedListener getListener() {
        return listener;
    }

    public void setListener(OnStatusChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for a row's toggle request and its confirmed deletion.
     */
    public interface OnStatusChangedListener {
        void onStatusChangedListener(String id, int status);

        void onDelete(int position, ShopCarBean bean);
    }
}
