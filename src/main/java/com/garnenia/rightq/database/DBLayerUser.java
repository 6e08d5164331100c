/*
 * Maps DLayerUser objects to and from rows of the CurrentUser table through DatabaseHelper. Each
 * method creates its own helper, gets a writable database, does one operation and closes the
 * helper, so no connection is held between calls and each call needs only a Context. updateUser
 * acts as an upsert: it looks the row up by the user's row id and either updates it or falls back
 * to insertUserToDatabase. Kiosk settings go into one column as a Gson JSON string and are parsed
 * back on read.
 */
package com.garnenia.rightq.database;

import static com.garnenia.rightq.database.DatabaseHelper.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class DBLayerUser {
    /**
     * Copies every field into a new row and returns the row id from SQLiteDatabase.insert, which
     * is -1 when the insert fails. The user's rowid is not written, so SQLite assigns a fresh
     * autoincrement _id and repeated calls with the same user add further rows.
     */
    public long insertUserToDatabase(Context context, DLayerUser user) {

        long id = 0;
        DatabaseHelper myDbHelper = new DatabaseHelper(context);
        SQLiteDatabase db = myDbHelper.getWritableDatabase();

        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_API, user.getapikey());
        initialValues.put(KEY_ID, user.getid());
        initialValues.put(KEY_PROFILE, user.getprofile());
        initialValues.put(KEY_PROFILEID, user.getprofileid());
        initialValues.put(KEY_PROFILE_PICTURE, user.getProfileImg());
        initialValues.put(KEY_EMAIL, user.getemail());
        initialValues.put(KEY_PASSWORD, user.getpassword());
        initialValues.put(KEY_FIRSTNAME, user.getfirstname());
        initialValues.put(KEY_LASTNAME, user.getlastname());
        initialValues.put(KEY_AGENCE, user.getagence());
        initialValues.put(KEY_AGENCEID, user.getagenceid());
        initialValues.put(KEY_COMPANYID, user.getcompanyid());
        // Null strings get defaults from here on: empty for company name, logo, country code and
        // country, the literal cc for the session, en for language. The fields above are passed
        // through as they are.
        initialValues.put(KEY_COMPANYNAME, user.getcompanyname() != null ? user.getcompanyname() : "");
        initialValues.put(KEY_COMPANY_LOGO, user.getCompanyLogo() != null ? user.getCompanyLogo() : "");
        initialValues.put(KEY_APISESSION, user.getapisession() != null ? user.getapisession() : "cc");
        initialValues.put(KEY_COUNTRYCODE, user.getcountrycode() != null ? user.getcountrycode() : "");
        initialValues.put(KEY_COUNTRY, user.getcountry() != null ? user.getcountry() : "");
        // getlanguage already turns a null field into fr, so a user with no language is stored as
        // fr.
        initialValues.put(KEY_LANGUAGE, user.getlanguage() != null ? user.getlanguage() : "en");
        initialValues.put(KEY_AGENCECATEGORY, user.getagencecategory());
        // Serialised with Gson's default settings. A missing settings object is stored as an empty
        // string, not as JSON null.
        initialValues.put(KEY_SETTINGS, user.getagencekiosksettings() != null ? new Gson().toJson(user.getagencekiosksettings()) : "");
        // Stored as 1 or 0 to fit the integer LoginState column; getUser treats only 1 as signed
        // in.
        initialValues.put(KEY_LOGIN_STATE, user.isSignedIn() ? 1 : 0);

        id = db.insert(DATABASE_TABLE_USER, null, initialValues);
        // Closing the helper also closes the database obtained from it, so db must not be used
        // after this.
        myDbHelper.close();
        return id;
    }

    //---deletes a particular row---
    public int deleteUser(Context context, long rowId) {
        // Deletes the row whose _id equals rowId and returns the number of rows removed, 0 when
        // none matches.
        DatabaseHelper myDbHelper = new DatabaseHelper(context);
        SQLiteDatabase db = myDbHelper.getWritableDatabase();
        int r = db.delete(DATABASE_TABLE_USER, KEY_ROWID + " = " + rowId, null);
        myDbHelper.close();
        return r;
    }

    //---retrieves a particular row---
    public DLayerUser getUser(Context context, long rowId) {
        // Reads the row with the given _id into a new DLayerUser. When no row matches, the object
        // keeps its field defaults (empty strings, rowid 0, not signed in). Any exception, such as
        // bad settings JSON, also returns a default object, so callers cannot tell a missing row
        // from an error.
        try {

            DatabaseHelper myDbHelper = new DatabaseHelper(context);
            SQLiteDatabase db = myDbHelper.getWritableDatabase();

            Cursor cursor = db.query(DATABASE_TABLE_USER,
                    null, KEY_ROWID + " = " + rowId, null,
                    null, null, null);

            // moveToFirst's result is ignored; the count check below is what guards the reads on
            // an empty result.
            cursor.moveToFirst();

            int count = cursor.getCount();
            DLayerUser user = new DLayerUser();
            if (count > 0) {
                // Every column name comes from DatabaseHelper's create statement. A name missing
                // from the table gives index -1, the read throws, and the catch returns a default
                // user.
                user.setrowid(cursor.getInt(cursor.getColumnIndex(KEY_ROWID)));
                user.setapikey(cursor.getString(cursor.getColumnIndex(KEY_API)));
                user.setcompanyid(cursor.getInt(cursor.getColumnIndex(KEY_COMPANYID)));
                user.setcompanyname(cursor.getString(cursor.getColumnIndex(KEY_COMPANYNAME)));
                user.setCompanyLogo(cursor.getString(cursor.getColumnIndex(KEY_COMPANY_LOGO)));
                user.setemail(cursor.getString(cursor.getColumnIndex(KEY_EMAIL)));
                user.setpassword(cursor.getString(cursor.getColumnIndex(KEY_PASSWORD)));
                user.setfirstname(cursor.getString(cursor.getColumnIndex(KEY_FIRSTNAME)));
                user.setlastname(cursor.getString(cursor.getColumnIndex(KEY_LASTNAME)));
                user.setagence(cursor.getString(cursor.getColumnIndex(KEY_AGENCE)));
                user.setapisession(cursor.getString(cursor.getColumnIndex(KEY_APISESSION)));
                user.setagenceid(cursor.getString(cursor.getColumnIndex(KEY_AGENCEID)));
                user.setcountry(cursor.getString(cursor.getColumnIndex(KEY_COUNTRY)));
                user.setid(cursor.getString(cursor.getColumnIndex(KEY_ID)));
                user.setcountrycode(cursor.getString(cursor.getColumnIndex(KEY_COUNTRYCODE)));
                user.setprofile(cursor.getString(cursor.getColumnIndex(KEY_PROFILE)));
                user.setprofileid(cursor.getString(cursor.getColumnIndex(KEY_PROFILEID)));
                user.setProfileImg(cursor.getString(cursor.getColumnIndex(KEY_PROFILE_PICTURE)));
                user.setlanguage(cursor.getString(cursor.getColumnIndex(KEY_LANGUAGE)));
                user.setagencecategory(cursor.getString(cursor.getColumnIndex(KEY_AGENCECATEGORY)));
                // An empty Settings value, as written for a user without settings, parses to null.
                // Malformed JSON throws and leads to the default user.
                user.setagencekiosksettings(new GsonBuilder().create().fromJson(cursor.getString(cursor.getColumnIndex(KEY_SETTINGS)), DLayerKioskAgenceSettings.class));
                // Only the stored value 1 counts as signed in. Rows written without the column
                // hold its default 0.
                user.setSignedIn(cursor.getInt(cursor.getColumnIndex(KEY_LOGIN_STATE)) == 1);
            }
            cursor.close();
            myDbHelper.close();
            return user;
        } catch (Exception e) {
            return new DLayerUser();
        }
    }

    //---updates a row, or inserts it when it does not exist yet---
    public long updateUser(Context context, DLayerUser user) {
        // Returns 1 after an update whatever the number of changed rows, the insert's row id (or
        // -1) when no row matched, and 0 on any exception. Example: a user from
        // DLayerUser.getInstance has rowid 0, which SQLite autoincrement never assigns, so the
        // query finds nothing and the user is inserted.
        DatabaseHelper myDbHelper = new DatabaseHelper(context);
        Cursor cursor = null;
        try {
            SQLiteDatabase db = myDbHelper.getWritableDatabase();
            String where = KEY_ROWID + " = " + user.getrowid();
            // Only the number of matching rows is used; the projected columns are never read.
            cursor = db.query(DATABASE_TABLE_USER, new String[]{
                            KEY_AGENCE, KEY_AGENCEID, KEY_API, KEY_APISESSION, KEY_COMPANYID,
                            KEY_COMPANYNAME, KEY_COMPANY_LOGO,
                            KEY_COUNTRY, KEY_COUNTRYCODE, KEY_EMAIL, KEY_FIRSTNAME,
                            KEY_ID, KEY_LASTNAME, KEY_PASSWORD,
                            KEY_PROFILE, KEY_PROFILEID, KEY_PROFILE_PICTURE,
                            KEY_AGENCECATEGORY, KEY_LANGUAGE,
                            KEY_ROWID, KEY_SETTINGS, KEY_LOGIN_STATE}, where,
                    null, null, null, null);
            cursor.moveToFirst();

            long id;
            if (cursor.getCount() > 0) {
                ContentValues initialValues = new ContentValues();
                initialValues.put(KEY_API, user.getapikey());
                initialValues.put(KEY_ID, user.getid());
                initialValues.put(KEY_PROFILE, user.getprofile());
                initialValues.put(KEY_PROFILEID, user.getprofileid());
                initialValues.put(KEY_PROFILE_PICTURE, user.getProfileImg());
                initialValues.put(KEY_EMAIL, user.getemail());
                initialValues.put(KEY_PASSWORD, user.getpassword());
                initialValues.put(KEY_FIRSTNAME, user.getfirstname());
                initialValues.put(KEY_LASTNAME, user.getlastname());
                initialValues.put(KEY_AGENCE, user.getagence());
                initialValues.put(KEY_AGENCEID, user.getagenceid());
                initialValues.put(KEY_AGENCECATEGORY, user.getagencecategory());
                initialValues.put(KEY_COMPANYID, user.getcompanyid());
                initialValues.put(KEY_COMPANYNAME, user.getcompanyname() != null ? user.getcompanyname() : "");
                initialValues.put(KEY_COMPANY_LOGO, user.getCompanyLogo() != null ? user.getCompanyLogo() : "");
                initialValues.put(KEY_APISESSION, user.getapisession() != null ? user.getapisession() : "cc");
                initialValues.put(KEY_COUNTRYCODE, user.getcountrycode() != null ? user.getcountrycode() : "");
                initialValues.put(KEY_COUNTRY, user.getcountry() != null ? user.getcountry() : "");
                initialValues.put(KEY_LANGUAGE, user.getlanguage() != null ? user.getlanguage() : "en");
                initialValues.put(KEY_SETTINGS, user.getagencekiosksettings() != null ? new Gson().toJson(user.getagencekiosksettings()) : "");
                initialValues.put(KEY_LOGIN_STATE, user.isSignedIn() ? 1 : 0);
                // Binds the row id as an argument where the query above concatenated it; both
                // match on _id.
                db.update(DATABASE_TABLE_USER, initialValues, "_id= ?", new String[]{Long.valueOf(user.getrowid()).toString()});
                id = 1;
            } else {
                // Closed before delegating because insertUserToDatabase opens and closes its own
                // helper. The finally block calls close again on this one.
                myDbHelper.close();
                id = insertUserToDatabase(context, user);
            }

            return id;
        } catch (Exception e) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            myDbHelper.close();
        }
    }

    //---deletes all rows---
    public int deleteAllUsers(Context context) {
        // Removes every row of the user table.
        DatabaseHelper myDbHelper = new DatabaseHelper(context);
        SQLiteDatabase db = myDbHelper.getWritableDatabase();
        int r = db.delete(DATABASE_TABLE_USER, null, null);
        myDbHelper.close();
        return r;
    }
}
