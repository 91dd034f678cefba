/*
 * Checked exception type with no fields, constructors or message of its own.
 */
package com.calbedor.myrb.exception;

public class UnLoginException extends Exception {
}
