package com.easy.course.entity;

import java.util.List;

/**
 * One page of a book, book-page or picture list: the items and whether a next page exists.
 */
public class BookPagingBean {
    private boolean hasNextPage;
    private List<ImageInfo> list;

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public List<ImageInfo> getList() {
        return list;
    }

    public void setList(List<ImageInfo> list) {
        this.list = list;
    }
}
