package anr.watchdog.wire;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * The database "bugly_db_": t_lr (records by type), t_pf (blobs by id and key) and one table per
 * module name (rows of _id, _tm time and _dt data).
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    private final List<ModuleBase> modules;

    public DatabaseHelper(Context context, List<ModuleBase> modules) {
        super(context, "bugly_db_", null, 1);
        this.modules = modules;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS t_lr (_id INTEGER PRIMARY KEY AUTOINCREMENT, _tp INTEGER, _tm INTEGER, _pc TEXT, _th TEXT, _dt BLOB)");
        db.execSQL("CREATE TABLE IF NOT EXISTS t_pf (_id INTEGER, _tp TEXT, _tm INTEGER, _dt BLOB, PRIMARY KEY (_id, _tp))");
        for (ModuleBase module : modules) {
            for (String name : module.getModuleNames()) {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + name + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _tm INTEGER, _dt BLOB)");
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
