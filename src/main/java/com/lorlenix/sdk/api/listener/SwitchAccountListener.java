/*
 * Callback that switchAccount runs after logout and before the login dialog opens.
 */
package com.lorlenix.sdk.api.listener;

public interface SwitchAccountListener {
    void onSwitchAccount();
}
