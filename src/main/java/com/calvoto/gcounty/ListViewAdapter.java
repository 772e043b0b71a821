/*
 * Binds a list of ListViewItem objects to checkbox rows and caps how many rows can be checked at
 * the limit given to setSelectCnt. On each checkbox click the adapter first recounts the checked
 * items across the whole list, then toggles the clicked item or, once the cap is reached, refuses
 * a new check and shows a toast. The selectedItems map tracks checked items by position. listCount
 * caches the list size and is refreshed only by the constructor and addItem, so the list must be
 * changed through addItem for getCount to follow.
 */
package com.calvoto.gcounty;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvoto.gcounty.util.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ListViewAdapter extends BaseAdapter {
    /**
     * Cached row count returned by getCount, separate from the live list size.
     */
    private int listCount;
    private ArrayList<ListViewItem> listViewItemList = null;

    /**
     * Number of checked items, recomputed by getCheckboxCount on every click just before
     * setCheckbox compares it with the limit.
     */
    private int totalCount = 0;
    /**
     * Maximum number of checkable rows; with the default 0, the comparison 0 < 0 fails, so no row
     * can be checked until setSelectCnt is called.
     */
    private int selectcnt = 0;
    /**
     * Checked items keyed by list position; LinkedHashMap keeps them in the order they were
     * checked.
     */
    private LinkedHashMap<Integer, ListViewItem> selectedItems = new LinkedHashMap();

    public ListViewAdapter(ArrayList<ListViewItem> arrayList) {
        this.listCount = 0;
        this.listViewItemList = arrayList;
        this.listCount = this.listViewItemList.size();

        notifyDataSetChanged();
    }

    public int getCount() {
        return this.listCount;
    }

    public View getView(int pos, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        final Context context = parent.getContext();

        // A recycled row already carries its ViewHolder in its tag, so inflation and findViewById
        // run only for new rows.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listview_item, parent, false);

            holder = new ViewHolder();

            holder.checkbox1 = convertView.findViewById(R.id.checkbox1);
            holder.imageView1 = convertView.findViewById(R.id.imageView1);
            holder.textView1 = convertView.findViewById(R.id.textView1);
            holder.textView2 = convertView.findViewById(R.id.textView2);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ListViewItem listViewItem = this.listViewItemList.get(pos);

        // Every field is rebound from the item because a recycled view may still show another
        // row's state.
        holder.checkbox1.setChecked(listViewItem.isChecked());
        holder.imageView1.setImageBitmap(listViewItem.getIcon());
        holder.textView1.setText(listViewItem.getTitle());

        holder.textView1.setMinHeight(10);
        holder.textView1.setMinimumHeight(10);
        holder.textView1.setHeight(20);

        holder.textView2.setText(listViewItem.getDesc());

        holder.textView2.setMinHeight(10);
        holder.textView2.setMinimumHeight(10);
        holder.textView2.setHeight(20);


        // The listener is replaced on every bind so the captured pos and holder always belong to
        // the row now shown.
        holder.checkbox1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LogUtil.e("56 checkbox1 === " + pos);

                // The count must be refreshed first. Example: with a limit of 3 and three items
                // checked, totalCount is 3, which is not < 3, so tapping an unchecked row is
                // reverted while tapping a checked row still unchecks it.
                ListViewAdapter.this.getCheckboxCount();

                ListViewAdapter.this.setCheckbox(context,holder.checkbox1, pos);
            }
        });

        return convertView;
    }

    public Object getItem(int position) {
        return this.listViewItemList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }


    public void addItem(Bitmap icon, String title, String desc) {
        ListViewItem item = new ListViewItem();
        item.setIcon(icon);
        item.setTitle(title);
        item.setDesc(desc);

        this.listViewItemList.add(item);
        this.listCount = this.listViewItemList.size();

        notifyDataSetChanged();
    }

    private void getCheckboxCount() {
        this.totalCount = 0;

        // Counts the items' own checked flags, not the entries in selectedItems.
        for (int i = 0; i < this.listViewItemList.size(); i++) {
            ListViewItem listViewItem = this.listViewItemList.get(i);

            if (listViewItem.isChecked()) {
                this.totalCount++;
            }
        }
    }

    public void setSelectCnt(int cnt) {
        LogUtil.e("124 cnt === " + cnt);

        this.selectcnt = cnt;
    }

    public LinkedHashMap<Integer, ListViewItem> getSelectedItems() {
        return this.selectedItems;
    }

    private void setCheckbox(Context context, CheckBox checkBox, int pos) {
        // Below the limit, the click simply toggles the item and keeps the map in step with it.
        if (this.totalCount < this.selectcnt) {
            if (listViewItemList.get(pos).isChecked()) {
                checkBox.setChecked(false);
                listViewItemList.get(pos).setChecked(false);

                this.selectedItems.remove(pos);
            } else {
                checkBox.setChecked(true);
                listViewItemList.get(pos).setChecked(true);

                this.selectedItems.put(pos, listViewItemList.get(pos));
            }
        } else {
            if (listViewItemList.get(pos).isChecked()) {
                checkBox.setChecked(false);
                listViewItemList.get(pos).setChecked(false);

                this.selectedItems.remove(pos);
            } else {
                // CompoundButton toggles itself before onClick runs, so the box is forced back to
                // unchecked here.
                checkBox.setChecked(false);
                listViewItemList.get(pos).setChecked(false);

                // The toast message includes the current limit.
                Toast.makeText(context, "최대 " + selectcnt + "명까지 선택하실 수 있습니다.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Holds the four child views of a row so they are looked up only once per inflated view.
     */
    class ViewHolder {
        public CheckBox checkbox1 = null;
        public ImageView imageView1 = null;
        public TextView textView1 = null;
        public TextView textView2 = null;

        ViewHolder() {
        }
    }
}
