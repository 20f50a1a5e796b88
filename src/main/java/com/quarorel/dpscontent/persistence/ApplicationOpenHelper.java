/*
 * Creates and upgrades the application's SQLite database through ORMLite. onCreate builds the
 * folios table from the Folio class, and onUpgrade drops that table and calls onCreate again, so a
 * version change leaves the database with an empty folios table.
 */
package com.quarorel.dpscontent.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.quarorel.dpscontent.model.Folio;

import java.sql.SQLException;

/**
 * The application's SQLite database, holding the folios table.
 */
public class ApplicationOpenHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "dpscontent.db";
    /**
     * When a stored database has a lower version than this, the next open runs onUpgrade, which
     * discards all stored folios.
     */
    private static final int DATABASE_VERSION = 1;

    public ApplicationOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Folio.class);
        } catch (SQLException e) {
            // onCreate cannot throw the checked SQLException, so it is rethrown unchecked and
            // opening the database fails.
            throw new RuntimeException("Could not create the folios table", e);
        }
    }

    /**
     * Stored folios are not migrated: the table is dropped and made again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true flag ignores errors, so a table that is already missing does not stop the
            // upgrade.
            TableUtils.dropTable(connectionSource, Folio.class, true);
        } catch (SQLException e) {
            throw new RuntimeException("Could not drop the folios table", e);
        }
        onCreate(database, connectionSource);
    }
}
