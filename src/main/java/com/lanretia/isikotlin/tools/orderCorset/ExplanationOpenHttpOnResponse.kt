/*
 * Opens a coroutine scope and returns when it completes; nothing is launched inside.
 */
package com.lanretia.isikotlin.tools.orderCorset

import kotlinx.coroutines.coroutineScope

internal suspend fun explanationOpenHttpOnResponse() = coroutineScope {
}
