/*
 * Shows one expandable group with a fixed title as its header and four label-plus-value lines as
 * its children. The lines are built once in the constructor, so later changes to the site bean do
 * not show. Every groupPosition argument is ignored because only one group exists.
 */
package cn.obvatra.zhongtong.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.obvatra.zhongtong.bean.SiteInfoBean;

/**
 * The site's details as one expandable section: name, code, address and phone.
 */
public class SiteInfoAdapter extends BaseExpandableListAdapter {
    private final LayoutInflater inflater;
    private final String[] rows;

    public SiteInfoAdapter(Context context, SiteInfoBean site) {
        this.inflater = LayoutInflater.from(context);
        // String concatenation turns a null field into the text "null" after its label.
        this.rows = new String[]{
                "网点名称： " + site.getSiteName(),
                "网点编号： " + site.getSiteCode(),
                "网点地址： " + site.getSiteAddress(),
                "网点电话： " + site.getSitePhone()};
    }

    @Override
    public int getGroupCount() {
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return rows.length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // getGroupView reads the header text through this method, so changing the title here
        // changes the header.
        return "网点信息";
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition 0 to 3 maps to name, code, address and phone, in that order.
        return rows[childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        ((TextView) convertView).setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) convertView).setText(rows[childPosition]);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false marks the detail rows as not selectable, unlike the product adapter's
        // rows.
        return false;
    }
}
