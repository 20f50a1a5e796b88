package com.quarorel.dpscontent.library.operation;

import com.quarorel.dpscontent.auth.AuthenticationProvider;

import javax.inject.Inject;

/**
 * Signs the user in through the authentication provider; a failed sign-in ends the operation with
 * the provider's exception.
 */
public class SignIn extends Operation<Void> {

    @Inject
    AuthenticationProvider _authenticationProvider;

    private final String _userName;
    private final String _password;

    public SignIn(String userName, String password) {
        super(true);
        _userName = userName;
        _password = password;
    }

    @Override
    protected void doWork() throws Throwable {
        _authenticationProvider.login(_userName, _password);
    }
}
