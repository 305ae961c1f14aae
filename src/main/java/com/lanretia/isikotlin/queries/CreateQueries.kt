/*
 * Builds API URLs whose query string starts with esegui and then adds each non-null parameter as
 * name=value, in the order given, joined by &. A parameter with a null value is left out entirely.
 * generateUrlLanretia picks its host from the scoliosis flag on every call, while
 * generateUrlScoliosis always uses the fixed records host.
 */
package com.lanretia.isikotlin.queries

import com.lanretia.isikotlin.scoliosis

var queryHost = "portal.example"
fun generateUrlLanretia(esegui: String, vararg parameters: Pair<String, String?>): String {
    // This reassigns the top-level queryHost, so any other reader of it sees the host chosen by
    // the latest call.
    queryHost = if(scoliosis) "www.records.example" else "portal.example"
    val baseUrl = "https://$queryHost/api"
    val queryParameters = mutableListOf<String>()
    queryParameters.add("esegui=$esegui")

    for ((paramName, paramValue) in parameters) {
        if (paramValue != null) {
            queryParameters.add("$paramName=$paramValue")
        }
    }

    val queryString = queryParameters.joinToString("&")
    return "$baseUrl?$queryString"
}

fun generateUrlScoliosis(esegui: String, vararg parameters: Pair<String, String?>): String {
    val baseUrl = "https://www.records.example/api"
    val queryParameters = mutableListOf<String>()
    queryParameters.add("esegui=$esegui")

    for ((paramName, paramValue) in parameters) {
        if (paramValue != null) {
            queryParameters.add("$paramName=$paramValue")
        }
    }

    val queryString = queryParameters.joinToString("&")
    return "$baseUrl?$queryString"
}
