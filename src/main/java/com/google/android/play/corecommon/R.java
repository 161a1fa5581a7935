package com.google.android.play.corecommon;

/**
 * Wrapper class for simulating the R class generated during build time.
 */
public final class R {
    private R() {}

    /**
     * Wrapper class for simulating the style R class generated during build time.
     */
    public static final class style {
        private style() {}
        public static int Theme_PlayCore_Transparent = 2131755385;
    }
}
