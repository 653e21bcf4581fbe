/*
 * Builds the menu entry list from resources, with each ItemDto holding a display name and a
 * drawable resource id. The entries are added in list order, and getItem fills only those two
 * fields.
 */
package com.lanmerix.soft.route_new.utils;

import android.content.Context;

import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.bean.ItemDto;

import java.util.ArrayList;

public class ItemDataManager{
    public ArrayList<ItemDto> getDataItems(Context context) {
        ArrayList<ItemDto> items = new ArrayList<>();
        items.add(getItem(context.getResources().getString(R.string.setting), R.drawable.ic_launcher_background));
        items.add(getItem(context.getResources().getString(R.string.setting), R.drawable.ic_launcher_background));
        return items;
    }

    private ItemDto getItem(String name, int imagID) {
        ItemDto item = new ItemDto();
        item.setName(name);
        item.setImagID(imagID);
        return item;
    }
}
