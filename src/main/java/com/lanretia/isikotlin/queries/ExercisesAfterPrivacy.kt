/*
 * Starts the exercises HTTP request through a newly created Queries instance.
 */
package com.lanretia.isikotlin.queries

fun exercisesAfterPrivacy() {
    Queries().exercisesOpenHTTP()
}
