/*
 * Subclass of GalvoliaLog that adds only a private method that does nothing.
 */
package com.galvolia.api;

public final class CoreBridge extends GalvoliaLog {

    private static void getTimestamp() {
      
        return;
    }
}
