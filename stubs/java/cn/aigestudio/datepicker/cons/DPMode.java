/* Working replacement for the DatePicker library's cn.aigestudio.datepicker.cons.DPMode (written from its callers). */
package cn.aigestudio.datepicker.cons;

/**
 * 选择模式：SINGLE 为单选一天
 */
public enum DPMode {
    SINGLE
}
