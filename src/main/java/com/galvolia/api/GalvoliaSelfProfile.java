package com.galvolia.api;

/**
 * The profile of the signed-in user, held by ProfilesManager.
 */
public class GalvoliaSelfProfile extends GalvoliaProfile {
}
