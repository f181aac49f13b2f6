/*
 * Shows a title-less dialog whose list has one row per string passed to setData, and highlights
 * the row whose index equals type. setData must be called after construction to fill the list, and
 * it builds a new adapter each time. Tapping a row whose index differs from type reports that
 * index through OnActionFinishedListener. Tapping the highlighted row does nothing.
 */
package com.lorvavo.lightclassroom.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvavo.baseuilibrary.activity.BaseDialog;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.lightclassroom.R;

/**
 * 视频切换对话框
 */
public class DialogVideoSwitch extends BaseDialog {
    Context mContext;
    /**
     * Starts as an empty array so the adapter's count is 0 if it is used before setData.
     */
    String[] levels = new String[0];
    ListView lv_level;
    public DialogVideoSwitch(Context context) {
        super(context);
        init(context);
    }

    public DialogVideoSwitch(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected DialogVideoSwitch(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init( Context context) {
        mContext=context;
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_video_switch);
        lv_level = (ListView) findViewById(R.id.lv_level);
    }

    /**
     * 设置视频分辨率信息并显示
     * */
    public void setData(String[] levels) {
        this.levels = levels;
        // A null argument is replaced by an empty array, so getCount returns 0 instead of failing
        // on levels.length.
        if (this.levels == null) {
            this.levels = new String[0];
        }

        // The adapter reads the outer levels and type fields directly, so each getView call sees
        // their current values.
        LevelAdapter adapter = new LevelAdapter(mContext);
        lv_level.setAdapter(adapter);
    }
    /**
     * Index into levels of the highlighted row. A row click does not change it, so the highlight
     * moves only when setType is called and the rows are drawn again.
     */
    private int type;//当前采用的类型

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    class LevelAdapter extends BaseAdapter {

        LayoutInflater inflater;
        public LevelAdapter(Context context) {
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return levels.length;
        }

        @Override
        public Object getItem(int position) {
            return levels[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, and only freshly inflated rows go through AutoUtils.auto.
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.item_video_switch, null);
                AutoUtils.auto(convertView);
            }
            TextView tv_type_name = (TextView) convertView
                    .findViewById(R.id.tv_type_name);
            // Both branches set a colour because a recycled row keeps the colour from its previous
            // position. For example, with type 1, row 1 gets color_1ababa and rows 0 and 2 get
            // white.
            if (position == type) {
                tv_type_name.setTextColor(mContext.getResources().getColor(R.color.color_1ababa));
            } else {
                tv_type_name.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            tv_type_name.setText(levels[position]);
            // The listener is replaced on each bind so that the captured position matches the row
            // now shown.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type!=position)
                    if (onActionFinishedListener!=null)
                    onActionFinishedListener.onActionFinished(position);
                }
            });
            return convertView;
        }
    }
    OnActionFinishedListener onActionFinishedListener;

    public OnActionFinishedListener getOnActionFinishedListener() {
        return onActionFinishedListener;
    }

    public void setOnActionFinishedListener(OnActionFinishedListener onActionFinishedListener) {
        this.onActionFinishedListener = onActionFinishedListener;
    }

    public interface OnActionFinishedListener {
        /**
         * 点选列表内某项视频类型后
         * @param type 所选项的位置
         * */
        void onActionFinished(int type);
    }
}
