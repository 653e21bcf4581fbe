package com.lanmerix.soft.route_new.utils.adpater;

import android.view.View;
import android.view.ViewGroup;

/**
 * Row click callbacks of the list adapters. The position is the adapter position of the row.
 */
public interface OnItemClickListener {
    void onItemClick(ViewGroup parent, View view, int position);

    boolean onItemLongClick(ViewGroup parent, View view, int position);
}
