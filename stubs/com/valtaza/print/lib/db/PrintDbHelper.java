// Stand-in for the print library's record store (com.valtaza.print.lib, not served): keeps the print
// records in an SQLite table of the app's own database.
package com.valtaza.print.lib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class PrintDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "print_record.db";
    private static final String TABLE = "print_record";
    private static PrintDbHelper sInstance;

    private PrintDbHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    private static synchronized SQLiteDatabase db() {
        if (sInstance == null) {
            sInstance = new PrintDbHelper(Utils.getApp());
        }
        return sInstance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, "
                + "uri TEXT, type TEXT, created_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Saves a new record and gives it its row id. */
    public static void insert(PrintRecord record) {
        ContentValues values = new ContentValues();
        values.put("name", record.getName());
        values.put("uri", record.getUriStr());
        values.put("type", record.getType().name());
        values.put("created_time", record.getCreatedTime());
        record.setId(db().insert(TABLE, null, values));
    }

    /** The records of one type, newest first. */
    public static List<PrintRecord> getByType(PrintType type) {
        List<PrintRecord> list = new ArrayList<>();
        try (Cursor cursor = db().query(TABLE, new String[]{"id", "name", "uri", "type", "created_time"},
                "type = ?", new String[]{type.name()}, null, null, "created_time DESC, id DESC")) {
            while (cursor.moveToNext()) {
                list.add(new PrintRecord(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                        PrintType.valueOf(cursor.getString(3)), cursor.getLong(4)));
            }
        }
        return list;
    }

    /** Saves a record's changed name. */
    public static void update(PrintRecord record) {
        ContentValues values = new ContentValues();
        values.put("name", record.getName());
        db().update(TABLE, values, "id = ?", new String[]{String.valueOf(record.getId())});
    }

    public static void delete(List<PrintRecord> records) {
        SQLiteDatabase db = db();
        for (PrintRecord record : records) {
            db.delete(TABLE, "id = ?", new String[]{String.valueOf(record.getId())});
        }
    }
}
