/*
 * Key-value store backed by a single SQLite table, offered to a WebView script bridge with the
 * same call shapes as AppPreference, with a shared instance from getInstance. Each DatabaseHelper
 * method opens the database, runs its statements and closes it again, so no connection stays open
 * between calls. put keeps one row per key by deleting existing rows before inserting. get returns
 * the string "undefined" unless exactly one row matches. The constructor takes its context from
 * MainApplication.sApplication, so it must not run before the application's onCreate has set that
 * field.
 */
package com.calvoto.gcounty.delegator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.webkit.JavascriptInterface;

import com.calvoto.gcounty.common.MainApplication;
import com.calvoto.gcounty.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class GlobalPreference
{
    private static GlobalPreference sInstance;
    private DatabaseHelper dbHelper;

    public GlobalPreference()
    {
        dbHelper = new DatabaseHelper(MainApplication.sApplication.getApplicationContext());
    }

    public static GlobalPreference getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new GlobalPreference();
        }
        return sInstance;
    }

    @JavascriptInterface
    public void initialize( ) {
        JSONObject object = new JSONObject(this.dbHelper.getAll());
        object.toString();
    }
    @JavascriptInterface
    public void initialize(ArrayList<String> arrData, HashMap<String,String> obj) {
        JSONObject object = new JSONObject(this.dbHelper.getAll());
        object.toString();
    }
    @JavascriptInterface
    public boolean contains(String key)
    {
        // A missing key ("undefined") and an empty stored value both count as absent. Each get
        // call opens and closes the database, so this makes two round trips.
        return !"undefined".equals(this.get(key)) && !"".equals(this.get(key));
    }
    @JavascriptInterface
    public String get(String key)
    {
        return this.dbHelper.get(key);
    }
    @JavascriptInterface
    public void put(ArrayList<String> arrData, HashMap<String,String> obj)
    {
        if (arrData.size() < 2)
        {
            LogUtil.e("argument from web is illegal or missing. : key or value is missing.");
            return;
        }
        put(arrData.get(0), arrData.get(1));
    }
    @JavascriptInterface
    public void put(String key, String value)
    {
        this.dbHelper.put(key, value);
    }
    @JavascriptInterface
    public void remove(ArrayList<String> arrData, HashMap<String,String> obj)
    {
        if (arrData.size() < 1)
        {
            LogUtil.e("argument from web is illegal or missing. : key is missing.");
            return;
        }
        remove(arrData.get(0));
    }
    @JavascriptInterface
    public void remove(String key)
    {
        this.dbHelper.remove(key);
    }
    @JavascriptInterface
    public void removeAll()
    {
        // The table carries the same name as the database, DB_NAME. With no where clause, this
        // deletes every row but keeps the table.
        this.dbHelper.getWritableDatabase().delete(DatabaseHelper.DB_NAME, null, null);
    }

    class DatabaseHelper extends SQLiteOpenHelper
    {
        public static final String DB_NAME = "HexagonDB";

        private static final String COLUMN_NAME_KEY = "key";
        private static final String COLUMN_NAME_VALUE = "value";

        private SQLiteDatabase sqliteDb;

        private DatabaseHelper(Context context)
        {
            // Version 1 with an empty onUpgrade: onCreate builds the table only when the database
            // file does not exist yet.
            super(context, DB_NAME, null, 1);
        }

        public void onCreate(SQLiteDatabase db)
        {
            // The key column has no UNIQUE constraint; _id is the only key. One row per key
            // therefore depends on put deleting matching rows first.
            db.execSQL("CREATE TABLE " + DB_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_NAME_KEY + " TEXT, " + COLUMN_NAME_VALUE + " TEXT)");
        }

        public void onUpgrade(SQLiteDatabase sqliteDb, int oldVersion, int newVersion) {}




        public void put(String key, String value)
        {
            sqliteDb = getWritableDatabase();

            String[] selectionArg = { key };
            String whereClause = COLUMN_NAME_KEY + "=?";
            String[] columns = { COLUMN_NAME_VALUE };

            // The cursor is used only to count matches. If a key already has, say, two rows, both
            // are deleted, leaving exactly one row after the insert.
            Cursor readCursor = sqliteDb.query(DB_NAME, columns, whereClause, selectionArg, null, null, null);

            // 같은 키가 이미 있으면 지우고 새로 넣는다
            if (readCursor.getCount() != 0) sqliteDb.delete(DB_NAME, whereClause, selectionArg);
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_KEY, key);
            values.put(COLUMN_NAME_VALUE, value);
            sqliteDb.insert(DB_NAME, null, values);
            readCursor.close();
            sqliteDb.close();
        }

        public String get(String strKey)
        {
            sqliteDb = getWritableDatabase();

            String strReturn = "undefined";

            String[] columns = { COLUMN_NAME_VALUE };

            String whereClause = COLUMN_NAME_KEY + "=?";
            String[] selectionArg = { strKey };

            Cursor cursor = sqliteDb.query(DB_NAME, columns, whereClause, selectionArg, null, null, null);
            // With zero matches, or more than one, the default "undefined" is returned instead of
            // any stored value.
            if (cursor.getCount() == 1)
            {
                if (cursor.moveToFirst())
                {
                    strReturn = cursor.getString(0);
                }
            }
            cursor.close();
            sqliteDb.close();

            return strReturn;
        }

        public HashMap<String, String> getAll()
        {
            sqliteDb = getWritableDatabase();

            HashMap<String, String> hashTable = new HashMap<String, String>();

            String[] columns = { COLUMN_NAME_KEY, COLUMN_NAME_VALUE };

            Cursor cursor = sqliteDb.query(DB_NAME, columns, null, null, null, null, null);
            // If duplicate keys did exist, the row read last would overwrite the earlier ones in
            // the map.
            while (cursor.moveToNext())
            {
                hashTable.put(cursor.getString(0), cursor.getString(1));
            }
            cursor.close();
            sqliteDb.close();

            return hashTable;
        }

        public void remove(String key)
        {
            sqliteDb = getWritableDatabase();

            String whereClause = COLUMN_NAME_KEY + "=?";
            String[] selectionArg = { key };

            // Deletes every row with this key; a key that is not stored just deletes nothing.
            sqliteDb.delete(DB_NAME, whereClause, selectionArg);
            sqliteDb.close();
        }
    }
}
