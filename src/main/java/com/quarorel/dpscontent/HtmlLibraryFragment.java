/*
 * Fills the screen with a web view that loads the library page whose URL the settings hold under
 * HtmlLibrary. Injection in onCreate must run before onCreateView, because onCreateView reads the
 * settings service.
 */
package com.quarorel.dpscontent;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarorel.dpscontent.configuration.SettingsService;
import com.quarorel.dpscontent.library.HtmlLibraryView;

import javax.inject.Inject;

/**
 * Shows the library page at the URL of the HtmlLibrary setting.
 */
public class HtmlLibraryFragment extends Fragment {

    @Inject
    SettingsService _settingsService;

    public HtmlLibraryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        HtmlLibraryView libraryView = new HtmlLibraryView(getActivity());
        // LibraryActivity picks this fragment only when HtmlLibrary is non-empty, so this lookup
        // has a URL to load in that path.
        libraryView.loadUrl(_settingsService.getString("HtmlLibrary"));
        return libraryView;
    }
}
