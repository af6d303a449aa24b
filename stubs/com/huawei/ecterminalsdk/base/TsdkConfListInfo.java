// Stand-in for the vendor conferencing SDK: a conference list.
package com.huawei.ecterminalsdk.base;

import java.util.ArrayList;
import java.util.List;

public class TsdkConfListInfo {
    private int totalCount;
    private List<TsdkConfBaseInfo> confInfoList = new ArrayList<>();

    public TsdkConfListInfo(int totalCount, List<TsdkConfBaseInfo> confInfoList) {
        this.totalCount = totalCount;
        this.confInfoList = confInfoList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<TsdkConfBaseInfo> getConfInfoList() {
        return confInfoList;
    }
}
