package com.lanretia.isikotlin.tools

/**
 * Base class for OpenAI exceptions.
 */
sealed class OpenAIException(message: String? = null, cause: Throwable? = null) :
    RuntimeException(message, cause)
