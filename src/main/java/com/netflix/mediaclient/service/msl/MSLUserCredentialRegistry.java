/*
 * Exposes the current user's id and credentials through two getters.
 */
package com.netflix.mediaclient.service.msl;

import credentials.UserCredentials;

public interface MSLUserCredentialRegistry {
    String getUserId();

    UserCredentials getUserCredentials();
}
