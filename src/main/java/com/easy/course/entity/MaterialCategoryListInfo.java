package com.easy.course.entity;

/**
 * One node of a material category tree (mobile/tree/getList). parentId 0 is a root; path lists
 * the ancestors as "/0/3/"; deepth is the level.
 */
public class MaterialCategoryListInfo {
    private int treeId;
    private int parentId;
    private String treeName;
    private String path;
    private int deepth;

    public int getTreeId() {
        return treeId;
    }

    public void setTreeId(int treeId) {
        this.treeId = treeId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getTreeName() {
        return treeName;
    }

    public void setTreeName(String treeName) {
        this.treeName = treeName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDeepth() {
        return deepth;
    }

    public void setDeepth(int deepth) {
        this.deepth = deepth;
    }
}
