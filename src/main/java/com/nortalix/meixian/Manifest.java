/*
 * Declares the name string of a custom permission for the app.
 */
package com.nortalix.meixian;

public final class Manifest {
    public static final class permission {
        public static final String GetuiService = "getui.permission.GetuiService";
    }
}
