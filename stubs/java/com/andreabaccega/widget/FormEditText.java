/*
 * Working replacement for the form-edittext library: an EditText that checks its text against the
 * rule named in XML (app:testType, app:customRegexp, app:emptyAllowed, app:testErrorString,
 * app:emptyErrorString; attributes in res/values/stubs_formedittext.xml) and the validators added
 * in code, and shows the first failure as the field's error.
 */
package com.andreabaccega.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Patterns;
import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.Validator;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 带校验的输入框
 */
public class FormEditText extends EditText {
    /** testType 的取值，与 attrs 中的 enum 一致 */
    private static final int TEST_NOCHECK = 0;
    private static final int TEST_REGEXP = 1;
    private static final int TEST_NUMERIC = 2;
    private static final int TEST_PHONE = 3;

    private final List<Validator> mValidators = new ArrayList<>();
    private boolean mEmptyAllowed;
    private String mEmptyError = "此项不能为空";

    public FormEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        int testType = TEST_NOCHECK;
        String testError = null;
        String regexp = null;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            int id = attrs.getAttributeNameResource(i);
            if (id == 0) {
                continue;
            }
            if (id == attrId("testType")) {
                testType = attrs.getAttributeIntValue(i, TEST_NOCHECK);
            } else if (id == attrId("emptyAllowed")) {
                mEmptyAllowed = attrs.getAttributeBooleanValue(i, false);
            } else if (id == attrId("testErrorString")) {
                testError = stringValue(attrs, i);
            } else if (id == attrId("emptyErrorString")) {
                mEmptyError = stringValue(attrs, i);
            } else if (id == attrId("customRegexp")) {
                regexp = stringValue(attrs, i);
            }
        }
        // Only the regexp, numeric and phone types add a rule here, whereas the library also
        // checks types such as email and alpha; any other testType, or regexp without
        // customRegexp, leaves just the empty check and validators added in code.
        if (testType == TEST_REGEXP && regexp != null) {
            addValidator(new PatternValidator(testError != null ? testError : "格式不正确", Pattern.compile(regexp)));
        } else if (testType == TEST_NUMERIC) {
            addValidator(new PatternValidator(testError != null ? testError : "只能输入数字", Pattern.compile("\\d+")));
        } else if (testType == TEST_PHONE) {
            addValidator(new PatternValidator(testError != null ? testError : "手机号码格式不正确", Patterns.PHONE));
        }
    }

    /**
     * 追加一条规则，所有规则都通过才算合格
     */
    public void addValidator(Validator validator) {
        mValidators.add(validator);
    }

    /**
     * 校验当前输入；不合格时在输入框上显示第一条不通过的提示
     */
    public boolean testValidity() {
        if (getText().length() == 0) {
            if (mEmptyAllowed) {
                setError(null);
                return true;
            }
            setError(mEmptyError);
            return false;
        }
        for (Validator validator : mValidators) {
            if (!validator.isValid(this)) {
                setError(validator.getErrorMessage());
                return false;
            }
        }
        setError(null);
        return true;
    }

    private int attrId(String name) {
        return getResources().getIdentifier(name, "attr", getContext().getPackageName());
    }

    /** 字符串属性，可以是 @string 引用 */
    private String stringValue(AttributeSet attrs, int index) {
        int res = attrs.getAttributeResourceValue(index, 0);
        return res != 0 ? getContext().getString(res) : attrs.getAttributeValue(index);
    }

    /** 整段输入匹配正则 */
    private static class PatternValidator extends Validator {
        private final Pattern mPattern;

        PatternValidator(String errorMessage, Pattern pattern) {
            super(errorMessage);
            mPattern = pattern;
        }

        @Override
        public boolean isValid(EditText et) {
            return mPattern.matcher(et.getText()).matches();
        }
    }
}
