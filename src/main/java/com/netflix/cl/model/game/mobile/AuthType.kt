/*
 * Authentication kinds for the mobile models; password is the only one.
 */
package com.netflix.cl.model.game.mobile

enum class AuthType {
    password
}
