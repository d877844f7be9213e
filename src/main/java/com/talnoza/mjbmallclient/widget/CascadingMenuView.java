/*
 * Shows three side-by-side lists for picking a province, then one of its cities, then one of that
 * city's areas, and reports the chosen area to a listener. The province list is filled once in
 * init. Tapping a province reads its cities from the database, and tapping a city reads its areas,
 * each time through getChildren with the manager from DbUtils.getDbManager(). The loaded children
 * are kept in fields because the next tap looks them up by position. Only a tap in the third list
 * reaches the listener, which receives the DB_Area itself.
 */
package com.talnoza.mjbmallclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talnoza.mjbmallclient.Entity.DB_Area;
import com.talnoza.mjbmallclient.Entity.DB_City;
import com.talnoza.mjbmallclient.Entity.DB_Province;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.adapter.MenuItemAdapter;
import com.talnoza.mjbmallclient.adapter.SecondItemAdapter;
import com.talnoza.mjbmallclient.adapter.ThirdItemAdapter;
import com.talnoza.mjbmallclient.db.DbUtils;
import com.talnoza.mjbmallclient.interfaces.CascadingMenuViewOnSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;

/**
 * Three-level province / city / area selection menu.
 */

public class CascadingMenuView<T> extends LinearLayout {
    private static final String TAG = CascadingMenuView.class.getSimpleName();

    private ListView firstMenuListView;
    private ListView secondMenuListView;
    private ListView thirdMenuListView;
    private MenuItemAdapter firstAdapter;
    private SecondItemAdapter secondAdapter;
    private ThirdItemAdapter thirdAdapter;

    /**
     * These hold the children loaded by the last successful tap in the list above. A tap's
     * position in the second or third list is looked up here, so each list has to line up with
     * what its adapter shows.
     */
    private List<DB_Area> thirdItem = new ArrayList<>();
    private List<DB_City> secondItem = new ArrayList<>();
    /**
     * Supplied only by the list constructor; the layout-attribute constructor leaves it null.
     */
    private List<DB_Province> firstItem;
    private CascadingMenuViewOnSelectListener mOnSelectListener;

    public CascadingMenuView (Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CascadingMenuView(Context context, List<DB_Province> menuList) {
        super(context);
        // Assigned before init, since init passes firstItem to the first adapter.
        this.firstItem = menuList;
        init(context);
    }

    private void init(Context context) {

        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the layout's views become children of this LinearLayout, so the
        // findViewById calls below search them.
        mLayoutInflater.inflate(R.layout.view_region, this, true);
        firstMenuListView = (ListView) findViewById(R.id.listView);
        secondMenuListView = (ListView) findViewById(R.id.listView2);
        thirdMenuListView = (ListView) findViewById(R.id.listView3);
        firstAdapter = new MenuItemAdapter(context);
        secondAdapter = new SecondItemAdapter(context);
        thirdAdapter = new ThirdItemAdapter(context);
        firstMenuListView.setAdapter(firstAdapter);
        secondMenuListView.setAdapter(secondAdapter);
        thirdMenuListView.setAdapter(thirdAdapter);

        firstAdapter.appendToListAndClear(firstItem);

        firstAdapter.setOnItemClickListener(new MenuItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    secondItem = firstItem.get(position).getChildren(DbUtils.getDbManager());
                    secondAdapter.appendToListAndClear(secondItem);
                    // Clearing the third list drops the areas of the previously chosen city while
                    // the new province's cities are shown.
                    thirdAdapter.appendToListAndClear(null);
                } catch (DbException e) {
                    e.printStackTrace();
                    // No city of another province stays to be picked.
                    secondAdapter.appendToListAndClear(null);
                    thirdAdapter.appendToListAndClear(null);
                }
            }
        });

        secondAdapter.setOnItemClickListener(new SecondItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    thirdItem = secondItem.get(position).getChildren(DbUtils.getDbManager());
                    thirdAdapter.appendToListAndClear(thirdItem);
                } catch (DbException e) {
                    e.printStackTrace();
                    // No area of another city stays to be picked.
                    thirdAdapter.appendToListAndClear(null);
                }
            }
        });

        thirdAdapter.setOnItemClickListener(new ThirdItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped area is read from thirdItem, not from the adapter; when no listener
                // is set, the tap has no effect.
                final DB_Area area = thirdItem.get(position);
                if (mOnSelectListener != null) {
                    mOnSelectListener.getValue(area);
                }
            }
        });
    }

    /** Set select listener**/
    public void setCascadingMenuViewOnSelectListener(CascadingMenuViewOnSelectListener onSelectListener) {
        // Holds a single listener: a later call replaces the earlier one.
        mOnSelectListener = onSelectListener;
    }


}
