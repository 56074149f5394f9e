/*
 * Shows a single-column picker in a dialog and reports the chosen position. Callers set the items,
 * wrapping, start position and listener, then call show, which builds a fresh NumberPicker from
 * the items each time. Confirming stores the wheel position in selectOption, so the next show
 * opens on the last choice, and passes that position to the listener.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.util.ArrayList;

/**
 * 单列选择器：对话框里一个滚轮（NumberPicker），点“确定”返回选中的位置
 */
public class MyOptionsPickerView<T> {
    private Context context;
    /**
     * Items on the wheel; each is shown through String.valueOf, so the user sees its toString
     * text.
     */
    private ArrayList<T> optionsItems = new ArrayList<>();
    private boolean cyclic;
    /**
     * Zero-based index the wheel opens on; each confirmed choice overwrites it.
     */
    private int selectOption;
    private OnOptionsSelectListener optionsSelectListener;

    public MyOptionsPickerView(Context context) {
        this.context = context;
    }

    public void setPicker(ArrayList<T> optionsItems) {
        this.optionsItems = optionsItems;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setSelectOptions(int option1) {
        this.selectOption = option1;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    public void show() {
        // Example: items [A, B, C] give values {"A", "B", "C"} and a range of 0 to 2, and with
        // selectOption 1 the wheel opens on B.
        String[] values = new String[optionsItems.size()];
        for (int i = 0; i < optionsItems.size(); i++) {
            values[i] = String.valueOf(optionsItems.get(i));
        }
        final NumberPicker picker = new NumberPicker(context);
        // 只能滚动选择，不弹出键盘
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(0);
        picker.setDisplayedValues(values);
        picker.setMaxValue(values.length - 1);
        picker.setWrapSelectorWheel(cyclic);
        picker.setValue(selectOption);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(picker);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // 下次打开停在这次选的位置
                selectOption = picker.getValue();
                // Only the first position carries data, and the other two are always 0. The
                // listener is called directly, so it must be set before the user confirms.
                optionsSelectListener.onOptionsSelect(selectOption, 0, 0);
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
