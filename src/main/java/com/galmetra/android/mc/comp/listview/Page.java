package com.galmetra.android.mc.comp.listview;

import java.io.Serializable;
import java.util.List;

/** One page of a paged list: the page asked for (number, size) and the rows and total answered. */
public class Page<T> implements Serializable {
    private int pageNo = 1;
    private int pageSize = 10;
    private int total;
    private List<T> rows;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /** How many rows all pages hold. */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }
}
