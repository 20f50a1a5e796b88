/*
 * Turns folio XML into model objects using Android's pull parser. readTopLevelFolioXml builds a
 * new Folio from the root element's attributes and then its articles, readParts adds articles to a
 * folio that already exists, and readArticleTiles turns one article file into tiles. Each public
 * method opens its document through startDocument, which insists on the expected root name, and
 * finishes through requireClosed, which rejects a file that ends early. Parser and I/O errors are
 * rewrapped as FolioReaderException, and the input stream is closed quietly in every case.
 */
package com.quarorel.dpscontent.foliomodel.parser;

import android.net.Uri;
import android.util.Xml;

import com.google.common.io.Closeables;
import com.quarorel.dpscontent.foliomodel.Asset;
import com.quarorel.dpscontent.foliomodel.HtmlAsset;
import com.quarorel.dpscontent.foliomodel.PdfAsset;
import com.quarorel.dpscontent.foliomodel.RasterAsset;
import com.quarorel.dpscontent.foliomodel.SupportedOrientations;
import com.quarorel.dpscontent.foliomodel.Tile;
import com.quarorel.dpscontent.model.Article;
import com.quarorel.dpscontent.model.Folio;
import com.quarorel.dpscontent.utils.ModificationKey;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reads a folio's manifest (Folio.xml) and its article files. File names in them are relative to
 * the folio's root. Each read closes its stream.
 */
@Singleton
public class FolioXmlReader {

    @Inject
    public FolioXmlReader() { }

    /**
     * Reads the manifest into a new folio, made with a new key, with its articles (tiles not read).
     */
    public Folio readTopLevelFolioXml(InputStream input, Uri root) throws FolioReaderException {
        try {
            XmlPullParser parser = startDocument(input, "folio");
            // One key is made here and passed to the Folio constructor, every setter below and
            // each Article that readArticles builds.
            ModificationKey key = new ModificationKey();
            // A missing or empty id fails the whole read before any attribute is set.
            Folio folio = new Folio(key, requiredAttribute(parser, "id"));

            folio.setTitle(key, parser.getAttributeValue(null, "title"));
            folio.setProductId(key, parser.getAttributeValue(null, "productId"));
            folio.setRootUri(key, root.toString());
            String preview = parser.getAttributeValue(null, "preview");
            if (preview != null) {
                folio.setPreviewImageUri(key, Uri.withAppendedPath(root, preview).toString());
            }
            // A missing orientation means BOTH and a missing binding means left; any other unknown
            // value throws.
            folio.setSupportedOrientations(key, readOrientations(parser.getAttributeValue(null, "orientation")));
            folio.setRightBinding(key, readRightBinding(parser.getAttributeValue(null, "binding")));

            // The parser still sits on the folio start tag, whose depth readArticles takes as the
            // root level.
            readArticles(parser, folio, key);
            return folio;
        } catch (XmlPullParserException | IOException e) {
            throw new FolioReaderException("Malformed folio manifest", e);
        } finally {
            // This runs after both return and throw, so callers never close the stream themselves.
            Closeables.closeQuietly(input);
        }
    }

    /**
     * Adds the manifest's articles to an existing folio.
     */
    public void readParts(InputStream manifest, Folio folio, ModificationKey key) throws FolioReaderException {
        try {
            // No new key is made here: articles are added under the caller's key, and the root's
            // own attributes are not read.
            readArticles(startDocument(manifest, "folio"), folio, key);
        } catch (XmlPullParserException | IOException e) {
            throw new FolioReaderException("Malformed folio manifest", e);
        } finally {
            Closeables.closeQuietly(manifest);
        }
    }

    /**
     * Reads an article file into its tiles. An "#anchor" after a content file name becomes the
     * article's named anchor.
     */
    public List<Tile> readArticleTiles(InputStream input, Uri root, Article article) throws FolioReaderException {
        try {
            XmlPullParser parser = startDocument(input, "article");
            List<Tile> tiles = new ArrayList<Tile>();
            // This is the depth of the article element; only tile elements exactly one level below
            // it are read, so deeper tile elements are ignored.
            int depth = parser.getDepth();
            int event;

            // The loop runs to the end of the document rather than stopping at the closing article
            // tag, so a syntax error anywhere still fails the read.
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && parser.getDepth() == depth + 1 && "tile".equals(parser.getName())) {
                    String content = requiredAttribute(parser, "content");
                    // For example, "page.html#intro" sets the named anchor "intro" and leaves
                    // "page.html" as the file to resolve.
                    int anchorStart = content.indexOf('#');
                    if (anchorStart >= 0) {
                        article.setNamedAnchor(content.substring(anchorStart + 1));
                        content = content.substring(0, anchorStart);
                    }
                    // An unknown extension throws, so each tile's content is a raster, PDF or HTML
                    // asset.
                    Asset contentAsset = readAsset(root, content);

                    String thumbnail = parser.getAttributeValue(null, "thumbnail");
                    // The thumbnail is optional; without one the tile holds null.
                    Asset thumbnailAsset = thumbnail != null ? readAsset(root, thumbnail) : null;
                    // A PDF tile is drawn over its thumbnail, so it needs a raster one.
                    if (contentAsset instanceof PdfAsset && !(thumbnailAsset instanceof RasterAsset)) {
                        // For example, page.pdf with thumb.png passes, while page.pdf with no
                        // thumbnail or with thumb.html ends the read here.
                        throw new FolioReaderException("A PDF tile needs a raster thumbnail: " + content);
                    }
                    tiles.add(new Tile(contentAsset, thumbnailAsset));
                }
            }
            // This catches a file that is cut off before the closing article tag.
            requireClosed(parser);
            return tiles;
        } catch (XmlPullParserException | IOException e) {
            throw new FolioReaderException("Malformed article file", e);
        } finally {
            Closeables.closeQuietly(input);
        }
    }

    /**
     * A null encoding lets the parser work out the encoding itself. nextTag skips the prolog and
     * whitespace, and any other root name fails with FolioReaderException.
     */
    private XmlPullParser startDocument(InputStream input, String rootName) throws XmlPullParserException, IOException, FolioReaderException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(input, null);
        if (parser.nextTag() != XmlPullParser.START_TAG || !rootName.equals(parser.getName())) {
            throw new FolioReaderException("Expected a <" + rootName + "> document");
        }
        return parser;
    }

    /**
     * Adds the root's <article> children, in order, to the folio. Reads to the end of the
     * document, so malformed XML anywhere fails.
     */
    private void readArticles(XmlPullParser parser, Folio folio, ModificationKey key) throws XmlPullParserException, IOException, FolioReaderException {
        int depth = parser.getDepth();
        int event;

        while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
            // Only article elements one level below the root count, so an article element nested
            // elsewhere is skipped.
            if (event == XmlPullParser.START_TAG && parser.getDepth() == depth + 1 && "article".equals(parser.getName())) {
                String id = requiredAttribute(parser, "id");
                String title = parser.getAttributeValue(null, "title");
                // The title falls back to the id. The id is checked before the file. trusted is
                // true only for the exact string "true", so "TRUE" or no attribute gives false.
                folio.addPart(key, new Article(
                        key,
                        id,
                        title != null ? title : id,
                        requiredAttribute(parser, "file"),
                        "true".equals(parser.getAttributeValue(null, "trusted"))));
            }
        }
        requireClosed(parser);
    }

    // The parser ends a truncated document without an error, leaving its elements open.
    private void requireClosed(XmlPullParser parser) throws FolioReaderException {
        // Depth 0 means the root was closed. A file that stops after <folio><article id="a"
        // file="a.xml"/> ends at depth 1 and is rejected.
        if (parser.getDepth() > 0) {
            throw new FolioReaderException("Unexpected end of file");
        }
    }

    private String requiredAttribute(XmlPullParser parser, String name) throws FolioReaderException {
        String value = parser.getAttributeValue(null, name);
        // An empty value counts as missing, and the message names the element, for example "<tile>
        // lacks the attribute content".
        if (value == null || value.isEmpty()) {
            throw new FolioReaderException("<" + parser.getName() + "> lacks the attribute " + name);
        }
        return value;
    }

    // The asset type follows the file extension.
    private Asset readAsset(Uri root, String path) throws FolioReaderException {
        // The extension is checked case-insensitively, with Locale.US so the device locale cannot
        // change the lowering. "Cover.PNG" is a raster asset, and the Uri keeps the original case.
        String lowerPath = path.toLowerCase(Locale.US);
        Uri uri = Uri.withAppendedPath(root, path);

        if (lowerPath.endsWith(".png") || lowerPath.endsWith(".jpg") || lowerPath.endsWith(".jpeg")) {
            return new RasterAsset(uri);
        } else if (lowerPath.endsWith(".pdf")) {
            return new PdfAsset(uri);
        } else if (lowerPath.endsWith(".html") || lowerPath.endsWith(".htm")) {
            return new HtmlAsset(uri);
        }
        throw new FolioReaderException("Unknown asset type: " + path);
    }

    private SupportedOrientations readOrientations(String value) throws FolioReaderException {
        // Values are case-sensitive, so "Portrait" throws rather than matching.
        if (value == null || value.equals("both")) {
            return SupportedOrientations.BOTH;
        } else if (value.equals("portrait")) {
            return SupportedOrientations.PORTRAIT_ONLY;
        } else if (value.equals("landscape")) {
            return SupportedOrientations.LANDSCAPE_ONLY;
        } else if (value.equals("none")) {
            return SupportedOrientations.NONE;
        }
        throw new FolioReaderException("Unknown orientation: " + value);
    }

    private boolean readRightBinding(String value) throws FolioReaderException {
        // The result is true for right binding; a missing attribute means left.
        if (value == null || value.equals("left")) {
            return false;
        } else if (value.equals("right")) {
            return true;
        }
        throw new FolioReaderException("Unknown binding: " + value);
    }
}
