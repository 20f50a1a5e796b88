package com.quarorel.dpscontent.library;

import android.app.Activity;
import android.widget.LinearLayout;

import com.quarorel.dpscontent.library.preview.FolioPreviewProvider;
import com.quarorel.dpscontent.library.preview.PreviewLoadPriority;

/**
 * A row of covers: numColumns cells of equal width. Each cell has half the horizontal spacing on
 * each side and the row half on each edge, so covers sit one spacing apart; the vertical spacing
 * goes below the row.
 */
public class CoverGroup extends LinearLayout {

    private final CoverView[] _coverViews;

    public CoverGroup(Activity activity, int numColumns, int horizontalSpacing, int verticalSpacing,
                      PreviewLoadPriority.PreviewLoadPriorityGenerator loadPriorityGenerator, FolioPreviewProvider previewProvider) {
        super(activity);
        setOrientation(HORIZONTAL);
        setPadding(horizontalSpacing / 2, 0, horizontalSpacing / 2, verticalSpacing);

        _coverViews = new CoverView[numColumns];
        for (int column = 0; column < numColumns; column++) {
            CoverView coverView = new CoverView(activity, loadPriorityGenerator, previewProvider);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
            params.setMargins(horizontalSpacing / 2, 0, horizontalSpacing / 2, 0);
            addView(coverView, params);
            _coverViews[column] = coverView;
        }
    }

    public int getNumColumns() {
        return _coverViews.length;
    }

    public CoverView getCoverView(int column) {
        return _coverViews[column];
    }
}
