/*
 * Declares a final class whose only member is a private static method returning 0.
 */
package com.galvolia.api;

public final class DefaultValues {
    private static int defaultValue() {
        return 0;
    }
}
