/*
 * Callbacks for cancel and confirm, including a confirm that carries an input string.
 */
package com.hw.baselibrary.widgets.basedialog;

public interface OnDialogClickListener {
    void onCancleClickListener();
    void onConfirmClickListener();
    void onConfirmClickListener(String input);
}
