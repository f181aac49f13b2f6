package com.lorvavo.baseutilslibrary.callback;

/**
 * Told the new text each time an input that BaseUtils.setClearAction watches changes.
 */
public interface ValueChangedListener {

    void onValueChanged(String value);
}
