/*
 * Shows a dialog-styled screen whose text comes from the "showNoNetDialogInfo" intent extra, and
 * closes itself when the yes button is tapped.
 */
package com.ixvovo.confmodule.module.metting.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixvovo.confmodule.R;

/**
 * 以对话框形式显示传入提示信息的页面
 */
public class NoDurationActivity extends Activity {
    private TextView yes;
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noduration_dialog);
        message = findViewById(R.id.message);
        yes = findViewById(R.id.yes);
        String showNoNetDialogInfo = getIntent().getStringExtra("showNoNetDialogInfo");

        // When the extra is null or empty, the layout's default message and button text stay; only
        // a non-empty string replaces both.
        if (!TextUtils.isEmpty(showNoNetDialogInfo)) {
            message.setText(showNoNetDialogInfo);
            yes.setText(getString(R.string.cloudLink_meeting_iKnow));
        }
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewClick(v);
            }
        });
    }
    /**
     * Finishes only for clicks on the yes view, so other views passed here are ignored.
     */
    public void viewClick(View view) {
        if (view.getId() == R.id.yes) {
            finish();
        }
    }
}
