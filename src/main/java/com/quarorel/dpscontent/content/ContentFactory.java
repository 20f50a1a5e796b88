/*
 * Builds the on-screen content for a folio tile, choosing the view type from the runtime class of
 * the tile's content asset. contentForTile uses the tile's browse thumbnail as a background only
 * when it is a raster asset, then dispatches on the content. Raster content becomes a
 * CrossfadeView over background and foreground AssetViews. PDF content becomes a CrossfadeView
 * that adds a viewport AssetView. HTML content becomes an HtmlAssetView. Renderers come from the
 * injected RendererFactory, and every view receives the injected SignalFactory, so the instance
 * must come from the injector with its fields filled.
 */
package com.quarorel.dpscontent.content;

import android.content.Context;

import com.quarorel.dpscontent.debug.log.DpsLog;
import com.quarorel.dpscontent.debug.log.DpsLogCategory;
import com.quarorel.dpscontent.foliomodel.HtmlAsset;
import com.quarorel.dpscontent.foliomodel.PdfAsset;
import com.quarorel.dpscontent.foliomodel.RasterAsset;
import com.quarorel.dpscontent.foliomodel.Tile;
import com.quarorel.dpscontent.folioview.controller.FolioViewUtils;
import com.quarorel.dpscontent.folioview.model.FolioViewModel;
import com.quarorel.dpscontent.image.BitmapFactory;
import com.quarorel.dpscontent.model.Article;
import com.quarorel.dpscontent.pdf.PdfManager;
import com.quarorel.dpscontent.signal.SignalFactory;
import com.quarorel.dpscontent.utils.ActivityLifecycleService;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * One shared instance per object graph serves every tile.
 */
@Singleton
public class ContentFactory
{
	@Inject
	RendererFactory _rendererFactory;

	@Inject
	FolioViewUtils _folioViewUtils;

	@Inject
	BitmapFactory _bitmapFactory;

	@Inject
	PdfManager _pdfManager;

	@Inject
	FolioViewModel _folioViewModel;

	@Inject
	SignalFactory _signalFactory;

	@Inject
	ActivityLifecycleService _activityLifecycleService;

	@Inject
	public ContentFactory()
	{
	}

	/**
	 * The result is null when the tile is null or when its content is none of the three handled
	 * asset types, so callers must accept a null result.
	 */
	public IContent contentForTile(
		Article article,
		Tile tile,
		Context context)
	{
		IContent view = null;

		if (tile != null)
		{
			// Only raster images are used for the background thumbnail
			RasterAsset backgroundAsset = null;

			// A thumbnail of any other asset type leaves backgroundAsset null, and the views are
			// then built without a background layer.
			if (tile.browseThumbnail instanceof RasterAsset)
			{
				backgroundAsset = (RasterAsset) tile.browseThumbnail;
			}

			// instanceof is false for a null content, so a tile with no content also falls through
			// to a null result.
			if (tile.content instanceof RasterAsset)
			{
				view = contentForRasterAsset(article, (RasterAsset) tile.content, backgroundAsset, context);
			}
			else if (tile.content instanceof PdfAsset)
			{
				view = contentForPdfAsset(article, (PdfAsset) tile.content, backgroundAsset, context);
			}
			else if (tile.content instanceof HtmlAsset)
			{
				view = contentForHtmlAsset(article, (HtmlAsset) tile.content, backgroundAsset, context);
			}
		}


		return view;
	}

	private CrossfadeView contentForRasterAsset(
		Article article,
		RasterAsset rasterAsset,
		RasterAsset backgroundAsset,
		Context context)
	{
		AssetView background = null;

		// The background layer is optional and is built only from a raster thumbnail, loading at
		// TILE_BACKGROUND priority.
		if (backgroundAsset != null)
		{
			background = new AssetView(
				context,
				backgroundAsset,
				_rendererFactory.rendererForAsset(article, backgroundAsset),
				LoadPriority.ContentType.TILE_BACKGROUND,
				_signalFactory);
		}

		AssetView foreground = new AssetView(
			context,
			rasterAsset,
			_rendererFactory.rendererForAsset(article, rasterAsset),
			LoadPriority.ContentType.TILE_FOREGROUND,
			_signalFactory);

		// A raster tile has no viewport layer, so null is passed in that slot. The crossfade
		// itself is created with TILE_BACKGROUND as its content type, and -1 is passed as its
		// final argument.
		CrossfadeView crossfade = new CrossfadeView(
			context,
			LoadPriority.ContentType.TILE_BACKGROUND,
			background,
			foreground,
			null,
			_signalFactory,
			-1);

		return crossfade;
	}

	private CrossfadeView contentForPdfAsset(
		Article article,
		PdfAsset pdfAsset,
		RasterAsset backgroundAsset,
		Context context)
	{
		DpsLog.d(DpsLogCategory.FOLIO_VIEW, "%s -- %s", pdfAsset.uri.toString(), backgroundAsset != null ? backgroundAsset.uri.toString() : null);

		AssetView background = null;

		if (backgroundAsset != null)
		{
			background = new AssetView(
				context,
				backgroundAsset,
				_rendererFactory.rendererForAsset(article, backgroundAsset),
				LoadPriority.ContentType.TILE_BACKGROUND,
				_signalFactory);
		}

		// The same PdfAsset feeds two views. The foreground uses a renderer whose last flag is
		// false and loads at TILE_FOREGROUND, while the viewport uses a renderer whose last flag
		// is true and loads at TILE_VIEWPORT.
		AssetView foreground = new AssetView(
			context,
			pdfAsset,
			_rendererFactory.rendererForPdfAsset(article, pdfAsset, false, false),
			LoadPriority.ContentType.TILE_FOREGROUND,
			_signalFactory);

		AssetView viewPort = new AssetView(
			context,
			pdfAsset,
			_rendererFactory.rendererForPdfAsset(article, pdfAsset, false, true),
			LoadPriority.ContentType.TILE_VIEWPORT,
			_signalFactory);

		CrossfadeView crossfade = new CrossfadeView(
			context,
			LoadPriority.ContentType.TILE_BACKGROUND,
			background,
			foreground,
			viewPort,
			_signalFactory,
			-1);

		return crossfade;

	}

	/**
	 * No background layer is built for HTML content, whatever thumbnail the tile has.
	 */
	private IContent contentForHtmlAsset(
		Article article,
		HtmlAsset htmlAsset,
		RasterAsset mediumBackgroundAsset,
		Context context)
	{
		DpsLog.v(DpsLogCategory.HTML, "contentForHtmlAsset");

		// The article supplies its named anchor through getAndResetNamedAnchor and its
		// trusted-content flag at creation time. The view also receives the activity lifecycle
		// service.
		HtmlAssetView view = new HtmlAssetView(
			context,
			htmlAsset,
			LoadPriority.ContentType.TILE_FOREGROUND,
			article.getAndResetNamedAnchor(),
			article.isTrustedContent(),
			_signalFactory,
			_activityLifecycleService);

		return view;
	}
}
