package com.quarorel.dpscontent.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.quarorel.dpscontent.library.model.LibraryViewModel;
import com.quarorel.dpscontent.library.preview.FolioPreviewProvider;
import com.quarorel.dpscontent.library.preview.PreviewLoadPriority;
import com.quarorel.dpscontent.model.Folio;
import com.quarorel.dpscontent.signal.Signal;

import java.util.List;

/**
 * Draws Folio covers in a view, one row of covers per list item.
 * 
 */
public class CoverAdapter extends BaseAdapter implements Filterable {

	FolioPreviewProvider _previewProvider;
	private CoverFilter _coverFilter;

	private List<Folio> _folioList = null;
	private final Activity _activity;
	private int _numColumns;
	private int _verticalSpacing;
	private int _horizontalSpacing;
	private final PreviewLoadPriority.PreviewLoadPriorityGenerator _loadPriorityGenerator;
    private LibraryViewModel _libraryViewModel = null;
	private final Signal.Handler<Void> _changeHandler;

	/**
	 * Constructor
	 * 
	 * @param activity the context in which the cover adapter is running.
	 * @param libraryViewModel the view model providing the displayable folios.
	 * @param shelfPreviewProvider is the provider used to get preview
	 *        images for each Folio.
	 * @param folioList the list of folios.
	 */
    public CoverAdapter(Activity activity, final LibraryViewModel libraryViewModel, FolioPreviewProvider shelfPreviewProvider, List<Folio> folioList) {
        _coverFilter = null;
        // Starts at one column. CoverGridView resets this from its measured width.
        _numColumns = 1;
		_previewProvider = shelfPreviewProvider;
		_activity = activity;
		_folioList = folioList;
        _libraryViewModel = libraryViewModel;


		// This signal handler is called whenever the library view model changes.
        _changeHandler = new Signal.Handler<Void>() {
            @Override
            public void onDispatch(Void unused) {
                // setFolioList applies the new list on the UI thread, whatever thread dispatches
                // the signal.
                setFolioList(libraryViewModel.getDisplayableFolios());
            }
        };

		// Hook up the library view model to the internal change handler.
		libraryViewModel.getChangedSignal().add(_changeHandler);

		// Every cover loaded through this adapter uses the IN_VIEW load reason.
		_loadPriorityGenerator = new PreviewLoadPriority.PreviewLoadPriorityGenerator(PreviewLoadPriority.LoadReason.IN_VIEW);
	}

	/**
	 * Set the number of columns
	 * 
	 * @param columns The number of columns to display
	 */
	public void setNumColumns(int columns) {
		// Zero or negative counts are ignored, which keeps getCount from dividing by zero. An
		// unchanged count skips a redundant refresh.
		if (columns > 0 && _numColumns != columns) {
			_numColumns = columns;
			notifyDataSetChanged();
		}
	}

	/**
	 * Set the spacing between the covers/rows.
	 * 
	 * @param horizontalSpacing the pixel spacing between covers displayed horizontally
	 * (left-right)
	 * @param verticalSpacing the pixel spacing between covers displayed vertically (up-down)
	 */
	public void setSpacing(int horizontalSpacing, int verticalSpacing) {
		// Does not refresh. New values reach only CoverGroups created after this call.
		_verticalSpacing = verticalSpacing;
		_horizontalSpacing = horizontalSpacing;
	}

	@Override
	public int getCount() {
		// Counts rows, rounded up. For example, 7 folios in 3 columns give 3 rows, and the last
		// row holds one cover.
		return (int) (_folioList == null ? 0 : Math.ceil(_folioList.size() / (double) _numColumns));
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		// For example, row 2 with 3 columns covers indices 6 to 8, cut off at the end of the list.
		int startIndex = _numColumns * position;
		int endIndex = Math.min(startIndex + _numColumns, _folioList.size());
		return _folioList == null ? null : _folioList.subList(startIndex, endIndex);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CoverGroup coverGroup;

		// A recycled row is reused only if it was built for the current column count. Otherwise a
		// new group is built with the current spacing.
		if (convertView instanceof CoverGroup && ((CoverGroup) convertView).getNumColumns() == _numColumns) {
			coverGroup = (CoverGroup) convertView;
		} else {
            coverGroup = new CoverGroup(_activity, _numColumns, _horizontalSpacing, _verticalSpacing, _loadPriorityGenerator, _previewProvider);
		}

		for (int column = 0; column < _numColumns; column++) {
			int index = _numColumns * position + column;
			CoverView coverView = coverGroup.getCoverView(column);

			if (index < _folioList.size()) {
                coverView.setFolio(_folioList == null ? null : _folioList.get(index));
			} else {
				coverView.setFolio(null);
			}
		}
		return coverGroup;
	}

	private void setFolioList(final List<Folio> folioList) {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A null list, or one equal to the current list, is ignored, so unchanged content
				// causes no refresh.
				if (folioList != null && !folioList.equals(_folioList)) {
					_folioList = folioList;
					notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Stops following the view model, which outlives the adapter's activity.
	 */
	public void release() {
		_libraryViewModel.getChangedSignal().remove(_changeHandler);
	}

	@Override
	public Filter getFilter() {
        if (_coverFilter == null) {
            _coverFilter = new CoverFilter();
        }

        return _coverFilter;
	}

    /**
     * performFiltering returns no results, and publishResults does nothing. The adapter's list
     * changes only through the view model's changed signal.
     */
    private class CoverFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            _libraryViewModel.updateDisplayableFolios();
            return null;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Do nothing.
        }
    }
}
