package com.lanretia.isikotlin.tools

/**
 * Exception thrown when an HTTP error occurs.
 */
class OpenAIHttpException(cause: Throwable? = null) :
    OpenAIException(
        cause?.message,
        cause
    )
