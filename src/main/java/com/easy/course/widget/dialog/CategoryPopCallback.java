package com.easy.course.widget.dialog;

/**
 * Reports a category choice as a first-level id and a second-level id.
 */
public interface CategoryPopCallback {
    void OnCategoryPopClick(String firstId, String secondId);
}
