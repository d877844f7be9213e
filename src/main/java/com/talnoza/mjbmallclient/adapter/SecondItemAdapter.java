/*
 * Shows DB_City names as a single-choice list. Each row's TextView carries its position as its
 * tag, and one shared click listener reads that tag, records the selection through
 * setSelectedPosition and then notifies the optional OnItemClickListener. The selection is tracked
 * by name: getExView highlights every row whose name equals selectedText, so cities with the same
 * name are highlighted together.
 */
package com.talnoza.mjbmallclient.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnoza.mjbmallclient.Entity.DB_City;
import com.talnoza.mjbmallclient.R;

/**
 * 
 * @类名: SecondItemAdapter
 * @功能描述: 二级选项适配器
 */
public class SecondItemAdapter extends AdapterBase<DB_City> {

	/** 条目点击事件 */
	private View.OnClickListener onClickListener;

    /** 记录当前选中的Item位置 */
    private int selectedPos = -1;
    
    /**
     * getExView matches the highlighted rows against this text, not against selectedPos.
     */
    private String selectedText = "";

	public SecondItemAdapter(Context context) {
		super(context);
		init();
	}

	private void init() {
		onClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This tag is set in getExView to the position of the row that was clicked.
				selectedPos = (Integer)v.getTag();
				setSelectedPosition(selectedPos);
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, selectedPos);
				}
			}
		};
	}

	public void setSelectedPosition(int pos) {
		// A position at or past the end is ignored, with no change and no redraw; a negative
		// position makes mList.get throw.
		if(mList != null && pos < mList.size()) {
			selectedPos = pos;
			selectedText = mList.get(pos).getName();
			notifyDataSetChanged();
		}
	}
	
	@Override
	protected View getExView(int position, View view, ViewGroup parent) {
		View groupItem = null;
		TextView tv = null;
		if(null == view){
			// Inflating against the parent without attaching it gives the row correct layout
			// params.
			groupItem = LayoutInflater.from(context).inflate(R.layout.choose_item, parent,
					false);
            tv = (TextView) groupItem.findViewById(R.id.tv);
		}else{
			groupItem = view;
			tv = (TextView) groupItem.findViewById(R.id.tv);
		}
        // Set again on every bind because a recycled row can move to a new position.
        tv.setTag(position);

        String name = "";
        if(mList != null && position < mList.size()) {
        	name = mList.get(position).getName();
        }

        tv.setText(mList.get(position).getName());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // For example, after the city at position 2 is selected, every row with that same name
        // gets the selected drawable and the other rows get the normal selector.
        if (selectedText != null && selectedText.equals(name)) {
            tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.choose_item_selected));
        } else {
            tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.choose_eara_item_selector));
        }
        // Applied after the background because setting a drawable can replace the view's padding
        // with the drawable's own padding.
        tv.setPadding(20, 0, 0, 0);

        tv.setOnClickListener(onClickListener);
        return groupItem;
	}

    private OnItemClickListener mOnItemClickListener;

    /**
     * Called after the selection is updated and the list is redrawn.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
    	mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
    	void onItemClick(View view, int position);
    }
}
