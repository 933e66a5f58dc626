package com.easy.course.entity;

/**
 * One uploaded page for mobile/book/addBatchBook(Child): the fields of an uploaded picture, and
 * whether it is the book's cover. Gson turns the field names into the JSON keys.
 */
public class BatchBook extends BatchPicture {
    private boolean cover;

    public boolean isCover() {
        return cover;
    }

    public void setCover(boolean cover) {
        this.cover = cover;
    }
}
