// Stand-in for the wheelview library's IPickerViewData (com.contrarywind.interfaces, not served): an item that
// gives the text the wheel shows for it (other items show their toString()).
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
