/*
 * Dagger member-injection binding for CoverGridView, used when the view calls inject(this) on the
 * application graph. attach() resolves the four service bindings, getDependencies() reports them
 * to the linker, and injectMembers() assigns each instance to its package-private field. No
 * superclass binding is requested, so only these four fields are filled. With no provide key, this
 * adapter does not construct the view itself.
 */
package com.quarorel.dpscontent.library;

import com.quarorel.dpscontent.configuration.SettingsService;
import com.quarorel.dpscontent.library.model.LibraryModel;
import com.quarorel.dpscontent.utils.AssetUtils;
import com.quarorel.dpscontent.utils.DeviceUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * CoverGridView dynamic member injection happens on this
 * generated class
 */
public final class CoverGridView$$InjectAdapter extends Binding<CoverGridView> implements MembersInjector<CoverGridView> {
    private Binding<DeviceUtils> _deviceUtils;
    private Binding<SettingsService> _settingsService;
    private Binding<LibraryModel> _libraryModel;
    private Binding<AssetUtils> _assetUtils;

    public CoverGridView$$InjectAdapter() {
        super(null, "members/com.quarorel.dpscontent.library.CoverGridView", false, com.quarorel.dpscontent.library.CoverGridView.class);
    }

    @Override
    public void attach(Linker linker) {
        _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.quarorel.dpscontent.utils.DeviceUtils", com.quarorel.dpscontent.library.CoverGridView.class);
        _settingsService = (Binding<SettingsService>) linker.requestBinding("com.quarorel.dpscontent.configuration.SettingsService", com.quarorel.dpscontent.library.CoverGridView.class);
        _libraryModel = (Binding<LibraryModel>) linker.requestBinding("com.quarorel.dpscontent.library.model.LibraryModel", com.quarorel.dpscontent.library.CoverGridView.class);
        _assetUtils = (Binding<AssetUtils>) linker.requestBinding("com.quarorel.dpscontent.utils.AssetUtils", com.quarorel.dpscontent.library.CoverGridView.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> injectMembersBindings, Set<Binding<?>> injectedBindings) {
        injectedBindings.add(_deviceUtils);
        injectedBindings.add(_settingsService);
        injectedBindings.add(_libraryModel);
        injectedBindings.add(_assetUtils);
    }

    @Override
    public void injectMembers(CoverGridView object) {
        // The view's constructor reads _settingsService, _assetUtils and _libraryModel right after
        // injection, so all four must be set here.
        object._deviceUtils = _deviceUtils.get();
        object._settingsService = _settingsService.get();
        object._libraryModel = _libraryModel.get();
        object._assetUtils = _assetUtils.get();
    }

}
