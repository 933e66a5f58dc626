// Stand-in for desugar's runtime (com.google.devtools.build.android.desugar.runtime, not served by the registry): the decompiled code calls it in place of Throwable.printStackTrace().
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
