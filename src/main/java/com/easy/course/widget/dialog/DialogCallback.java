package com.easy.course.widget.dialog;

/**
 * Result of a dialog: the chosen value is handed back once the user answers.
 */
public interface DialogCallback<T> {
    void selectResult(T result);
}
