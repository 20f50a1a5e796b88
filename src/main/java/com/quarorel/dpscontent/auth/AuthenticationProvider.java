package com.quarorel.dpscontent.auth;

import com.quarorel.dpscontent.signal.Signal;

/**
 * Signs the user in and out; the signal fires with the new state when it changes.
 */
public interface AuthenticationProvider {

    boolean isAuthenticated();

    /**
     * Signs in, or throws an exception whose message says why not.
     */
    void login(String userName, String password) throws Exception;

    void logout();

    Signal<Boolean> getAuthenticationChangedSignal();
}
