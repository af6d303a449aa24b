/*
 * Contract for building a Dialog for an Activity and styling its Window.
 */
package com.hw.baselibrary.widgets.basedialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

public interface DialogCallback {

    Dialog bindDialog(Activity activity);

    void setWindowStyle(Window window);
}
