/*
 * Plain data holder for one list row, with getters and setters and no logic. Until a setter runs,
 * checked is false and the other three fields are null.
 */
package com.calvoto.gcounty;

import android.graphics.Bitmap;

/**
 * One row of ListViewAdapter: icon, title, description and whether it is checked.
 */
public class ListViewItem {
    private Bitmap icon;
    private String title;
    private String desc;
    private boolean checked;

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
