/*
 * One library cell: a vertical layout with the folio's preview image above a centred one-line
 * title. setFolio binds a folio to the cell and hides the cell when the folio is null. It also
 * asks the preview provider to load the image into the image view, using the next priority from
 * the shared generator. A click starts FolioActivity with the bound folio's id as the folioId
 * extra; while no folio is bound, clicks do nothing.
 */
package com.quarorel.dpscontent.library;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarorel.dpscontent.folioview.FolioActivity;
import com.quarorel.dpscontent.library.preview.FolioPreviewProvider;
import com.quarorel.dpscontent.library.preview.PreviewLoadPriority;
import com.quarorel.dpscontent.model.Folio;

/**
 * One cover in the library: the folio's preview image above its title. Tapping it opens the
 * folio in FolioActivity.
 */
public class CoverView extends LinearLayout {

    private final PreviewLoadPriority.PreviewLoadPriorityGenerator _loadPriorityGenerator;
    private final FolioPreviewProvider _previewProvider;
    private final ImageView _imageView;
    private final TextView _titleView;
    private Folio _folio;

    public CoverView(Activity activity, PreviewLoadPriority.PreviewLoadPriorityGenerator loadPriorityGenerator, FolioPreviewProvider previewProvider) {
        super(activity);
        _loadPriorityGenerator = loadPriorityGenerator;
        _previewProvider = previewProvider;

        setOrientation(VERTICAL);
        _imageView = new ImageView(activity);
        // With adjustViewBounds and wrap-content height, the image's height follows its aspect
        // ratio at the cell's width.
        _imageView.setAdjustViewBounds(true);
        _imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(_imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        _titleView = new TextView(activity);
        _titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        _titleView.setSingleLine(true);
        addView(_titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // _folio is read at click time, so rebinding a recycled cell changes which folio
                // opens.
                if (_folio != null) {
                    Intent intent = new Intent(getContext(), FolioActivity.class);
                    intent.putExtra("folioId", _folio.getId());
                    getContext().startActivity(intent);
                }
            }
        });
    }

    /**
     * Shows the folio's title and preview; a null folio leaves the cell empty (invisible).
     */
    public void setFolio(Folio folio) {
        _folio = folio;
        if (folio == null) {
            // INVISIBLE keeps the cell's space, unlike GONE. In a CoverGroup row with zero width
            // and weight 1, the remaining covers of a short last row keep the same width as covers
            // in full rows.
            setVisibility(INVISIBLE);
            return;
        }
        setVisibility(VISIBLE);
        _titleView.setText(folio.getTitle());
        // Each bind draws a fresh value from the generator, so every load request gets its own
        // priority.
        _previewProvider.loadPreview(folio, _imageView, _loadPriorityGenerator.next());
    }
}
