/*
 * Adapts a list of ItemEntity for a menu list: each row is one TextView whose left compound
 * drawable is the item's icon and whose text is its name.
 */
package com.opencom.dgc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.opencom.dgc.entity.ItemEntity;

import java.util.List;

/**
 * Menu rows: the item's icon, then its name.
 */
public class PopupMenuAdapter extends BaseAdapter {
    final Context context;
    final List<ItemEntity> items;

    public PopupMenuAdapter(Context context, List<ItemEntity> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and shift if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, so every property is set again below; otherwise a
        // recycled row would keep the previous item's icon and text.
        TextView row = convertView == null ? new TextView(context) : (TextView) convertView;
        row.setPadding(24, 20, 24, 20);
        row.setCompoundDrawablePadding(16);
        row.setBackgroundColor(0xFFFFFFFF);
        // Only the left slot gets a drawable, and 0 clears the other three; a drawableId of 0
        // leaves the row without an icon.
        row.setCompoundDrawablesWithIntrinsicBounds(items.get(position).getDrawableId(), 0, 0, 0);
        row.setText(items.get(position).getItemName());
        return row;
    }
}
