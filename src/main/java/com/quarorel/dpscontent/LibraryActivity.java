package com.quarorel.dpscontent;

import android.app.Fragment;
import android.os.Bundle;

import com.google.common.base.Strings;
import com.quarorel.dpscontent.auth.AuthenticationFragment;
import com.quarorel.dpscontent.configuration.SettingsService;
import com.quarorel.dpscontent.utils.DpsActivity;

import javax.inject.Inject;

/**
 * The launcher: shows the library, as a web page when the HtmlLibrary setting names one, else as
 * the native cover grid.
 */
public class LibraryActivity extends DpsActivity {

    @Inject
    SettingsService _settingsService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MainApplication.getApplication().getApplicationGraph().inject(this);
        super.onCreate(savedInstanceState);

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            Fragment fragment = Strings.isNullOrEmpty(_settingsService.getString("HtmlLibrary")) ? new NativeLibraryFragment() : new HtmlLibraryFragment();
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    /**
     * Shows the sign-in dialog.
     */
    public void showAuthentication() {
        new AuthenticationFragment().show(getFragmentManager(), "authentication");
    }
}
