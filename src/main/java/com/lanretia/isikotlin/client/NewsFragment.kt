package com.lanretia.isikotlin.client

/**
 * Top-level, so its value outlives each fragment instance within the process.
 */
private var cancelTutorial = false
