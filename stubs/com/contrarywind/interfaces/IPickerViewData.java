// Stands in for Android-PickerView's wheel library (com.contrarywind.interfaces.IPickerViewData).
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
