/*
 * Stand-in for Android-PickerView's options picker (the library is not served by any registry):
 * a dialog with two linked columns, where the second column lists the entries that belong to the
 * first column's choice, and a cancel and a submit button.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> {
    private final Dialog dialog;
    private final NumberPicker first;
    private final NumberPicker second;
    private List<List<T>> secondItems;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String submitText,
                             int submitColor, int cancelColor) {
        dialog = new Dialog(context);
        first = new NumberPicker(context);
        second = new NumberPicker(context);
        first.setOnValueChangedListener((picker, oldValue, newValue) -> fillSecond(newValue));

        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setTextColor(cancelColor);
        cancel.setOnClickListener(v -> dialog.dismiss());
        Button submit = new Button(context);
        submit.setText(submitText);
        submit.setTextColor(submitColor);
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onOptionsSelect(first.getValue(), second.getValue(), 0, v);
        });

        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(cancel);
        buttons.addView(submit);
        LinearLayout columns = new LinearLayout(context);
        columns.addView(first, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        columns.addView(second, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(buttons);
        root.addView(columns);
        dialog.setContentView(root);
    }

    public void setPicker(List<T> firstItems, List<List<T>> secondItems) {
        this.secondItems = secondItems;
        setItems(first, firstItems);
        fillSecond(0);
    }

    private void fillSecond(int firstIndex) {
        setItems(second, secondItems.get(firstIndex));
    }

    private static <T> void setItems(NumberPicker picker, List<T> items) {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        // The old labels go first, so a shorter list never stands beside a larger maximum.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(0);
    }

    public void show() {
        dialog.show();
    }
}
