// Stand-in for the vendor conferencing SDK: the conference-list query.
package com.huawei.ecterminalsdk.base;

public class TsdkQueryConfListReq {
    private int pageIndex;
    private int pageSize;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
