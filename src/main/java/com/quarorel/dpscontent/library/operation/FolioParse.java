package com.quarorel.dpscontent.library.operation;

import android.content.Context;
import android.net.Uri;

import com.quarorel.dpscontent.debug.log.DpsLog;
import com.quarorel.dpscontent.debug.log.DpsLogCategory;
import com.quarorel.dpscontent.foliomodel.parser.FolioXmlReader;
import com.quarorel.dpscontent.model.Article;
import com.quarorel.dpscontent.model.ContentImpl;
import com.quarorel.dpscontent.model.Folio;
import com.quarorel.dpscontent.utils.ModificationKey;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;

import javax.inject.Inject;

/**
 * The lazy parse of a folio: reads the articles' files into their tiles, from the start index to
 * the last article, then the ones before it. Articles already read are skipped. Stops when
 * cancelled; a missing or malformed article file ends it with that error.
 */
public class FolioParse extends Operation<FolioParse.Progress> {

    /**
     * The parse's progress type, as FolioActivity names it.
     */
    public static class Progress {
    }

    @Inject
    FolioXmlReader _folioXmlReader;

    @Inject
    Context _context;

    private final Folio _folio;
    private final int _startIndex;

    public FolioParse(Folio folio, int startIndex) {
        super(true);
        _folio = folio;
        _startIndex = startIndex;
    }

    public String getFolioId() {
        return _folio.getId();
    }

    @Override
    protected void doWork() throws Throwable {
        // Articles are made with their folio's key: the library's for a library folio, its own for
        // a folio read from a directory. Either way it is the folio's private key.
        Field keyField = ContentImpl.class.getDeclaredField("modificationKey");
        keyField.setAccessible(true);
        _key = (ModificationKey) keyField.get(_folio);

        Uri root = Uri.parse(_folio.getRootUri());
        List<Article> articles = _folio.getArticles();
        int count = articles.size();

        for (int i = 0; i < count && !isCancelled(); i++) {
            int index = (_startIndex + i) % count;
            Article article = articles.get(index);

            if (article.getTiles() == null) {
                InputStream input = _context.getContentResolver().openInputStream(Uri.withAppendedPath(root, article.getFileName()));
                article.setTiles(_key, _folioXmlReader.readArticleTiles(input, root, article));
                DpsLog.v(DpsLogCategory.FOLIO_VIEW, "Parsed article %s of folio %s", article.getId(), _folio.getId());
            }
        }
    }
}
