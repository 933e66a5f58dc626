/*
 * Pairs an int menuResId with a menu label string. The constructor sets both, and the setters can
 * replace either one later.
 */
package com.easy.course.entity;

public class MaterialMenuItem {
    private int menuResId;
    private String menu;

    public MaterialMenuItem(int menuResId, String menu) {
        this.menuResId = menuResId;
        this.menu = menu;
    }

    public int getMenuResId() {
        return menuResId;
    }

    public void setMenuResId(int menuResId) {
        this.menuResId = menuResId;
    }

    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }
}
