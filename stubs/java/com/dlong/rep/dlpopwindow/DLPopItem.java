// Stand-in for DLPopupWindow (not served by the registry): one entry of the popup list.
package com.dlong.rep.dlpopwindow;

public class DLPopItem {

    private int local_icon;
    private String icon;
    private String text;
    private int color;

    public DLPopItem(String text, int color) {
        this.text = text;
        this.color = color;
    }

    public DLPopItem(int local_icon, String text, int color) {
        this.local_icon = local_icon;
        this.text = text;
        this.color = color;
    }

    /** icon is an image address (may be empty). */
    public DLPopItem(String icon, String text, int color) {
        this.icon = icon;
        this.text = text;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getLocal_icon() {
        return local_icon;
    }

    public void setLocal_icon(int local_icon) {
        this.local_icon = local_icon;
    }

    public String getIcon() {
        return icon;
    }
}
