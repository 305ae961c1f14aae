package com.lanretia.isikotlin.client.fisio

/**
 * Exercises -> Callback onFailure
 */
suspend fun FisioFragment.exercisesOnFailure(){
    // This only reports the missing connection and leaves every flag unchanged.
    internetNotFound()
}
