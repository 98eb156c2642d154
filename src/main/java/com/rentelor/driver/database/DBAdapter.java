/*
 * Manages a SQLite chat database that ships as the asset "sqlite/rentelor.db" and is copied into a
 * directory the caller chooses. prepareDatabase must run before the chat methods. It copies the
 * asset when no file exists at the target path, and deletes and recopies it when DATABASE_VERSION
 * differs from getVersionId. The chat methods do not use the helper's getReadableDatabase or
 * getWritableDatabase. Each one opens the file at pathToSaveDBFile by path, runs one query or
 * statement on the chatmessage table, and closes it. Messages are identified by MessageID, which
 * InsertChat uses to choose between insert and update.
 */
package com.rentelor.driver.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.rentelor.driver.models.PojoChatMessage;
import com.rentelor.driver.utilities.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DBAdapter  extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "rentelor.db";
    private static final String TAG = "DatabaseHelper";
    private static final int DATABASE_VERSION = 1;

    /**
     * Full file path that every read, write and copy in this class uses, so all of them act on the
     * same file.
     */
    private String pathToSaveDBFile;
    private final Context mContext;

    /**
     * The file name is appended after a slash, so a storagePath of "/data/files" gives
     * "/data/files/rentelor.db".
     */
    public DBAdapter(Context context, String storagePath) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
        pathToSaveDBFile = storagePath + "/" + DATABASE_NAME;
    }

    public void prepareDatabase() {
        if (checkDataBase()) {
            Log.d(TAG, "Database exists.");
            // getVersionId returns 1 and DATABASE_VERSION is 1, so an existing file is kept as it
            // is; the delete and recopy only run when the two values differ.
            if (DATABASE_VERSION != getVersionId()) {
                Log.d(TAG, "Database version is higher than old.");
                deleteDb();
                try {
                    copyDataBase();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        } else {
            try {
                copyDataBase();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Tests only whether a file exists at the path; its contents are not opened or checked.
     */
    private boolean checkDataBase() {
        boolean checkDB = false;
        try {
            File databaseFile = new File(pathToSaveDBFile);
            checkDB = databaseFile.exists() ? true : false;
        } catch (SQLiteException e) {
            Log.d(TAG, e.getMessage());
        }
        return checkDB;
    }

    /**
     * Streams the asset in 1024-byte chunks into the target path, overwriting any file already
     * there.
     */
    private void copyDataBase() throws IOException {
        InputStream is = mContext.getAssets().open("sqlite/" + DATABASE_NAME);
        OutputStream os = new FileOutputStream(pathToSaveDBFile);

        int size = 0;
        byte[] buffer = new byte[1024];
        // read returns -1 at end of stream, so the loop ends once the whole asset has been
        // written.
        while ((size = is.read(buffer)) > 0) {
            os.write(buffer, 0, size);
        }

        is.close();
        os.flush();
        os.close();

        SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.CREATE_IF_NECESSARY).close();
    }

    private void deleteDb() {
        File file = new File(pathToSaveDBFile);
        if (file.exists()) {
            file.delete();
            Log.d(TAG, "Database deleted.");
        }
    }

    /**
     * No tables are created here; the chatmessage schema comes from the copied asset file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "onCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    /**
     * Returns a fixed 1 and does not read a version from the database file.
     */
    private int getVersionId() {
        return 1;
    }

    /**
     * Counts the messages for this receiver whose ReadOn is the empty string and returns the count
     * as text. A row with a NULL ReadOn is not counted, because NULL never equals ''. The result
     * stays "0" if the query throws.
     */
    public String AccessUnreadCount(String ReceiverId){

        SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READWRITE);

        String retVal = "0";

        try {
            String selectQuery = "SELECT * FROM chatmessage WHERE ReceiverId = ? AND ReadOn = ''";
            Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(ReceiverId)});
            retVal = cursor.getCount() + "";
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sqLiteDatabase.close();
        return retVal;

    }

    /**
     * Returns the messages for one ride in ascending SentOn order, mapping each column by name
     * onto a PojoChatMessage. The list is empty when nothing matches or the query fails.
     */
    public ArrayList<PojoChatMessage> AccessMessage(String RideId) {

        SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READWRITE);

        ArrayList<PojoChatMessage> arrayList = new ArrayList<>();

        try {

            String selectQuery = "SELECT * FROM chatmessage WHERE RideId = ? Order BY SentOn ASC";
            Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(RideId)});

            // moveToFirst returns false on an empty result, so the do-while body never runs on a
            // row that does not exist.
            if (cursor.moveToFirst()) {
                do {
                    PojoChatMessage pojoChatMessage = new PojoChatMessage();
                    pojoChatMessage.setMessage_id(cursor.getString(cursor.getColumnIndex("MessageID")));
                    pojoChatMessage.setSender_id(cursor.getString(cursor.getColumnIndex("SenderId")));
                    pojoChatMessage.setReceiver_id(cursor.getString(cursor.getColumnIndex("ReceiverId")));
                    pojoChatMessage.setMessage(cursor.getString(cursor.getColumnIndex("Message")));
                    pojoChatMessage.setRead_on(cursor.getString(cursor.getColumnIndex("ReadOn")));
                    pojoChatMessage.setSent_on(cursor.getString(cursor.getColumnIndex("SentOn")));
                    pojoChatMessage.setType(cursor.getString(cursor.getColumnIndex("Type")));
                    pojoChatMessage.setReceive_on(cursor.getString(cursor.getColumnIndex("ReceiveOn")));
                    pojoChatMessage.setRide_id(cursor.getString(cursor.getColumnIndex("RideId")));
                    arrayList.add(pojoChatMessage);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sqLiteDatabase.close();
        return arrayList;
    }

    /**
     * Inserts the message when no row has this MessageID and updates that row otherwise. Field
     * values pass through Utilities.ManageText before they are placed inside quotes in the SQL.
     * MessageID is bound as a parameter in the count and the update, and concatenated only in the
     * insert.
     */
    public void InsertChat(String MessageID, PojoChatMessage pojoChatMessage){
        SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READWRITE);
        try {

            String selectQuery = "SELECT Count(*) AS Existing FROM chatmessage WHERE MessageID = ?";
            Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(MessageID)});
            cursor.moveToFirst();
            // COUNT(*) always yields exactly one row, so moveToFirst succeeds; the count is read
            // as text and compared with "0".
            if(cursor.getString(cursor.getColumnIndex("Existing")).equals("0")){
                sqLiteDatabase.execSQL("INSERT INTO chatmessage (MessageID, RideId, SenderId, ReceiverId, Type, Message, SentOn, ReceiveOn, ReadOn) VALUES " +
                        "('" + Utilities.ManageText(MessageID) + "','" +
                        Utilities.ManageText(pojoChatMessage.getRide_id()) + "','" +
                        Utilities.ManageText(pojoChatMessage.getSender_id()) + "','" +
                        Utilities.ManageText(pojoChatMessage.getReceiver_id()) + "','" +
                        Utilities.ManageText(pojoChatMessage.getType()) + "','" +
                        Utilities.ManageText(pojoChatMessage.getMessage()) + "','" +
                        Utilities.ManageText(pojoChatMessage.getSent_on()) + "','" +
                        Utilities.ManageText(pojoChatMessage.getReceive_on()) + "','" +
                        Utilities.ManageText(pojoChatMessage.getRead_on()) + "');");
            }else {
                // RideId is not in the SET list, so an existing message keeps its original ride
                // even if the new object carries a different one.
                sqLiteDatabase.execSQL("UPDATE chatmessage SET SenderId = '" +
                        Utilities.ManageText(pojoChatMessage.getSender_id()) + "', ReceiverId = '" +
                        Utilities.ManageText(pojoChatMessage.getReceiver_id()) + "', Type = '" +
                        Utilities.ManageText(pojoChatMessage.getType()) + "', Message = '" +
                        Utilities.ManageText(pojoChatMessage.getMessage()) + "', SentOn = '" +
                        Utilities.ManageText(pojoChatMessage.getSent_on()) + "', ReceiveOn = '" +
                        Utilities.ManageText(pojoChatMessage.getReceive_on()) + "', ReadOn = '" +
                        Utilities.ManageText(pojoChatMessage.getRead_on()) + "' WHERE MessageID = ?;",
                        new Object[]{String.valueOf(MessageID)});
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sqLiteDatabase.close();

    }

    /**
     * Any name other than "chatmessage" returns without touching the database, so the caller's
     * string never reaches the SQL. A null name throws when equals is called on it.
     */
    public void ClearTable(String tablename){
        if (!tablename.equals("chatmessage")) return;
        SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READWRITE);
        sqLiteDatabase.execSQL("DELETE FROM chatmessage");
        sqLiteDatabase.close();
    }

    /**
     * MessageID is bound as a parameter, and an ID that matches no row deletes nothing.
     */
    public void RemoveMessage(String MessageID){
        SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READWRITE);
        sqLiteDatabase.execSQL("DELETE FROM chatmessage WHERE MessageID = ?", new Object[]{String.valueOf(MessageID)});
        sqLiteDatabase.close();
    }

}
