/*
 * Keeps one row per lottery title with an active flag and an image in a single SQLite table, and
 * reads the rows back as ItemLotteryNotification objects. Each public method opens the database,
 * runs one query or write, and closes the database before returning, so callers need no open or
 * close order. The UNIQUE title column lets insertarElemento replace an existing row and lets the
 * update and lookup methods address one row by title. The active flag is stored as integer 1 or 0
 * and is read back as true only when it equals 1.
 */
package com.dalralor.tevedo.lottery;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class MyDBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "lottery_notifications.db";
    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade, which deletes every stored row.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "list";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_TITLE = "title";
    private static final String COLUMN_ACTIVE = "active";
    private static final String COLUMN_IMAGE = "image";

    public MyDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // title is UNIQUE, so a second row with the same title is a conflict rather than a
        // duplicate; the id is autoincremented and never read by this class.
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COLUMN_TITLE + " TEXT UNIQUE, " +
                COLUMN_ACTIVE + " INTEGER, " +
                COLUMN_IMAGE + " TEXT)";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades discard all data instead of migrating it, then onCreate builds the table again,
        // empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public List<ItemLotteryNotification> obtenerElementos() {
        List<ItemLotteryNotification> elementos = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Columns are looked up by name below, so the order of columns in SELECT * does not
        // matter.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        // On an empty table moveToFirst returns false and an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                @SuppressLint("Range") String imagen = cursor.getString(cursor.getColumnIndex(COLUMN_IMAGE));
                @SuppressLint("Range") String titulo = cursor.getString(cursor.getColumnIndex(COLUMN_TITLE));
                @SuppressLint("Range") int activo = cursor.getInt(cursor.getColumnIndex(COLUMN_ACTIVE));
                elementos.add(new ItemLotteryNotification(imagen, titulo, activo == 1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return elementos;
    }

    public boolean isTablaVacia() {
        SQLiteDatabase db = this.getReadableDatabase();
        int count = 0;
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME, null);
        if (cursor.moveToFirst()) {
            // COUNT(*) always yields one row; count stays 0 only if that read fails.
            count = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return count == 0;
    }

    public void actualizarEstadoEnBaseDeDatos(String titulo, boolean activo) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_ACTIVE, activo ? 1 : 0);
        // If no row has this title, nothing changes and no row is inserted.
        db.update(TABLE_NAME, values, COLUMN_TITLE + "=?", new String[]{titulo});
        db.close();
    }

    public void insertarElemento(ItemLotteryNotification elemento) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_TITLE, elemento.getTitle());
        values.put(COLUMN_ACTIVE, elemento.isActive() ? 1 : 0);
        values.put(COLUMN_IMAGE, elemento.getImage());
        // CONFLICT_REPLACE turns an insert with an existing title into delete-then-insert, so the
        // row gets the new values and a new id.
        db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    public boolean isElementoActivo(String titulo) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{COLUMN_ACTIVE}, COLUMN_TITLE + "=?", new String[]{titulo}, null, null, null);
        // An unknown title gives false, the same as a stored 0.
        boolean isActive = false;
        if (cursor.moveToFirst()) {
            @SuppressLint("Range") int activo = cursor.getInt(cursor.getColumnIndex(COLUMN_ACTIVE));
            isActive = activo == 1;
        }
        cursor.close();
        db.close();
        return isActive;
    }
}
