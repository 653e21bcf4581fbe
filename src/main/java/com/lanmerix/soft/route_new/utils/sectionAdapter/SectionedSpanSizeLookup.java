/*
 * Tells a GridLayoutManager how many columns each row of a sectioned adapter takes, by asking the
 * adapter whether a position is a header or a footer.
 */
package com.lanmerix.soft.route_new.utils.sectionAdapter;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Gives section headers and footers the full row of the grid; items take one span.
 */
public class SectionedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    protected SectionedRecyclerViewAdapter<?, ?, ?> adapter = null;
    protected GridLayoutManager layoutManager = null;

    public SectionedSpanSizeLookup(SectionedRecyclerViewAdapter<?, ?, ?> adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        if (adapter.isSectionHeaderPosition(position) || adapter.isSectionFooterPosition(position)) {
            // For example, with a span count of 3 a header takes all 3 columns, while items sit
            // three to a row.
            return layoutManager.getSpanCount();
        } else {
            return 1;
        }
    }
}
