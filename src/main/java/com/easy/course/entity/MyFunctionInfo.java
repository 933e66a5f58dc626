/*
 * Describes one function entry with an int icon, a name, a number, a bottom-gap flag and a path.
 * All four constructors funnel into initFunction. Whatever a constructor omits is filled with
 * number 0 and showGap false.
 */
package com.easy.course.entity;

public class MyFunctionInfo {
    private int icon;
    private String name;
    private int number;
    private boolean showGap;//是否显示底部空白间隔
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public MyFunctionInfo(int icon, String name, String path) {
        initFunction(icon, name, 0, false, path);
    }

    /**
     * For example, new MyFunctionInfo(icon, name, 3, path) goes through this overload and stores
     * number 3 with showGap false.
     */
    public MyFunctionInfo(int icon, String name, int number, String path) {
        initFunction(icon, name, number, false, path);
    }

    public MyFunctionInfo(int icon, String name, boolean showGap, String path) {
        initFunction(icon, name, 0, showGap, path);
    }

    public MyFunctionInfo(int icon, String name, int number, boolean showGap, String path) {
        initFunction(icon, name, number, showGap, path);
    }

    /**
     * This is the one place that writes every field, so a field added here reaches all
     * constructors at once.
     */
    private void initFunction(int icon, String name, int number, boolean showGap, String path) {
        this.icon = icon;
        this.name = name;
        this.number = number;
        this.showGap = showGap;
        this.path = path;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isShowGap() {
        return showGap;
    }

    public void setShowGap(boolean showGap) {
        this.showGap = showGap;
    }
}
