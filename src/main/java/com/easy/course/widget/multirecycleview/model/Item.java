/*
 * Contract for list entries: each reports an int view type.
 */
package com.easy.course.widget.multirecycleview.model;

public interface Item {
    int getType();
}
