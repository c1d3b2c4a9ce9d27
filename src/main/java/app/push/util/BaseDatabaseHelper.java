/*
 * Base for helpers that open a SQLiteOpenHelper with a null context and name at version 1;
 * subclasses give getSchemaKey.
 */
package app.push.util;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class BaseDatabaseHelper extends SQLiteOpenHelper {

    protected BaseDatabaseHelper() {
        // This four-argument constructor with OpenParams exists only from API level 28.
        super(null, null, 1, new SQLiteDatabase.OpenParams.Builder().build());
    }

    public abstract String getSchemaKey();
}
