package com.quarorel.dpscontent.content.overlays;

import com.quarorel.dpscontent.content.IContent;

/**
 * A content view drawn over an article's page.
 */
public interface IOverlayView extends IContent {

    OverlayData getData();

    /**
     * What describes an overlay; its id names it in the folio.
     */
    class OverlayData {
        public String id;
    }
}
