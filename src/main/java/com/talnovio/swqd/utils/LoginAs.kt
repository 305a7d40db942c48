/*
 * Lists the two scopes a user can log in as.
 */
package com.talnovio.swqd.utils

enum class LoginAs {
    State, District
}
