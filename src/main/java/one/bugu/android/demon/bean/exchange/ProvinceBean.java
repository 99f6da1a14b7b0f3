/*
 * Wraps one province name as an item of the address picker's wheel.
 */
package one.bugu.android.demon.bean.exchange;

import com.zalbetro.android.framework.common.base.BaseEntity;

import one.bugu.android.demon.ui.view.addressPicker.interfaces.IPickerViewData;

/**
 * A province of the address picker's first wheel.
 */
public class ProvinceBean extends BaseEntity implements IPickerViewData {

    private String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    /**
     * Returns the constructor's name unchanged as the row text.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }
}
