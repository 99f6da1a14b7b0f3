package one.bugu.android.demon.ui.view.addressPicker.interfaces;

/**
 * Desc: The interface provides the text to be displayed
 */
public interface IPickerViewData {
    /**
     * Returns the text shown for this object in a picker wheel row.
     */
    String getPickerViewText();
}
