/*
 * Extends the androidx FileProvider; getAuthority builds the authority from the app package name
 * plus a fixed suffix, or returns null if that lookup throws.
 */
package com.galvolia.api;

import androidx.core.content.FileProvider;

public class GalvoliaFileProvider extends FileProvider {
    public static String getAuthority() {
        try {
            return Galvolia.getAppContext().getPackageName() + ".mesibofileprovider";
        } catch (Exception e) {
            return null;
        }
    }

    public GalvoliaFileProvider() {
        super();
    }
}
