package com.talnovio.swqd.utils

/* Using Sealed Abstract Class */
sealed class ResponseState<T>(val data: T? = null, val message: String? = null) {
    /* Success case is Generic */
    class Success<T>(data: T): ResponseState<T>(data = data)

    /* Calling Error state and passing arguments data could be null and some error message other than default exception message */
    class Error<T>(message: String?, data: T? = null): ResponseState<T>(message = message, data = data)

    /**
     * Loading and Empty are classes, not objects, so each use makes a new instance. Match them
     * with is, not equality.
     */
    class Loading<T>: ResponseState<T>()

    /* Call when the state is empty */
    class Empty<T>: ResponseState<T>()
}
