package com.ixvovo.confmodule.view.dialplatecontrol;

import android.view.View;
import android.widget.EditText;

import com.ixvovo.confmodule.R;

/**
 * Dial plate: the number input and twelve keys. Each key is tagged with its index in CODE_ARRAY
 * (0-9 the digits, 10 "*", 11 "#" which subclasses use as send) and forwards clicks and long
 * clicks to the subclass.
 */
public abstract class BaseDialPlateControl {

    protected static final String[] CODE_ARRAY = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "#"};

    private static final int[] KEY_IDS = {R.id.btn_num_0, R.id.btn_num_1, R.id.btn_num_2, R.id.btn_num_3,
            R.id.btn_num_4, R.id.btn_num_5, R.id.btn_num_6, R.id.btn_num_7, R.id.btn_num_8, R.id.btn_num_9,
            R.id.btn_num_star, R.id.btn_num_send};

    protected final View mRootView;
    protected EditText mNumInputEt;

    public BaseDialPlateControl(View rootView) {
        mRootView = rootView;
        mNumInputEt = rootView.findViewById(R.id.et_num_input);
        for (int i = 0; i < KEY_IDS.length; i++) {
            View key = rootView.findViewById(KEY_IDS[i]);
            key.setTag(i);
            key.setOnClickListener(this::handleOnClick);
            key.setOnLongClickListener(v -> {
                handleOnLongClick(v);
                return true;
            });
        }
    }

    protected abstract void handleOnClick(View view);

    protected abstract void handleOnLongClick(View view);
}
