/*
 * Holds the base and web addresses, page size and success code shared by network code.
 */
package com.hw.baselibrary.net

object Urls  {
    var DEFAULT_BASE_URL = "https://app.server.example:8090"
    const val WEB_ROOT_URL = "http://wap.client.example/index.html"

    /**
     * Copied from DEFAULT_BASE_URL once at initialization, so later changes to either do not
     * affect the other.
     */
    public var BASE_URL = DEFAULT_BASE_URL;

    //分页数量
    const val PAGE_SIZE = 10

    const val SUCEESS_CODE = 0
}
