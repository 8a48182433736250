/*
 * Feeds an ExpandableListView from a list of product groups. Each header shows the group name in
 * the platform's simple_expandable_list_item_1 layout, and each child shows one product name in
 * simple_list_item_1. Counts and lookups read the group list and each group's product list on
 * every call. Neither list may be null, and both must stay in step with what the view last drew.
 */
package cn.obvatra.zhongtong.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.obvatra.zhongtong.activity.main.product.ZTOProductActivity;

import java.util.List;

/**
 * Product groups as expandable headers, their products as rows (names only).
 */
public class ProductGroupAdapter extends BaseExpandableListAdapter {
    private final LayoutInflater inflater;
    private final List<ZTOProductActivity.ProductGroup> groups;

    public ProductGroupAdapter(Context context, List<ZTOProductActivity.ProductGroup> groups) {
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with an empty product list shows no children when it is expanded.
        return groups.get(groupPosition).getProducts().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getProducts().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so they change when entries move; hasStableIds below returns
        // false to match.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Both platform layouts have a TextView as their root, which is why the view is cast
        // directly to TextView.
        if (convertView == null) convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        ((TextView) convertView).setText(groups.get(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) convertView).setText(groups.get(groupPosition).getProducts().get(childPosition).getProductName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets product rows take child clicks.
        return true;
    }
}
