/*
 * A folio row that OrmLite maps to the folios table through its annotated fields, plus in-memory
 * articles and parts that are not columns. Every setter that takes a ModificationKey runs checkKey
 * first, so only the key the folio was made with can change those fields; setScrollPosition takes
 * no key. Most setters dispatch a single PropertyChange only on a real change, while setRootUri,
 * setRightBinding and setSupportedOrientations change silently. updateWith batches several changes
 * into one dispatch. persist and unpersist hand the folio to a statically injected
 * PersistenceManager.
 */
package com.quarorel.dpscontent.model;

import com.google.common.base.Objects;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quarorel.dpscontent.foliomodel.SupportedOrientations;
import com.quarorel.dpscontent.library.operation.BaseFolioDownload;
import com.quarorel.dpscontent.library.operation.Operation;
import com.quarorel.dpscontent.model.vo.FolioDescriptor;
import com.quarorel.dpscontent.persistence.PersistenceManager;
import com.quarorel.dpscontent.signal.Signal;
import com.quarorel.dpscontent.utils.ModificationKey;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * A folio (an issue): its library fields, stored as one row, and its articles, read from its
 * manifest. Setters fire the changed signal with the properties that changed.
 */
@DatabaseTable(tableName = "folios")
public class Folio extends ContentImpl {

    /**
     * Static, so it is injected on the class, not on each folio. persist and unpersist need static
     * injection to have set it.
     */
    @Inject
    static PersistenceManager _persistenceManager;

    /**
     * The primary key of the table, and the key LibraryModel's map uses through getId.
     */
    @DatabaseField(columnName = "id", id = true)
    private String _id;
    @DatabaseField(columnName = "title")
    private String _title;
    @DatabaseField(columnName = "productId")
    private String _productId;
    /**
     * These defaults apply to a newly built folio. For a loaded row, OrmLite sets each field from
     * its column.
     */
    @DatabaseField(columnName = "free")
    private boolean _free = false;
    /**
     * This field, _subscriberId and _subscriberType have no single setter and change only through
     * updateWith.
     */
    @DatabaseField(columnName = "entitlementType")
    private String _entitlementType;
    @DatabaseField(columnName = "subscriberId")
    private String _subscriberId;
    @DatabaseField(columnName = "subscriberType")
    private String _subscriberType;
    @DatabaseField(columnName = "installed")
    private boolean _installed = false;
    @DatabaseField(columnName = "viewable")
    private boolean _viewable = false;
    @DatabaseField(columnName = "volumeId")
    private String _volumeId;
    @DatabaseField(columnName = "rootUri")
    private String _rootUri;
    @DatabaseField(columnName = "previewImageUri")
    private String _previewImageUri;
    @DatabaseField(columnName = "rightBinding")
    private boolean _rightBinding = false;
    /**
     * Stored as the enum constant's name, so existing rows depend on the constant names staying
     * the same.
     */
    @DatabaseField(columnName = "supportedOrientations", dataType = DataType.ENUM_STRING)
    private SupportedOrientations _supportedOrientations = SupportedOrientations.BOTH;
    /**
     * Only the focus index is stored, and getScrollPosition rebuilds the ScrollPosition from it.
     */
    @DatabaseField(columnName = "focusIndex")
    private int _focusIndex = ScrollPosition.BEGINNING.getFocusIndex();

    /**
     * Not database fields, so a folio loaded from a row starts with both empty until addPart fills
     * them.
     */
    private final List<Article> _articles = new ArrayList<Article>();
    private final Map<String, FolioPart> _partsMap = new LinkedHashMap<String, FolioPart>();
    /**
     * isDownloading is true only while this holds a BaseFolioDownload.
     */
    private Operation _currentStateChangingOperation = null;
    private final Signal<List<PropertyChange<Folio>>> _changedSignal = new Signal<List<PropertyChange<Folio>>>();

    // For OrmLite, which needs a no-argument constructor; rows are loaded with the owner's key.
    Folio() {
        // Each call makes a new ModificationKey, so two folios built this way never share a key.
        super(new ModificationKey());
    }

    public Folio(ModificationKey key) {
        super(key);
    }

    public Folio(ModificationKey key, String id) {
        super(key);
        _id = id;
    }

    public String getId() {
        return _id;
    }

    /**
     * Returns the same value as getId.
     */
    public String getLocalStorageId() {
        return _id;
    }

    public String getTitle() {
        return _title;
    }

    /**
     * checkKey runs before the comparison, so a wrong key throws IllegalArgumentException even
     * when the title would not change. Objects.equal handles null on either side: null to null
     * fires nothing, and null to "A" fires ("title", null, "A").
     */
    public void setTitle(ModificationKey key, String title) {
        checkKey(key);
        if (!Objects.equal(_title, title)) {
            String oldValue = _title;
            _title = title;
            fireChange("title", oldValue, title);
        }
    }

    public String getProductId() {
        return _productId;
    }

    public void setProductId(ModificationKey key, String productId) {
        checkKey(key);
        if (!Objects.equal(_productId, productId)) {
            String oldValue = _productId;
            _productId = productId;
            fireChange("productId", oldValue, productId);
        }
    }

    public boolean isFree() {
        return _free;
    }

    public String getEntitlementType() {
        return _entitlementType;
    }

    public boolean isInstalled() {
        return _installed;
    }

    /**
     * The property name sent is isInstalled. Example: false to true fires ("isInstalled", false,
     * true), with the old value derived as !installed because it must differ.
     */
    public void setInstalled(ModificationKey key, boolean installed) {
        checkKey(key);
        if (_installed != installed) {
            _installed = installed;
            fireChange("isInstalled", !installed, installed);
        }
    }

    public boolean isViewable() {
        return _viewable;
    }

    /**
     * Same pattern as setInstalled, under the name isViewable.
     */
    public void setViewable(ModificationKey key, boolean viewable) {
        checkKey(key);
        if (_viewable != viewable) {
            _viewable = viewable;
            fireChange("isViewable", !viewable, viewable);
        }
    }

    public String getVolumeId() {
        return _volumeId;
    }

    public void setVolumeId(ModificationKey key, String volumeId) {
        checkKey(key);
        if (!Objects.equal(_volumeId, volumeId)) {
            String oldValue = _volumeId;
            _volumeId = volumeId;
            fireChange("volumeId", oldValue, volumeId);
        }
    }

    /**
     * The folio's directory, where its manifest and article files are.
     */
    public String getRootUri() {
        return _rootUri;
    }

    /**
     * No equality check and no change signal, so listeners aren't told when the root changes.
     */
    public void setRootUri(ModificationKey key, String rootUri) {
        checkKey(key);
        _rootUri = rootUri;
    }

    public String getPreviewImageUri() {
        return _previewImageUri;
    }

    public void setPreviewImageUri(ModificationKey key, String previewImageUri) {
        checkKey(key);
        if (!Objects.equal(_previewImageUri, previewImageUri)) {
            String oldValue = _previewImageUri;
            _previewImageUri = previewImageUri;
            fireChange("previewImageUri", oldValue, previewImageUri);
        }
    }

    public boolean isRightBinding() {
        return _rightBinding;
    }

    /**
     * Changes silently, with no equality check and no signal.
     */
    public void setRightBinding(ModificationKey key, boolean rightBinding) {
        checkKey(key);
        _rightBinding = rightBinding;
    }

    public SupportedOrientations getSupportedOrientations() {
        return _supportedOrientations;
    }

    /**
     * Changes silently, like setRightBinding.
     */
    public void setSupportedOrientations(ModificationKey key, SupportedOrientations supportedOrientations) {
        checkKey(key);
        _supportedOrientations = supportedOrientations;
    }

    /**
     * Returns the shared BEGINNING constant when the stored index matches its index, and otherwise
     * a new ScrollPosition on each call. Compare results with equals, not ==.
     */
    public ScrollPosition getScrollPosition() {
        return _focusIndex == ScrollPosition.BEGINNING.getFocusIndex() ? ScrollPosition.BEGINNING : new ScrollPosition(_focusIndex);
    }

    /**
     * Needs no key. scrollPosition must not be null, because getFocusIndex is called on it
     * whenever it differs from the current position.
     */
    public void setScrollPosition(ScrollPosition scrollPosition) {
        ScrollPosition oldValue = getScrollPosition();
        if (!oldValue.equals(scrollPosition)) {
            _focusIndex = scrollPosition.getFocusIndex();
            fireChange("scrollPosition", oldValue, scrollPosition);
        }
    }

    public List<Article> getArticles() {
        return _articles;
    }

    public Map<String, FolioPart> getPartsMap() {
        return _partsMap;
    }

    /**
     * Adds a part; an article also joins the article list, in reading order.
     */
    public void addPart(ModificationKey key, FolioPart part) {
        // No change signal fires. On a duplicate id, the map keeps the newer part, and an article
        // is appended to the list again.
        checkKey(key);
        _partsMap.put(part.getId(), part);
        if (part instanceof Article) {
            _articles.add((Article) part);
        }
    }

    public Operation getCurrentStateChangingOperation() {
        return _currentStateChangingOperation;
    }

    /**
     * instanceof is false for null, so with no current operation the folio is not downloading.
     */
    public boolean isDownloading() {
        return _currentStateChangingOperation instanceof BaseFolioDownload;
    }

    /**
     * Takes the descriptor's non-null entitlement fields; returns true when something changed.
     */
    public boolean updateWith(ModificationKey key, FolioDescriptor descriptor) {
        // A null descriptor field never clears a stored value. Example: stored entitlementType
        // "A", descriptor "B", null subscriberId and an unchanged subscriberType give one change
        // ("entitlementType", "A", "B") and return true.
        checkKey(key);
        List<PropertyChange<Folio>> changes = new ArrayList<PropertyChange<Folio>>();

        // Each change is recorded before the field is overwritten, so it keeps the old value.
        if (descriptor.entitlementType != null && !descriptor.entitlementType.equals(_entitlementType)) {
            changes.add(new PropertyChange<Folio>("entitlementType", _entitlementType, descriptor.entitlementType));
            _entitlementType = descriptor.entitlementType;
        }
        if (descriptor.subscriberId != null && !descriptor.subscriberId.equals(_subscriberId)) {
            changes.add(new PropertyChange<Folio>("subscriberId", _subscriberId, descriptor.subscriberId));
            _subscriberId = descriptor.subscriberId;
        }
        if (descriptor.subscriberType != null && !descriptor.subscriberType.equals(_subscriberType)) {
            changes.add(new PropertyChange<Folio>("subscriberType", _subscriberType, descriptor.subscriberType));
            _subscriberType = descriptor.subscriberType;
        }

        // All changes go out in one dispatch, so listeners see them together.
        if (!changes.isEmpty()) {
            _changedSignal.dispatch(changes);
        }
        return !changes.isEmpty();
    }

    public Signal<List<PropertyChange<Folio>>> getChangedSignal() {
        return _changedSignal;
    }

    /**
     * SQLException reaches the caller, whereas LibraryModel.persist catches and logs it for each
     * folio.
     */
    public void persist() throws SQLException {
        _persistenceManager.persist(this);
    }

    public void unpersist() throws SQLException {
        _persistenceManager.unpersist(this);
    }

    /**
     * Wraps the change in a list, so single-property listeners get the same List payload type that
     * updateWith sends.
     */
    private void fireChange(String propertyName, Object oldValue, Object newValue) {
        _changedSignal.dispatch(Collections.singletonList(new PropertyChange<Folio>(propertyName, oldValue, newValue)));
    }
}
