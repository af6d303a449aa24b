/*
 * Callback through which web-page script passes a token string to native code.
 */
package com.ixvovo.confmodule.view.webview;

/**
 * function:h5交互接口
 */
public interface WebViewJavaScriptFunction {
    void onJsFunctionCalled(String invalidToken);
}
