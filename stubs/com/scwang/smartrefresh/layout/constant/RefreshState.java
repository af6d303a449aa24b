// Stands in for SmartRefreshLayout 1.x (constant.RefreshState, the states this replacement goes through).
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, PullUpToLoad, Refreshing, Loading, RefreshFinish, LoadFinish
}
