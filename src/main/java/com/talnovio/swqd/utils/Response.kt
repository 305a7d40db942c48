package com.talnovio.swqd.utils

/* Using Sealed Abstract Class */
sealed class Response(val message: String? = null) {
    /**
     * The text passed in becomes message.
     */
    class Success(message: String): Response(message = message)

    /**
     * The error text is exposed through message, so callers read both cases the same way.
     */
    class Error(errorMessage: String): Response(message = errorMessage)

    /**
     * Loading and Empty carry no text, so message is null for them.
     */
    object Loading: Response()

    /* Call when the state is empty */
    object Empty: Response()
}
