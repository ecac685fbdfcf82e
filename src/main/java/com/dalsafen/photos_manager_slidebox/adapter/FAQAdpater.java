/*
 * Feeds an ExpandableListView with FAQ entries: each group shows a question title from
 * parentItems. Its children are the strings in the ArrayList held at the same index of childtems,
 * shown as HTML. setInflater must be called before the list draws, because both view methods
 * inflate through that field. Groups and children have no backing objects or stable ids, and
 * children cannot be selected.
 */
package com.dalsafen.photos_manager_slidebox.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dalsafen.photos_manager_slidebox.R;

import java.util.ArrayList;

public class FAQAdpater extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    private ArrayList<String> parentItems, child;
    /**
     * Each element is expected to be an ArrayList<String> for the group at the same index as in
     * parentItems.
     */
    private ArrayList<Object> childtems;
    Context cntxt;
    private Activity activity;


    public FAQAdpater(ArrayList<String> parents, ArrayList<Object> childern, Context context){
        this.parentItems = parents;
        this.childtems = childern;
        this.cntxt = context;
    }


    public void setInflater(LayoutInflater inflater, Activity activity) {
        this.inflater = inflater;
        this.activity = activity;
    }
    @Override
    public int getGroupCount() {
        return parentItems.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Casts the group's entry to a string list, so a non-list element makes this throw
        // ClassCastException.
        return ((ArrayList<String>) childtems.get(i)).size();
    }

    @Override
    public Object getGroup(int i) {
        return null;
    }

    @Override
    public Object getChild(int i, int i1) {
        return null;
    }

    @Override
    public long getGroupId(int i) {
        // Every group and child reports id 0, and hasStableIds() returns false to match.
        return 0;
    }

    @Override
    public long getChildId(int i, int i1) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View convertView, ViewGroup viewGroup) {

        if(convertView == null) {
            // Inflated without a parent, so the layout's root layout params are not applied.
            convertView = inflater.inflate(R.layout.faq_group_item, null);
        }

        TextView title = convertView.findViewById(R.id.title);
        title.setText(parentItems.get(groupPosition));


        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View convertView, ViewGroup viewGroup) {
        // The child field is reassigned on each call and only used within this method.
        child = (ArrayList<String>) childtems.get(groupPosition);
        TextView text = null;

        if(convertView == null) {
            convertView = inflater.inflate(R.layout.faq_child_item, null);
        }
        text = convertView.findViewById(R.id.text);
        // Answer strings are parsed as HTML, so tags in them render as formatting.
        text.setText(Html.fromHtml(child.get(childPosition)));

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Returning false makes answers non-clickable; only groups expand and collapse.
        return false;
    }


}
