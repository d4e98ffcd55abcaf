/*
 * Reads and replaces the rows of the contacts table that belong to the current corp code, so the
 * contacts of several corps can share one table. getAllContacts maps the four columns of each row
 * onto a new EimContacts. saveContactsList deletes the corp's rows and inserts the list, all
 * inside one transaction. Both methods key on corpCode(), which turns a missing corp code into an
 * empty string.
 */
package com.galmetra.android.defaults.uc.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.core.db.DaoSessionUtil;
import com.galmetra.android.defaults.app.mapper.EimContacts;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in corp's contacts in the app's local database.
 */
public final class ContactsLocalDataSource {
    private ContactsLocalDataSource() {
    }

    /** The stored contacts of the corp, in the order they were saved. */
    public static List<EimContacts> getAllContacts() {
        List<EimContacts> list = new ArrayList<>();
        SQLiteDatabase db = DaoSessionUtil.getDaoSession();
        // ORDER BY _id returns the rows in the order they were inserted, which is the list order
        // saveContactsList wrote. Try-with-resources closes the cursor even when a read throws.
        try (Cursor c = db.rawQuery("SELECT user_id, name, pinyin, avatar FROM contacts WHERE corp_code = ? ORDER BY _id",
                new String[]{corpCode()})) {
            while (c.moveToNext()) {
                EimContacts contact = new EimContacts();
                contact.setUserId(c.getString(0));
                contact.setName(c.getString(1));
                contact.setPinyin(c.getString(2));
                contact.setAvatar(c.getString(3));
                list.add(contact);
            }
        }
        return list;
    }

    /** Replaces the corp's stored contacts with the list. */
    public static void saveContactsList(List<EimContacts> list) {
        SQLiteDatabase db = DaoSessionUtil.getDaoSession();
        String corpCode = corpCode();
        // The delete and the inserts share one transaction. If any step throws, endTransaction
        // runs without setTransactionSuccessful and rolls everything back, so the old contacts
        // stay.
        db.beginTransaction();
        try {
            db.delete("contacts", "corp_code = ?", new String[]{corpCode});
            for (EimContacts contact : list) {
                ContentValues values = new ContentValues();
                values.put("corp_code", corpCode);
                values.put("user_id", contact.getUserId());
                values.put("name", contact.getName());
                values.put("pinyin", contact.getPinyin());
                values.put("avatar", contact.getAvatar());
                db.insert("contacts", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static String corpCode() {
        String corpCode = MainApplication.getCorpCode();
        return corpCode == null ? "" : corpCode;
    }
}
