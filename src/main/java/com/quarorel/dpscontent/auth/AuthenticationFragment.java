/*
 * A dialog that collects a user name and password and runs a SignIn operation on the background
 * executor. The sign-in button is disabled while the operation runs. When the work-done signal
 * fires, its handler posts to the UI thread before onSignInDone reads the result and touches
 * views. Success needs both no throwable and the provider reporting signed in; the dialog then
 * closes. Otherwise the error text is shown and the button is enabled again.
 */
package com.quarorel.dpscontent.auth;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quarorel.dpscontent.MainApplication;
import com.quarorel.dpscontent.R;
import com.quarorel.dpscontent.debug.log.DpsLog;
import com.quarorel.dpscontent.debug.log.DpsLogCategory;
import com.quarorel.dpscontent.library.operation.Operation;
import com.quarorel.dpscontent.library.operation.OperationFactory;
import com.quarorel.dpscontent.library.operation.SignIn;
import com.quarorel.dpscontent.signal.Signal;
import com.quarorel.dpscontent.utils.concurrent.BackgroundExecutor;
import com.quarorel.dpscontent.utils.concurrent.ThreadUtils;

import javax.inject.Inject;

/**
 * The sign-in dialog: runs SignIn with the entered user name and password, closes once signed
 * in, and otherwise shows why the sign-in failed.
 */
public class AuthenticationFragment extends DialogFragment {

    @Inject
    OperationFactory _operationFactory;
    @Inject
    BackgroundExecutor _executor;
    @Inject
    ThreadUtils _threadUtils;
    @Inject
    AuthenticationProvider _authenticationProvider;

    private EditText _userNameView;
    private EditText _passwordView;
    private Button _signInButton;
    private TextView _errorView;

    /**
     * Shared by every SignIn this dialog starts. It only forwards the finished operation to the UI
     * thread, where views may be touched.
     */
    private final Signal.Handler<Operation<Void>> _signInDoneHandler = new Signal.Handler<Operation<Void>>() {
        @Override
        public void onDispatch(final Operation<Void> operation) {
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onSignInDone(operation);
                }
            });
        }
    };

    /**
     * The framework recreates fragments through a public no-argument constructor, so one must
     * exist.
     */
    public AuthenticationFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before onCreateView and signIn, which use the injected factory, executor
        // and thread helper.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog already exists when onCreateView runs for a shown DialogFragment, so its
        // title can be set here.
        getDialog().setTitle(R.string.auth_title);
        View view = inflater.inflate(R.layout.authentication_fragment, container, false);
        _userNameView = (EditText) view.findViewById(R.id.user_name);
        _passwordView = (EditText) view.findViewById(R.id.password);
        _signInButton = (Button) view.findViewById(R.id.sign_in);
        _errorView = (TextView) view.findViewById(R.id.error);

        _signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                signIn();
            }
        });
        return view;
    }

    private void signIn() {
        // Disabled so another tap cannot start a second sign-in while this one runs. It is enabled
        // again only on failure.
        _signInButton.setEnabled(false);
        // Clears any message left by an earlier failed attempt.
        _errorView.setText("");

        SignIn signIn = _operationFactory.createSignIn(_userNameView.getText().toString(), _passwordView.getText().toString());
        // Added before start, so a sign-in that finishes at once still reaches the handler.
        signIn.getWorkDoneSignal().addOnce(_signInDoneHandler);
        try {
            signIn.start(_executor);
        } catch (Operation.DoubleStartException e) {
            // Each tap creates a new SignIn, so this path is only logged.
            DpsLog.e(DpsLogCategory.AUTHENTICATION, e);
        }
    }

    private void onSignInDone(Operation<Void> signIn) {
        // The dialog may have been closed while the sign-in ran.
        if (!isAdded()) {
            return;
        }

        // A sign-in that threw nothing but left the provider signed out still counts as a failure.
        if (signIn.getThrowable() == null && _authenticationProvider.isAuthenticated()) {
            dismiss();
        } else {
            Throwable throwable = signIn.getThrowable();
            String message = throwable != null ? throwable.getMessage() : null;
            // Uses the generic failure text when there is no throwable or its message is null, for
            // example when the provider reports not signed in.
            _errorView.setText(message != null ? message : getString(R.string.auth_sign_in_failed));
            // Lets the user edit the input and try again.
            _signInButton.setEnabled(true);
        }
    }
}
