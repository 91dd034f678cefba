// Stand-in for the desugar runtime's ThrowableExtension (added by the Android build tools, not on
// any registry): only the one method that the code calls.
package com.google.devtools.build.android.desugar.runtime;

/**
 * Stand-in: prints a throwable's stack trace, as the desugared call did.
 */
public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    /**
     * 打印异常堆栈
     */
    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
