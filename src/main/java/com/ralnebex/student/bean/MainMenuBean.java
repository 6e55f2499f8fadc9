/*
 * Plain data holder for one main-menu entry: an int icon value and a display name.
 */
package com.ralnebex.student.bean;

public class MainMenuBean {

    private int iconstr;

    private String name;

    public int getIconstr() {
        return iconstr;
    }

    public void setIconstr(int iconstr) {
        this.iconstr = iconstr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
