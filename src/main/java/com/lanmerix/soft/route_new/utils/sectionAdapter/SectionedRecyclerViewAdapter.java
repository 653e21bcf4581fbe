/*
 * Flattens sections into one RecyclerView list: for each section a header row, its item rows and,
 * where asked for, a footer row. Four parallel tables, indexed by flat position, hold each row's
 * section, its index inside the section, and whether it is a header or footer. setupIndices builds
 * them from the subclass's counts, on attach, on notifyDataSetChanged, or on the first query.
 * Creation is routed by view type and binding by position to the subclass's header, footer and
 * item methods.
 */
package com.lanmerix.soft.route_new.utils.sectionAdapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter of sections, each a header, its items and an optional footer. Subclasses give the
 * counts and the holders; the flat positions are worked out here and rebuilt on every data
 * change.
 */
public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the only view types getItemViewType returns, and onCreateViewHolder passes them on
     * to the subclass.
     */
    protected static final int TYPE_SECTION_HEADER = -1;
    protected static final int TYPE_SECTION_FOOTER = -2;
    protected static final int TYPE_ITEM = -3;

    /**
     * Parallel tables of length count, null until the first build.
     */
    private int[] sectionForPosition = null;
    private int[] positionWithinSection = null;
    private boolean[] isHeader = null;
    private boolean[] isFooter = null;
    private int count = 0;

    public SectionedRecyclerViewAdapter() {
        super();
        // The observer's onChanged rebuilds the tables. Only a full notifyDataSetChanged reaches
        // it; range notifications leave the tables unchanged.
        registerAdapterDataObserver(new SectionDataObserver());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        setupIndices();
    }

    @Override
    public int getItemCount() {
        // count changes only in setupIndices, so it stays 0 until the first build.
        return count;
    }

    /**
     * Example: section 0 has 2 items and a footer, and section 1 has 1 item and no footer, so
     * count is 4+2 = 6. Position 0 is the s0 header, 1-2 are items 0 and 1 of s0, 3 is the s0
     * footer, 4 is the s1 header and 5 is item 0 of s1. The subclass's counts must match those
     * countItems read, or index runs past the tables.
     */
    private void setupIndices() {
        count = countItems();
        sectionForPosition = new int[count];
        positionWithinSection = new int[count];
        isHeader = new boolean[count];
        isFooter = new boolean[count];

        int index = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // Headers and footers record 0 as their index inside the section.
            setPrecomputedItem(index, true, false, i, 0);
            index++;
            for (int j = 0; j < getItemCountForSection(i); j++) {
                setPrecomputedItem(index, false, false, i, j);
                index++;
            }
            if (hasFooterInSection(i)) {
                setPrecomputedItem(index, false, true, i, 0);
                index++;
            }
        }
    }

    /**
     * One header per section, its items, and a footer where hasFooterInSection says so.
     */
    private int countItems() {
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            count += 1 + getItemCountForSection(i) + (hasFooterInSection(i) ? 1 : 0);
        }
        return count;
    }

    private void setPrecomputedItem(int index, boolean isHeader, boolean isFooter, int section, int position) {
        this.isHeader[index] = isHeader;
        this.isFooter[index] = isFooter;
        sectionForPosition[index] = section;
        positionWithinSection[index] = position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (isSectionHeaderViewType(viewType)) {
            viewHolder = onCreateSectionHeaderViewHolder(parent, viewType);
        } else if (isSectionFooterViewType(viewType)) {
            viewHolder = onCreateSectionFooterViewHolder(parent, viewType);
        } else {
            viewHolder = onCreateItemViewHolder(parent, viewType);
        }
        return viewHolder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts are unchecked, so each create method must return the holder type its bind
        // method takes; index matters only for items.
        int section = sectionForPosition[position];
        int index = positionWithinSection[position];
        if (isSectionHeaderPosition(position)) {
            onBindSectionHeaderViewHolder((H) holder, section);
        } else if (isSectionFooterPosition(position)) {
            onBindSectionFooterViewHolder((F) holder, section);
        } else {
            onBindItemViewHolder((VH) holder, section, index);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A query before attach or any data change builds the tables here instead of failing on
        // null.
        if (sectionForPosition == null) {
            setupIndices();
        }
        if (isSectionHeaderPosition(position)) {
            return TYPE_SECTION_HEADER;
        } else if (isSectionFooterPosition(position)) {
            return TYPE_SECTION_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    public boolean isSectionHeaderPosition(int position) {
        if (isHeader == null) {
            setupIndices();
        }
        // position must be below count, or this throws ArrayIndexOutOfBoundsException.
        return isHeader[position];
    }

    public boolean isSectionFooterPosition(int position) {
        if (isFooter == null) {
            setupIndices();
        }
        return isFooter[position];
    }

    protected boolean isSectionHeaderViewType(int viewType) {
        return viewType == TYPE_SECTION_HEADER;
    }

    protected boolean isSectionFooterViewType(int viewType) {
        return viewType == TYPE_SECTION_FOOTER;
    }

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasFooterInSection(int section);

    protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(H holder, int section);

    protected abstract void onBindSectionFooterViewHolder(F holder, int section);

    protected abstract void onBindItemViewHolder(VH holder, int section, int position);

    /**
     * notifyDataSetChanged rebuilds the positions.
     */
    class SectionDataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            // Rebuilding here keeps getItemCount and the tables in step with the subclass's new
            // counts.
            setupIndices();
        }
    }
}
