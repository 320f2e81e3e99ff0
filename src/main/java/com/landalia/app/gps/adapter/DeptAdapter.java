/*
 * Shows a department tree as a flat, indented list. Tapping a branch row expands or collapses it,
 * and tapping a leaf row opens CarList for that department. The constructor flattens the whole
 * tree depth-first into allsCache, the fixed master order, and into alls, the rows now shown.
 * setExpandLevel and ExpandOrCollapse rebuild alls from allsCache and then refresh the list, so
 * shown rows always keep the tree's pre-order. Node objects stay shared with the caller, and their
 * expanded flags are changed in place.
 */
package com.landalia.app.gps.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.app.gps.R;
import com.landalia.app.gps.activity.CarList;
import com.landalia.app.gps.model.DeptTreeEntity;

import java.util.ArrayList;
import java.util.List;

public class DeptAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Every node in depth-first pre-order; filled once by the constructor and only read
	 * afterwards.
	 */
	private List<DeptTreeEntity> allsCache = new ArrayList<DeptTreeEntity>();
	/**
	 * Subset of allsCache now displayed; the positions passed to getView and ExpandOrCollapse
	 * index this list.
	 */
	private List<DeptTreeEntity> alls = new ArrayList<DeptTreeEntity>();

	/**
	 * -1 means no icon was set, in which case getView leaves the arrow image as it already is.
	 */
	private int expandedIcon = -1;
	private int collapsedIcon = -1;

	public DeptAdapter(Context context, DeptTreeEntity deptTree) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.addNode(deptTree);
	}

	/**
	 * Adds each node before its children, so a parent always comes before its subtree, e.g. root,
	 * A, A1, B.
	 */
	private void addNode(DeptTreeEntity deptTree) {
		alls.add(deptTree);
		allsCache.add(deptTree);
		if (!deptTree.isLeaf()) {
			for (int i = 0; i < deptTree.getChildren().size(); i++) {
				addNode(deptTree.getChildren().get(i));
			}
		}
	}

	public void setExpandedCollapsedIcon(int expandedIcon, int collapsedIcon) {
		this.expandedIcon = expandedIcon;
		this.collapsedIcon = collapsedIcon;
	}

	/**
	 * Shows every node at or above the given level. With level 1, level-0 nodes are shown
	 * expanded, level-1 nodes are shown collapsed and deeper nodes are hidden.
	 */
	public void setExpandLevel(int level) {
		alls.clear();
		for (int i = 0; i < allsCache.size(); i++) {
			DeptTreeEntity dtreeEntity = allsCache.get(i);
			if (dtreeEntity.getLevel() <= level) {
				if (dtreeEntity.getLevel() < level) {
					dtreeEntity.setExpanded(true);
				} else {
					dtreeEntity.setExpanded(false);
				}
				alls.add(dtreeEntity);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * position indexes alls, so it must be a row that is shown now.
	 */
	public void ExpandOrCollapse(int position) {
		DeptTreeEntity dtreeEntity = alls.get(position);
		if (dtreeEntity != null) {
			if (!dtreeEntity.isLeaf()) {
				dtreeEntity.setExpanded(!dtreeEntity.isExpanded());
				filterNode();
				notifyDataSetChanged();

			} else {
				int id = dtreeEntity.getDeptId();
				String name = dtreeEntity.getDeptName();
				Intent intent = new Intent(context, CarList.class);
				intent.putExtra("dept_id", id);
				intent.putExtra("dept_name",name);
				// Needed because context may be a non-Activity context, and starting an activity
				// from one requires a new task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);

			}
		}
	}

	/**
	 * Keeps roots and nodes whose isParentCollapsed() is false, in allsCache order; notifying the
	 * list is left to the caller.
	 */
	private void filterNode() {
		alls.clear();
		for (int i = 0; i < allsCache.size(); i++) {
			DeptTreeEntity dtreeEntity = allsCache.get(i);
			if (!dtreeEntity.isParentCollapsed() || dtreeEntity.isRoot()) {
				alls.add(dtreeEntity);
			}
		}
	}

	@Override
	public int getCount() {
		return alls.size();
	}

	@Override
	public Object getItem(int position) {
		return alls.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so they change whenever rows are expanded or collapsed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dep_item, null);
			holder = new ViewHolder();

			holder.tv_name = (TextView) convertView
					.findViewById(R.id.dep_item_tv_name);
			holder.tv_online = (TextView) convertView
					.findViewById(R.id.dep_item_tv_online);
			holder.tv_total = (TextView) convertView
					.findViewById(R.id.dep_item_tv_total);
			holder.iv_enable = (ImageView) convertView
					.findViewById(R.id.dep_item_iv_enable);
			holder.iv_head = (ImageView) convertView
					.findViewById(R.id.dep_iv_head);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DeptTreeEntity dtreeEntity = alls.get(position);
		// Leaf type 1 rows get the company icon and no arrow; all others get the group icon and an
		// arrow that matches their expanded flag.
		if (dtreeEntity.getLeaftype() == 1) {
			holder.iv_enable.setVisibility(View.GONE);
			holder.iv_head.setImageResource(R.drawable.company);
			holder.iv_head.setPadding(5, 5, 5, 5);
		} else {
			holder.iv_head.setImageResource(R.drawable.group);
			holder.iv_head.setPadding(0, 0, 0, 0);
			holder.iv_enable.setVisibility(View.VISIBLE);
			if (dtreeEntity.isExpanded()) {
				if (expandedIcon != -1) {
					holder.iv_enable.setImageResource(expandedIcon);
				}
			} else {
				if (collapsedIcon != -1) {
					holder.iv_enable.setImageResource(collapsedIcon);
				}
			}
		}

		holder.tv_name.setText(dtreeEntity.getDeptName());
		holder.tv_online.setText(String.valueOf(dtreeEntity.getOnLineCars()));
		holder.tv_total.setText(String.valueOf(dtreeEntity.getTotalCars()));
		// Indents by 30 pixels per tree level, e.g. level 2 gives a left padding of 60.
		convertView.setPadding(dtreeEntity.getLevel() * 30, 0, 0, 0);
		convertView
				.setBackgroundResource(R.drawable.setting_btn_selector);
		return convertView;
	}

	class ViewHolder {
		private TextView tv_name;
		private TextView tv_online;
		private TextView tv_total;
		private ImageView iv_enable;
		private ImageView iv_head;
	}
}
