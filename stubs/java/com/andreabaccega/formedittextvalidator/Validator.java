/* Working replacement for the form-edittext library: one validation rule with its error message. */
package com.andreabaccega.formedittextvalidator;

import android.widget.EditText;

/**
 * 输入校验规则
 */
public abstract class Validator {
    /** 不通过时显示的提示 */
    protected String errorMessage;

    public Validator(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * 输入是否合格
     */
    public abstract boolean isValid(EditText et);

    public String getErrorMessage() {
        return errorMessage;
    }
}
