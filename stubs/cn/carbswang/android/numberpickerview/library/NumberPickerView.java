/*
 * Stand-in for NumberPickerView (cn.carbswang.android:NumberPickerView), which no registry here
 * serves: the framework's NumberPicker showing a list of labels.
 */
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class NumberPickerView extends NumberPicker {
    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the labels; reset moves the selection back to the first. */
    public void setDisplayedValues(String[] values, boolean reset) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        if (reset) setValue(0);
    }

    /** The label of the current selection. */
    public String getContentByCurrValue() {
        return getDisplayedValues()[getValue() - getMinValue()];
    }
}
