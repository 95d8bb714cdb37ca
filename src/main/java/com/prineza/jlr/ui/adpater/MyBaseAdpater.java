/*
 * Abstract BaseAdapter that holds the context, the item list and an inflater for subclasses, which
 * supply getView. A null list gives a count of 0, getItem returns the list entry at that position,
 * and item ids are simply positions.
 */
package com.prineza.jlr.ui.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class MyBaseAdpater extends BaseAdapter {
	protected Context context;
	protected List<? extends Object> list;
	protected LayoutInflater inflater;

	public MyBaseAdpater(Context context, List<? extends Object> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Throws on a null list, but with a count of 0 the adapter never asks.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable when the list changes.
		return position;
	}
}
