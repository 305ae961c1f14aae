package com.lanretia.isikotlin.tools

/**
 * Exception thrown when a server error occurs.
 */
class OpenAIServerException(cause: Throwable? = null) :
    OpenAIException(
        cause?.message,
        cause
    )
