/*
 * Base adapter for one column of a cascading picker. Each row is a TextView holding the node's
 * name. A single shared click listener reads the row's position from the view's tag, marks that
 * row as selected and forwards the click. The selection is kept as the selected node's name and
 * rows are highlighted by comparing names, so every row with that name is highlighted, wherever it
 * sits in the list.
 */
package com.talnoza.mjbmallclient.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnoza.mjbmallclient.Entity.DB_Node;
import com.talnoza.mjbmallclient.R;

/**
 * 级联菜单一列的适配器（省 / 区县），与 SecondItemAdapter 的行样式和选中规则相同：
 * 点击一行后按名称高亮该行，并回调 OnItemClickListener
 */
public abstract class ChooseItemAdapter<T extends DB_Node> extends AdapterBase<T> {
    /**
     * Holds the selected node's name, not its position. Replacing the list keeps the highlight on
     * any row with the same name.
     */
    private String selectedText = "";
    private OnItemClickListener mOnItemClickListener;

    /**
     * One listener serves every row. The position comes from the tag that getExView sets on each
     * bind.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = (Integer) v.getTag();
            setSelectedPosition(pos);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, pos);
            }
        }
    };

    public ChooseItemAdapter(Context context) {
        super(context);
    }

    public void setSelectedPosition(int pos) {
        // Positions outside the list are ignored and leave the current highlight as it is.
        if (pos >= 0 && pos < mList.size()) {
            selectedText = mList.get(pos).getName();
            notifyDataSetChanged();
        }
    }

    @Override
    protected View getExView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.choose_item, parent, false);
        }
        TextView tv = (TextView) view.findViewById(R.id.tv);
        String name = mList.get(position).getName();
        // The tag is set on every bind, so a recycled view reports the position it now shows, not
        // the one it showed before.
        tv.setTag(position);
        tv.setText(name);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setBackgroundResource(selectedText.equals(name) ? R.drawable.choose_item_selected
                : R.drawable.choose_eara_item_selector);
        // These values are raw pixels, not density-scaled units.
        tv.setPadding(20, 0, 0, 0);
        tv.setOnClickListener(onClickListener);
        return view;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
