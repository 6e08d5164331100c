/*
 * SQLite open helper for the RightQDb database, which holds a single CurrentUser table for the
 * stored user. The public KEY_ constants are the column names DBLayerUser uses through a static
 * import, and they must match the create statement. Creating, upgrading and downgrading all drop
 * the table and rebuild it, so any change to the schema version discards the stored user.
 */
package com.garnenia.rightq.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garnenia.rightq.utils.PMLog;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "RightQDb";


    public static final String KEY_ROWID = "_id";
    public static final String KEY_API = "apikey";
    public static final String KEY_COMPANYID = "companyid";
    public static final String KEY_COMPANYNAME = "companyname";
    public static final String KEY_COMPANY_LOGO = "companyLogo";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_FIRSTNAME = "firstname";
    public static final String KEY_LASTNAME = "lastname";
    public static final String KEY_AGENCE = "agence";
    public static final String KEY_APISESSION = "sessionid";
    public static final String KEY_AGENCEID = "agenceid";
    public static final String KEY_COUNTRY = "country";
    public static final String KEY_ID = "iduser";
    public static final String KEY_COUNTRYCODE = "countrycode";
    public static final String KEY_PROFILE = "profile";
    public static final String KEY_PROFILEID = "profileid";
    public static final String KEY_PROFILE_PICTURE = "profilePicture";
    public static final String KEY_LANGUAGE = "lng";
    public static final String KEY_AGENCECATEGORY = "agencecategory";
    public static final String KEY_SETTINGS = "Settings";
    public static final String KEY_LOGIN_STATE = "LoginState";


    /**
     * Package-private; classes in this package such as DBLayerUser refer to the table through this
     * constant.
     */
    static final String DATABASE_TABLE_USER = "CurrentUser";


    /**
     * Column names are spelled out literally, except Settings and LoginState. Renaming a KEY_
     * constant without editing this string makes reads and writes of that column fail. LoginState
     * defaults to 0, which getUser reads as signed out.
     */
    private static final String DATABASE_CREATE = "create table CurrentUser (_id integer primary key autoincrement,"
            + " apikey text null, companyid integer, companyname text null, companyLogo text null, email text null, password text " +
            " null, firstname text null, lastname text null, agence text null, "
            + "sessionid text null, agenceid text null, country text null, iduser text " +
            "null, countrycode text null, profile text null, profileid text null, profilePicture text null," +
            " agencecategory text null" +
            ", lng text null, " + KEY_SETTINGS + " text null, " + KEY_LOGIN_STATE + " integer default 0 );";

    public DatabaseHelper(Context context) {
        // Schema version 3. Raising or lowering it triggers onUpgrade or onDowngrade, and both
        // wipe the user row.
        super(context, DATABASE_NAME, null, 3);

    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        PMLog.i("--- onCreate database ---");
        // The drop lets onUpgrade call this method again; on a new database file there is nothing
        // to remove.
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_USER);
        db.execSQL(DATABASE_CREATE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_USER);

        onCreate(db);

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Overridden because SQLiteOpenHelper's default downgrade throws. Here a downgrade
        // rebuilds the table empty, just like an upgrade.
        onUpgrade(db, oldVersion, newVersion);
    }
}
