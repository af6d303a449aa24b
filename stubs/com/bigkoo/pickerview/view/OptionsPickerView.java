// Stands in for Android-PickerView 4.1.x (view.OptionsPickerView: a plain dialog with up to three option columns).
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> implements View.OnClickListener {
    private final Context context;
    private final OnOptionsSelectListener optionsSelectListener;
    private final String[] labels;
    private final boolean centerLabel;
    private final NumberPicker[] pickers = new NumberPicker[3];
    private final int[] selectOptions = new int[3];
    private Dialog dialog;
    private Button btnSubmit;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String[] labels, boolean centerLabel) {
        this.context = context;
        this.optionsSelectListener = listener;
        this.labels = labels;
        this.centerLabel = centerLabel;
    }

    /** Three independent columns; a null list leaves its column out. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        setColumn(0, options1Items);
        setColumn(1, options2Items);
        setColumn(2, options3Items);
    }

    public void setSelectOptions(int option1, int option2) {
        selectOptions[0] = option1;
        selectOptions[1] = option2;
        applySelectOptions();
    }

    private void setColumn(int index, List<T> items) {
        if (items == null || items.isEmpty()) {
            pickers[index] = null;
            return;
        }
        String label = labels[index] == null ? "" : labels[index];
        String[] values = new String[items.size()];
        for (int i = 0; i < values.length; i++) {
            T item = items.get(i);
            String text = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            values[i] = centerLabel ? text : text + label;
        }
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        pickers[index] = picker;
        dialog = null;
        applySelectOptions();
    }

    private void applySelectOptions() {
        for (int i = 0; i < pickers.length; i++) {
            if (pickers[i] != null) {
                pickers[i].setValue(Math.max(0, Math.min(selectOptions[i], pickers[i].getMaxValue())));
            }
        }
    }

    private Dialog createDialog() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button btnCancel = new Button(context);
        btnCancel.setText("取消");
        btnCancel.setTag("cancel");
        btnCancel.setOnClickListener(this);
        btnSubmit = new Button(context);
        btnSubmit.setText("确定");
        btnSubmit.setTag("submit");
        btnSubmit.setOnClickListener(this);
        bar.addView(btnCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(btnSubmit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        LinearLayout columns = new LinearLayout(context);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        columns.setGravity(Gravity.CENTER);
        for (int i = 0; i < pickers.length; i++) {
            if (pickers[i] == null) {
                continue;
            }
            if (pickers[i].getParent() instanceof ViewGroup) {
                ((ViewGroup) pickers[i].getParent()).removeView(pickers[i]);
            }
            columns.addView(pickers[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (centerLabel && labels[i] != null && !labels[i].isEmpty()) {
                TextView label = new TextView(context);
                label.setText(labels[i]);
                columns.addView(label);
            }
        }
        root.addView(columns);
        Dialog newDialog = new Dialog(context);
        newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        newDialog.setContentView(root);
        if (newDialog.getWindow() != null) {
            newDialog.getWindow().setGravity(Gravity.BOTTOM);
            newDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return newDialog;
    }

    /**
     * The stub shows a separate Dialog pinned to the bottom of the window, whereas the library by
     * default adds the picker into the activity's decor view and uses a dialog only when told to.
     */
    public void show() {
        if (dialog == null) {
            dialog = createDialog();
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if ("submit".equals(v.getTag()) && optionsSelectListener != null) {
            int option1 = pickers[0] == null ? 0 : pickers[0].getValue();
            int option2 = pickers[1] == null ? 0 : pickers[1].getValue();
            int option3 = pickers[2] == null ? 0 : pickers[2].getValue();
            // The stub hands the submit button to onOptionsSelect as the view, whereas the library
            // passes the view given to show(View), which is null after a plain show().
            optionsSelectListener.onOptionsSelect(option1, option2, option3, btnSubmit);
        }
        dismiss();
    }
}
