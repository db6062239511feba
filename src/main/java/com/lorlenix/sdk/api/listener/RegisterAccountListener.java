/*
 * Callback given the uid when a login reply marks the account as new.
 */
package com.lorlenix.sdk.api.listener;

public interface RegisterAccountListener {
    void onRegister(String uid);
}
