/*
 * Inflates a cover grid and backs it with an adapter built over the library view model's
 * displayable folios and the folio preview provider. Dependencies are injected in onCreate, before
 * any view is made. Each view gets its own adapter: one is made in onCreateView and released in
 * onDestroyView.
 */
package com.quarorel.dpscontent;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarorel.dpscontent.library.CoverAdapter;
import com.quarorel.dpscontent.library.CoverGridView;
import com.quarorel.dpscontent.library.model.LibraryViewModel;
import com.quarorel.dpscontent.library.preview.FolioPreviewProvider;

import javax.inject.Inject;

/**
 * The native library: the library's folios as a grid of covers.
 */
public class NativeLibraryFragment extends Fragment {

    @Inject
    LibraryViewModel _libraryViewModel;
    @Inject
    FolioPreviewProvider _folioPreviewProvider;
    private CoverAdapter _coverAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.native_library_fragment, container, false);
        CoverGridView coverGrid = (CoverGridView) view.findViewById(R.id.cover_grid);
        // A fresh adapter for this view, since the one for the previous view was released when
        // that view was destroyed.
        _coverAdapter = new CoverAdapter(getActivity(), _libraryViewModel, _folioPreviewProvider, _libraryViewModel.getDisplayableFolios());
        coverGrid.setAdapter(_coverAdapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Released before the superclass tears the view down. If the fragment is shown again,
        // onCreateView builds a new adapter.
        _coverAdapter.release();
        super.onDestroyView();
    }
}
