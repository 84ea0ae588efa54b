/*
 * Stores two local SQLite lists: a viewing history of ChannelModel entries and a wishlist of
 * ProgramModel entries. SQLiteOpenHelper builds both tables in onCreate on first open. Each table
 * has an integer primary key followed by seven text columns, in the same order the model setters
 * use when rows are read back. Inserts, lookups by video id, deletes and full reads therefore all
 * depend on the column layout built in onCreate. The insert, delete and clear methods close the
 * handle they opened when they finish.
 */
package com.syteto.tvguide.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syteto.tvguide.Model.ChannelModel;
import com.syteto.tvguide.Model.ProgramModel;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * File name passed to SQLiteOpenHelper; changing it opens a different, empty database.
     */
    private static final String DATABASE_NAME = "VideoManager";
    /**
     * Raising this above the version stored on the device makes SQLiteOpenHelper call onUpgrade,
     * which drops both tables and erases every saved history and wishlist row.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Private, unlike the wishlist table name, so only TABLE_WISHLIST can be referenced by
     * constant from outside, for example when calling clearTable.
     */
    private static final String TABLE_HISTORY = "history";
    public static final String TABLE_WISHLIST = "wishlist";
    /**
     * Column names of the history table. onCreate declares them in this order and getHistory reads
     * them back by positions 0 to 7, so reordering the CREATE statement shifts every field that is
     * read.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_TITLE = "name";
    public static final String KEY_VIDEO_URL = "videourl";
    public static final String KEY_IMAGE = "historyimage";
    public static final String KEY_VIDEOID = "videoid";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_VIDEOCODE = "videocode";
    public static final String KEY_PLAYER = "playername";


    /**
     * Wishlist column names, declared in onCreate in the same order as the history columns so
     * getWishlist can use the same positional mapping.
     */
    public static final String WISH_ID = "wishid";
    public static final String WISH_TITLE = "wishname";
    public static final String WISH_URL = "wishurl";
    public static final String WISH_IMG = "wishimage";
    public static final String WISH_VIDEOID = "wishchnlid";
    public static final String WISH_DESCRIPTION = "wishdescription";
    public static final String WISH_VIDEOCODE = "wishvideocode";
    public static final String WISH_PLAYER = "wishplayername";


    /**
     * Name and version are fixed; a null cursor factory makes SQLite use its default cursor.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    /**
     * isInHistory and deleteHistoryItem match on the videoid column, so callers pass the video
     * id. Nothing stops the same entry from being inserted twice.
     */
    public void insertHistory(ChannelModel video) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_TITLE, video.getTitle());
        values.put(KEY_VIDEO_URL, video.getVideoUrl());
        values.put(KEY_IMAGE, video.getImageUrl());
        values.put(KEY_VIDEOID, video.getVideoId());
        values.put(KEY_DESCRIPTION, video.getDescription());
        values.put(KEY_VIDEOCODE, video.getVideoCode());
        values.put(KEY_PLAYER, video.getPlayerName());



        // The id column is left out of the values, so SQLite assigns the next integer primary key.
        db.insert(TABLE_HISTORY, null, values);
        db.close();
    }

    /**
     * wishchnlid receives getVideoId(), and isInWishlist and deleteWishItem match on that
     * column. Repeated inserts create duplicate rows.
     */
    public void insertWish(ProgramModel video) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(WISH_TITLE, video.getTitle());
        values.put(WISH_URL, video.getVideoUrl());
        values.put(WISH_IMG, video.getImageUrl());
        values.put(WISH_VIDEOID, video.getVideoId());
        values.put(WISH_DESCRIPTION, video.getDescription());
        values.put(WISH_VIDEOCODE, video.getVideoCode());
        values.put(WISH_PLAYER, video.getPlayerName());


        db.insert(TABLE_WISHLIST, null, values);
        db.close();

    }

    /**
     * Counts matching rows through a bound parameter, so any count above zero gives true,
     * including duplicates. String.valueOf turns a null id into the text "null", which does not
     * match the NULL an insert stores when the model has no video id.
     */
    public boolean isInHistory(String videoId) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("select * from " + TABLE_HISTORY + " where videoid = ?", new String[]{String.valueOf(videoId)});
        int count = c.getCount();
        c.close();
        return (count > 0);
    }

    /**
     * Same check as isInHistory, made against the wishlist's video id column.
     */
    public boolean isInWishlist(String videoId) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("select * from " + TABLE_WISHLIST + " where wishchnlid = ?", new String[]{String.valueOf(videoId)});
        int count = c.getCount();
        c.close();
        return (count > 0);
    }

    /**
     * Deletes every history row with this video id, so duplicate rows are removed together.
     */
    public void deleteHistoryItem(String videoId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_HISTORY + " WHERE " + KEY_VIDEOID + "= ?", new Object[]{String.valueOf(videoId)});
        db.close();
    }

    /**
     * The name is concatenated without quoting, so it must be an exact table name; an unknown name
     * makes execSQL throw SQLException. Rows are removed but the table itself stays.
     */
    public void clearTable(String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + tableName);
        db.close();
    }


    /**
     * Deletes every wishlist row with this video id, duplicates included.
     */
    public void deleteWishItem(String videoId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_WISHLIST + " WHERE " + WISH_VIDEOID + "= ?", new Object[]{String.valueOf(videoId)});
        db.close();
    }


    /**
     * Columns are read by position, so this order must follow the CREATE statement in onCreate.
     * Column 0 is the integer id, parsed into the id. An empty table gives an empty list.
     */
    public List<ChannelModel> getHistory() {
        List<ChannelModel> videoList = new ArrayList<>();
        // SELECT * returns columns in declaration order, which the positional getString calls
        // below rely on. No ORDER BY is given; HistoryFragment walks the result from its end.
        String selectQuery = "SELECT  * FROM " + TABLE_HISTORY;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // moveToFirst returns false on an empty table, so the loop is skipped.
        if (cursor.moveToFirst()) {
            do {
                ChannelModel video = new ChannelModel();
                // An INTEGER PRIMARY KEY column is never NULL, so parseInt always receives the
                // row's digits.
                video.setId(Integer.parseInt(cursor.getString(0)));
                video.setTitle(cursor.getString(1));
                video.setVideoUrl(cursor.getString(2));
                video.setImageUrl(cursor.getString(3));
                video.setVideoId(cursor.getString(4));
                video.setDescription(cursor.getString(5));
                video.setVideoCode(cursor.getString(6));
                video.setPlayerName(cursor.getString(7));

                videoList.add(video);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return videoList;
    }


    /**
     * Same positional mapping as getHistory.
     */
    public List<ProgramModel> getWishlist() {
        List<ProgramModel> videoList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_WISHLIST;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                ProgramModel video = new ProgramModel();
                // Same positional reads as getHistory, applied to the wishlist columns.
                video.setId(Integer.parseInt(cursor.getString(0)));
                video.setTitle(cursor.getString(1));
                video.setVideoUrl(cursor.getString(2));
                video.setImageUrl(cursor.getString(3));
                video.setVideoId(cursor.getString(4));
                video.setDescription(cursor.getString(5));
                video.setVideoCode(cursor.getString(6));
                video.setPlayerName(cursor.getString(7));

                videoList.add(video);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return videoList;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // History table create query
        String CREATE_HISTORY_TABLE = "CREATE TABLE " + TABLE_HISTORY + "(" + KEY_ID +
                " INTEGER PRIMARY KEY," + KEY_TITLE + " TEXT," + KEY_VIDEO_URL + " TEXT," + KEY_IMAGE + " TEXT,"
                + KEY_VIDEOID + " TEXT," + KEY_DESCRIPTION + " TEXT," + KEY_VIDEOCODE + " TEXT," + KEY_PLAYER + " TEXT" +")";

        // Runs on the first open of the database, and again after onUpgrade has dropped the
        // tables.
        db.execSQL(CREATE_HISTORY_TABLE);

        String CREATE_WISHLIST_TABLE = "CREATE TABLE " + TABLE_WISHLIST + "(" + WISH_ID +
                " INTEGER PRIMARY KEY," + WISH_TITLE + " TEXT," + WISH_URL + " TEXT," +
                WISH_IMG + " TEXT," + WISH_VIDEOID +" TEXT,"+ WISH_DESCRIPTION +" TEXT,"+ WISH_VIDEOCODE +" TEXT,"+ WISH_PLAYER +" TEXT"+")";

        db.execSQL(CREATE_WISHLIST_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
        // Neither oldVersion nor newVersion is consulted: any version change rebuilds both tables
        // empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WISHLIST);
        // Create tables again
        onCreate(db);
    }
}
