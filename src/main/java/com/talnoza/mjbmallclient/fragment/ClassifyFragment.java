/*
 * Shows a two-level category browser: the left list holds root categories fetched with parent id
 * "0", and tapping a root fetches its children into the right list. Tapping a child fetches its
 * catalog and, when one comes back, opens GoodsListActivity for that child. Network callbacks pass
 * results to the handler through short-lived threads, using message codes 1 (children loaded), 2
 * (children request failed) and 11 (catalog loaded, with arg1 as the tapped child's row). The
 * fields roots, children and catalog are shared by the list listeners and the handler. Data is
 * loaded only while logged in, both when the view is created and on every resume.
 */
package com.talnoza.mjbmallclient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talnoza.mjbmallclient.Entity.TreecateLog;
import com.talnoza.mjbmallclient.Entity.Treeone;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.activity.GoodsListActivity;
import com.talnoza.mjbmallclient.base.BaseFragment;
import com.talnoza.mjbmallclient.model.CategoryModel;
import com.talnoza.mjbmallclient.utils.CommonUtil;
import com.talnoza.mjbmallclient.utils.ToastUtil;
import com.talnoza.mjbmallclient.web.CommonWeb;
import com.talnoza.mjbmallclient.web.DataListener;

import java.util.List;

/**
 * 商品分类界面
 */
public class ClassifyFragment extends BaseFragment {



	private ListView listView_1;
	private ListView listView_2;
	CategoryModel categoryModel;
    /**
     * Set when the parent-"0" request succeeds and indexed by listView_1 tap positions, so it must
     * match the adapter built from the same response.
     */
    List<Treeone> roots;
    /**
     * Replaced on each root tap; both the right-hand adapter and the code-11 branch index into it.
     */
    List<Treeone> children;
    TreecateLog    catalog;
	/**
	 * Static reference set in initView, so it points to the fragment whose view was built most
	 * recently.
	 */
	public static ClassifyFragment instance;

	/**
	 * Created on the thread that runs onCreateView, so handleMessage runs there and may touch the
	 * list views.
	 */
	Handler  handler;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = initView();
		if (CommonUtil.isLogin()) {
			initdata();
		} else {
			ToastUtil.showToast("登陆之后可查看具体信息");
		}
		handler=new  Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Worker threads send 1 and 2 from the children request and 11 from the catalog
				// request; any other code is ignored.
				switch (msg.what) {
					case 1:
						// Unchecked cast: code 1 always carries the children list set in the
						// success callback.
						List<Treeone> list= (List<Treeone>) msg.obj;
						if(list==null)
						{
							ToastUtil.showToast("暂时没有查询到相关分类");
						}
						else
						{
							Log.i("RAGSASASAS","执行了这二步onresume");
							OnetreeChildAdapter adapter2 = new OnetreeChildAdapter(list);
							listView_2.setAdapter(adapter2);
						}
						break;

				// Code 2 carries no object; it only reports that the children request failed.
				case 2:
						ToastUtil.showToast("暂时没有查询到相关分类");
					break;


					case 11:
						TreecateLog loadedCatalog= (TreecateLog) msg.obj;
						// Only null is checked. The tapped child (row msg.arg1 of children) is handed on
						// by id and name; GoodsListActivity loads that catalog's goods itself.
						if(loadedCatalog==null)
						{
							ToastUtil.showToast("暂时没有查询到相关分类");
						}
						else
						{
							Intent intent = new Intent(getActivity(), GoodsListActivity.class);
							intent.putExtra("categoryid", children.get(msg.arg1).getId());
							intent.putExtra("categoryname", children.get(msg.arg1).getName());
							startActivity(intent);
						}
						break;

					default:
						break;
				}
			}
		};
		return view;
	}

	/**
	 * Builds a new CommonWeb and fresh click listeners on every call, so each resume while logged
	 * in reloads the roots and replaces the previous listeners.
	 */
	private   void  initdata() {


		categoryModel =new CategoryModel(getActivity());

		final CommonWeb commweb = new CommonWeb(getActivity());
		// Parent id "0" asks for the top level; no failure callback is given, so on error the left
		// list keeps its current adapter.
		commweb.createTreeone("0", new DataListener<List<Treeone>>() {
			@Override
			public void onSuccess(List<Treeone> data) {
				super.onSuccess(data);
				roots=data;
				OnetreeAdapter adapter1 = new OnetreeAdapter(roots);
				listView_1.setAdapter(adapter1);
			}
		});
        listView_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // The request id is the tapped root's own id.
               commweb.createTreeone(roots.get(position).getId(),new DataListener<List<Treeone>>(){
				   @Override
				   public void onSuccess(List<Treeone> data) {
					   super.onSuccess(data);
					   children=data;

					   // The result is not set on the list here; a new thread posts it to the
					   // handler, which builds the adapter.
					   Runnable runnable = new Runnable() {

						   @Override
						   public void run() {
							   Message msg = new Message();
							   msg.what = 1;
							   msg.obj=children;
							   handler.sendMessage(msg);
							   return;

						   }
					   };
					   Thread thread = new Thread(runnable);
					   thread.start();


				   }

				   @Override
				   public void onFailed() {
					   super.onFailed();
					   // The failure path uses the same thread hand-off, with code 2 and no
					   // payload.
					   Runnable runnable = new Runnable() {

						   @Override
						   public void run() {
							   Message msg = new Message();
							   msg.what = 2;
							   handler.sendMessage(msg);
							   return;

						   }
					   };
					   Thread thread = new Thread(runnable);
					   thread.start();

				   }


			   });
			}
		});
		listView_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                  // Indexes children, so the listView_2 adapter and children must come from the same
                  // response. Tapping a row whose index is missing from children throws.
                  commweb.createTreecatelog(children.get(position).getId(), new DataListener<TreecateLog>() {
					  @Override
					  public void onSuccess(TreecateLog data) {
						  super.onSuccess(data);
						  catalog =data;
						  Runnable runnable = new Runnable() {

							  @Override
							  public void run() {
								  Message msg = new Message();
								  msg.what = 11;
								  // Position is final so this thread can capture it; the handler
								  // uses it to look up the tapped child's id and name.
								  msg.arg1 = position;
								  msg.obj=catalog;
								  handler.sendMessage(msg);
								  return;

							  }
						  };
						  Thread thread = new Thread(runnable);
						  thread.start();


					  }
				  });

			}
		});
	}

	@Override
	protected View initView() {


		instance = this;
		// Both lists are looked up once here; initdata and the handler rely on these fields being
		// set before they run.
		View view = View.inflate(getActivity(), R.layout.fragment_category, null);
		listView_1 = (ListView) view.findViewById(R.id.listView_1);
		listView_2 = (ListView) view.findViewById(R.id.listView_2);

		return view;
	}

    /**
     * Adapter for root rows: each row shows the entry's id in tv_parint and its name in tv_name,
     * reusing recycled views through the ViewHolder tag.
     */
    class OnetreeAdapter extends BaseAdapter {
		List<Treeone> list;
		LayoutInflater mInflater;
        public OnetreeAdapter (List<Treeone> list)
        {
        	this.list=list;
			mInflater = LayoutInflater.from(getActivity());
        }
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Treeone getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row index doubles as the item id, which matches the position-based lookups in
			// the click listeners.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = mInflater.inflate(R.layout.treeone, parent, false);
				vh.parint = (TextView) convertView.findViewById(R.id.tv_parint);
				vh.name = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();

			}

			vh.parint.setText(list.get(position).getId());
			vh.name.setText(list.get(position).getName());

			return convertView;
		}
			private class ViewHolder {
				TextView parint;

				TextView name;
			}
	}


	/**
	 * Adapter for child rows; it uses the same row layout and binding as OnetreeAdapter.
	 */
	class OnetreeChildAdapter extends BaseAdapter {
		List<Treeone> list;
		LayoutInflater mInflater;
		public OnetreeChildAdapter (List<Treeone> list)
		{
			this.list=list;
			mInflater = LayoutInflater.from(getActivity());
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Treeone getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = mInflater.inflate(R.layout.treeone, parent, false);
				vh.parint = (TextView) convertView.findViewById(R.id.tv_parint);
				vh.name = (TextView) convertView.findViewById(R.id.tv_name);
				notifyDataSetChanged();
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();

			}

			vh.parint.setText(list.get(position).getId());
			vh.name.setText(list.get(position).getName());

			return convertView;
		}

		private class ViewHolder {
			TextView parint;

			TextView name;
		}
	}



	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so logging in elsewhere and coming back loads the categories
		// without rebuilding the view.
		if (!CommonUtil.isLogin()) {
			ToastUtil.showToast("登陆之后可查看具体信息");
		} else {
			initdata();
		}
	}

	/**
	 * Returns null until initdata has run, which happens only while logged in.
	 */
	public CategoryModel getCategoryModel() {
		return categoryModel;
	}
}
