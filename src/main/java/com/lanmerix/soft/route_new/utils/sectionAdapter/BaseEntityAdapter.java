/*
 * Sectioned list adapter: each BaseEntity.SectionEntity supplies a header value, sectionTile, and
 * its rows, itemInfoList, which subclasses render through convertHeader and convertDesc. Sections
 * with at least itemCountForSection rows start collapsed to that many. The header's tv_open view
 * flips a per-section flag in mBooleanMap and refreshes the whole list, so getItemCountForSection
 * then reports the full count. hasFooterInSection returns false for every section.
 */
package com.lanmerix.soft.route_new.utils.sectionAdapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.utils.adpater.OnItemClickListener;
import com.lanmerix.soft.route_new.utils.sectionAdapter.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseEntityAdapter<T_Tile, T_Desc> extends SectionedRecyclerViewAdapter<BaseEntityHolder, BaseEntityHolder, RecyclerView.ViewHolder> {
    public ArrayList<BaseEntity.SectionEntity> allSectionList;
    private OnItemClickListener mOnItemClickListener;
    static final int NORMAL_VIEW = -3;
    static final int FOOT_VIEW = 1;
    private int layout_title_item;
    private int layout_desc_item;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Maps section index to its open flag; absent entries read as false, meaning collapsed.
     * setData does not reset it, so a new list inherits open states by index.
     */
    private SparseBooleanArray mBooleanMap;
    private boolean isUnfold = true;
    /**
     * Row limit for collapsed sections; with 3, a 7-row section shows 3 rows until opened, while a
     * 2-row section always shows both.
     */
    private int itemCountForSection = 3;

    /**
     * This constructor leaves the list null and both layout ids 0, so getSectionCount reports 0
     * until setData supplies sections.
     */
    public BaseEntityAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mBooleanMap = new SparseBooleanArray();
    }

    public BaseEntityAdapter(Context context, ArrayList<BaseEntity.SectionEntity> allSectionList, int layout_title_item, int layout_desc_item) {
        mContext = context;
        this.allSectionList = allSectionList;
        this.layout_title_item = layout_title_item;
        this.layout_desc_item = layout_desc_item;
        mInflater = LayoutInflater.from(context);
        mBooleanMap = new SparseBooleanArray();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setData(ArrayList<BaseEntity.SectionEntity> allSectionList) {
        this.allSectionList = allSectionList;
        notifyDataSetChanged();
    }

    @Override
    protected int getSectionCount() {
        return isEmpty(allSectionList) ? 0 : allSectionList.size();
    }

    @Override
    protected int getItemCountForSection(int section) {

        // Sections below the limit are never cut, and a limit of 0 hides every row of a closed
        // section.
        int count = isEmpty(allSectionList.get(section).itemInfoList) ? 0 : allSectionList.get(section).itemInfoList.size();
        if (count >= itemCountForSection) {
            if (!mBooleanMap.get(section)) {
                count = itemCountForSection;
            }
        }


        return isEmpty(allSectionList.get(section).itemInfoList) ? 0 : count;
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    @Override
    protected BaseEntityHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        return BaseEntityHolder.get(mContext, null, parent, layout_title_item, -1);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected BaseEntityHolder onCreateItemViewHolder(final ViewGroup parent, int viewType) {
        final BaseEntityHolder viewHolder = BaseEntityHolder.get(mContext, null, parent, layout_desc_item, -1);
        // Listeners are attached only if setOnItemClickListener was called before this holder was
        // created; holders made earlier never get them.
        setListener(parent, viewHolder, viewType);
        return viewHolder;
    }

    protected boolean isEnabled(int viewType) {
        return viewType == NORMAL_VIEW;
    }

    protected void setListener(final ViewGroup parent, final BaseEntityHolder viewHolder, int viewType) {
        if (!isEnabled(viewType)) {
            return;
        }
        if (mOnItemClickListener == null) {
            return;
        }
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = getPosition(viewHolder);
                    // The position handed on counts header rows too, so it is not the index inside
                    // itemInfoList.
                    mOnItemClickListener.onItemClick(parent, v, position);

                }
            }
        });
        viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = getPosition(viewHolder);
                    return mOnItemClickListener.onItemLongClick(parent, v, position);
                }
                return false;
            }
        });
    }

    protected int getPosition(RecyclerView.ViewHolder viewHolder) {
        return viewHolder.getAdapterPosition();
    }

    public void setUnfold(boolean unfold) {
        isUnfold = unfold;
    }

    @Override
    protected void onBindSectionHeaderViewHolder(final BaseEntityHolder holder, final int section) {
        // The cast is unchecked, so a sectionTile of the wrong type fails only where convertHeader
        // uses it.
        convertHeader(holder, (T_Tile) allSectionList.get(section).sectionTile);
        // The listener captures this bind's section index; rebinding the header to another section
        // replaces it.
        holder.setOnClickListener(R.id.tv_open, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isOpens = mBooleanMap.get(section);
                String description = "";

                if (isOpens) {
                    description = "展开";
                } else {
                    description = "关闭";
                }
                // The label shows the next action: after opening it reads "关闭", after closing
                // "展开", and notifyDataSetChanged makes getItemCountForSection return the new row
                // count.
                mBooleanMap.put(section, !isOpens);
                holder.setText(R.id.tv_open, description);
                notifyDataSetChanged();
            }
        });
        // With isUnfold false the label is not reset on bind, so a recycled header keeps the text
        // it last had until clicked.
        if (isUnfold) {
            String description = mBooleanMap.get(section) ? "关闭" : "展开";
            holder.setText(R.id.tv_open, description);
        }
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {

    }

    @Override
    protected void onBindItemViewHolder(BaseEntityHolder holder, final int section, final int position) {
        // position here is the row index within the section, so it indexes itemInfoList directly.
        convertDesc(holder, (T_Desc) allSectionList.get(section).itemInfoList.get(position), section, position);
    }

    public int getItemCountForSection() {
        return itemCountForSection;
    }

    public void setItemCountForSection(int itemCountForSection) {
        // Takes effect at the next count query; notify the adapter to apply it to rows already
        // shown.
        this.itemCountForSection = itemCountForSection;
    }

    public static <D> boolean isEmpty(List<D> data) {
        return data == null || data.isEmpty();
    }

    public abstract void convertHeader(BaseEntityHolder holder, T_Tile tile);

    public abstract void convertDesc(BaseEntityHolder holder, T_Desc desc, int section, int position);

}
