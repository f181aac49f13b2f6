/*
 * Feeds a list of SearchHot entries to an AdapterView, one item_search_hot view per entry showing
 * its keyword; the list is swapped whole through setList and read back through getList.
 */
package com.lorvavo.lightclassroom.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.SearchHot;

import java.util.ArrayList;
import java.util.List;

/**
 * Hot search words for the tag cloud of the search page. Taps are handled by the tag cloud's
 * item listener, which reads the word from getList().
 */
public class SearchHotAdapter extends BaseAdapter {

    private List<SearchHot> list = new ArrayList<>();
    private Context mContext;

    public SearchHotAdapter(Context context) {
        mContext = context;
    }

    public List<SearchHot> getList() {
        return list;
    }

    public void setList(List<SearchHot> list) {
        // Stores the caller's list as is, null included, and getCount treats null as empty;
        // nothing here notifies the view, so the caller must do that after a swap.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public SearchHot getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view was already inflated and passed through AutoUtils, so only a new one
        // goes through both.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_hot, null);
            AutoUtils.auto(convertView);
        }
        TextView tv_tag = convertView.findViewById(R.id.tv_tag);
        tv_tag.setText(getItem(position).getKeyword());
        return convertView;
    }
}
