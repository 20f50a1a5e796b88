package com.quarorel.dpscontent.folioview.toc;

import android.content.Context;
import android.graphics.Color;
import android.widget.ListView;

import com.quarorel.dpscontent.model.Folio;

/**
 * The table of contents: the folio's article titles; a tap goes to the article.
 */
public class TocListView extends ListView {

    public TocListView(Context context, Folio folio) {
        super(context);
        setBackgroundColor(Color.WHITE);

        TocListAdapter adapter = new TocListAdapter(context, folio);
        setAdapter(adapter);
        setOnItemClickListener(adapter);
    }
}
