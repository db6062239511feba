// Stand-in for the device's OAID provider, for tests and the example only.
package com.lorlenix.stub;

import android.content.*;
import android.database.*;
import android.net.Uri;

public class OaidProvider extends ContentProvider {
    public static String oaid = "7f3a9c2e-1b4d";

    @Override
    public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"oaid"});
        cursor.addRow(new Object[]{oaid});
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String where, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] args) {
        return 0;
    }
}
