package com.galvolia.api;

/**
 * Declares no members; all behaviour comes from GalvoliaCore.
 */
public final class GalvoliaCoreHolder extends GalvoliaCore {
}
