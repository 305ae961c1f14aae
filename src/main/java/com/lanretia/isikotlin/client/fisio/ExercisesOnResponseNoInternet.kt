package com.lanretia.isikotlin.client.fisio

/**
 * Exercises -> Callback onResponse: shows the missing connection
 */
suspend fun FisioFragment.exercisesOnResponseNoInternet(){
    // A response arrived, yet it is reported as a missing connection.
    internetNotFound()
}
