/*
 * Sets up the app's SQLite database when the helper is constructed. The constructor calls
 * createDataBase. If checkDataBase returns false, it opens and closes a writable database through
 * SQLiteOpenHelper, which runs onCreate or onUpgrade, and then overwrites the file at DB_PATH plus
 * DATABASE_NAME with the bundled asset Mose.sqlite. onCreate makes four tables, and onUpgrade adds
 * the two loyalty card tables when the target version is 5. Errors along this path are logged, not
 * thrown.
 */
package com.quasatia.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.quasatia.util.AndroidLog;
import com.quasatia.util.ConstantValues;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This Class helps to create the database
 */
public class MoseSqliteHelper extends SQLiteOpenHelper{

    private static final String TAG = "MSQLiteHelper";

    /**
     * No separator is added when this is joined with DATABASE_NAME, so the separator has to be
     * part of one of the two strings.
     */
    private static String DB_PATH = ConstantValues.DATABASE_PATH;

    /**
     * Name of the asset that is read, which is separate from DATABASE_NAME, the file written on
     * the device.
     */
    public static final String ASSET_DB_NAME="Mose.sqlite";

    public static final String DATABASE_NAME = ConstantValues.DATABASE_NAME;

    public static final String COLUMN_ID ="_id";
    public static final int DATABASE_VERSION =  ConstantValues.DATABSE_VERSION;
    private SQLiteDatabase myDatabase;

    /**
     * Every statement uses "if not exists", so running it against a database that already has the
     * table changes nothing. RedeemCoupon's key column is "id", not COLUMN_ID.
     */
    public static final String redemeTable = "CREATE TABLE if not exists\"RedeemCoupon\" (\"id\" INTEGER PRIMARY KEY  NOT NULL , \"product_name\" TEXT  , \"product_id\" TEXT, \"address\" TEXT, \"city\" TEXT, \"counter\" TEXT, \"state\" TEXT , \"redeem_coupon\" TEXT  , \"logo\" TEXT , \"discount_type\" TEXT  , \"zip\" TEXT  , \"DISTANCE\" TEXT )";
    public static final String  emailTable= "CREATE TABLE if not exists\"OptEmail\" (\"_id\" INTEGER PRIMARY KEY  NOT NULL , \"product_name\" TEXT  , \"product_id\" TEXT, \"email_id\" TEXT)";
    /**
     * The loyalty tables have no primary key, so rows with the same _id can coexist.
     */
    public static final String  loyaltyCardTable= "CREATE TABLE if not exists\"loyaltyCard\" (\"_id\" INTEGER  , \"profile_id\" TEXT  , \"card_name\" TEXT,\"profile\" TEXT,\"expiry_date\" TEXT,\"card_description\" TEXT,\"card_purchase_count\" INTEGER, \"free_count\" INTEGER)";
    public static final String loyaltyCardDateTable ="CREATE TABLE if not exists\"loyaltyCardDate\" (\"_id\" INTEGER  ,\"position\" INTEGER  , \"date\" INTEGER )";
    private Context context;

	public MoseSqliteHelper(Context context) {
		super(context, DATABASE_NAME, null , DATABASE_VERSION);
		AndroidLog.e("", "ON MSQLiteHelper ");
		this.context = context;
		// Runs on every construction, before any caller can get a database from this helper.
		createDataBase();

	}


    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(redemeTable);
        db.execSQL(emailTable);
        db.execSQL(loyaltyCardTable);
        db.execSQL(loyaltyCardDateTable);
        AndroidLog.e("", "ON Create ");
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Only the target version is checked. Going from 4 to 5 adds the loyalty tables, while
        // going from 5 to 6 runs nothing.
        switch (newVersion){
            case 5:
                db.execSQL(loyaltyCardTable);
                db.execSQL(loyaltyCardDateTable);
                break;
        }
    }


	public void createDataBase() {

       boolean dbExist = checkDataBase();

        if (!dbExist) {

            try {

                // Opening and closing here makes SQLiteOpenHelper create its file and run onCreate
                // or onUpgrade before the asset is copied.
                this.getWritableDatabase().close();
                try {

                    copyDataBase();

                } catch (IOException e) {
                    AndroidLog.e(TAG, "" + e.getMessage());
                }
            } catch (Exception e) {
                AndroidLog.e(TAG, "" + e.getMessage());
            }
        }
    }

    /**
     * Check copied database from Assets Location or not
     */
    private boolean checkDataBase() {

        // This stays null only if opening throws, because openOrCreateDatabase creates a missing
        // file instead of failing.
        SQLiteDatabase checkDB = null;
        try {
            String myPath = DB_PATH + DATABASE_NAME;
            AndroidLog.e("", "checkDataBase "+myPath);
            checkDB = SQLiteDatabase.openOrCreateDatabase(myPath , null);

        } catch (SQLiteException e) {
            AndroidLog.e("", "" + e.getMessage());
        }catch (Exception ee){
            AndroidLog.e(TAG, "" + ee.getMessage());
        }

        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null;
    }

    /**
     * Copies the database from the assets to DB_PATH
     * @throws IOException
     */
    public void copyDataBase() throws IOException {

        try {


            AndroidLog.e("", "copyDataBase ");

            //Open your local db as the input stream
            InputStream myInput = context.getAssets().open(ASSET_DB_NAME);

            // FileOutputStream truncates any file already at this path, so the copy replaces the
            // whole database.
            String outFileName = DB_PATH + DATABASE_NAME;

            //Open the empty db as the output stream
            OutputStream myOutput = new FileOutputStream(outFileName);

            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // Copies at most 1024 bytes per pass and stops when read returns -1 at the end of the
            // stream.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            //Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();

        }catch(SQLException e){

            // Failures are only logged here, so callers never learn that the copy did not happen.
            AndroidLog.e("SQLException" , e.getMessage());

        }catch(Exception e){
            AndroidLog.e("Exception" , e.getMessage());
        }


    }

}
