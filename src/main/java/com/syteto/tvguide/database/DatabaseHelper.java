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

/**
 * Owns the local SQLite file with two tables, history and wishlist. Every write opens the writable
 * database and closes it again before returning.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "VideoManager";
    /**
     * Raising this number runs onUpgrade on existing installs, which drops both tables and every
     * stored row.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_HISTORY = "history";
    public static final String TABLE_WISHISTORY = "wishlist";
    public static final String KEY_ID = "id";
    public static final String KEY_TITLE = "name";
    public static final String KEY_THUMB_URL = "videourl";
    public static final String KEY_IMAGE = "historyimage";
    public static final String KEY_VIDEOID = "videoid";
    public static final String KEY_Description = "description";
    public static final String KEY_VIDEOCODE = "videocode";
    public static final String KEY_PLAYER = "playername";


    public static final String WISH_ID = "wishid";
    public static final String WISH_TITLE = "wishname";
    public static final String WISH_URL = "wishurl";
    public static final String WISH_IMG = "wishimage";
    public static final String WISH_CHNLID = "wishchnlid";
    public static final String WISH_DESCRIPTION = "wishdescription";
    public static final String WISH_VIDEOCODE = "wishvideocode";
    public static final String WISH_PLAYER = "wishplayername";


    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    /**
     * Column names do not match the model getters; for example videoid receives getLanguage().
     * isInHistory and deleteHistoryItem match on that column, so callers must pass the language
     * value. Nothing stops the same entry from being inserted twice.
     */
    public void insertHistory(ChannelModel list) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_TITLE, list.getName());
        values.put(KEY_THUMB_URL, list.getNumber());
        values.put(KEY_IMAGE, list.getCategory());
        values.put(KEY_VIDEOID, list.getLanguage());
        values.put(KEY_Description, list.getLogoUrl());
        values.put(KEY_VIDEOCODE, list.getCountry());
        values.put(KEY_PLAYER, list.getWebsite());



        db.insert(TABLE_HISTORY, null, values);
        db.close();
    }

    /**
     * wishchnlid receives getDescription(), and isInWishlist and deleteWishItem match on that
     * column. Repeated inserts create duplicate rows.
     */
    public void insertWish(ProgramModel list) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(WISH_TITLE, list.getTitle());
        values.put(WISH_URL, list.getChannel());
        values.put(WISH_IMG, list.getStartTime());
        values.put(WISH_CHNLID, list.getDescription());
        values.put(WISH_DESCRIPTION, list.getGenre());
        values.put(WISH_VIDEOCODE, list.getRating());
        values.put(WISH_PLAYER, list.getDuration());


        db.insert(TABLE_WISHISTORY, null, values);
        db.close();

    }

    /**
     * Any matching row counts, so duplicates still give true. A null argument goes through
     * String.valueOf(Object) and is bound as the text "null".
     */
    public boolean isInHistory(String webUrl) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("select * from " + TABLE_HISTORY + " where videoid = ?", new String[]{String.valueOf(webUrl)});
        int count = c.getCount();
        c.close();
        return (count > 0);
    }

    public boolean isInWishlist(String webUrl) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("select * from " + TABLE_WISHISTORY + " where wishchnlid = ?", new String[]{String.valueOf(webUrl)});
        int count = c.getCount();
        c.close();
        return (count > 0);
    }

    /**
     * Removes every row whose videoid matches, so all duplicates of an entry are removed together.
     */
    public void deleteHistoryItem(String videoId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_HISTORY + " WHERE " + KEY_VIDEOID + "= ?", new Object[]{String.valueOf(videoId)});
        db.close();
    }

    /**
     * The name is concatenated into the SQL, so it must be an exact table name. All rows are
     * deleted, but the table and its schema remain.
     */
    public void clearTable(String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + tableName);
        db.close();
    }


    public void deleteWishItem(String wishvideoId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_WISHISTORY + " WHERE " + WISH_CHNLID + "= ?", new Object[]{String.valueOf(wishvideoId)});
        db.close();
    }


    /**
     * Columns are read by position, so this order must follow the CREATE statement in onCreate.
     * Column 0 is the integer id, parsed into rank. An empty table gives an empty list.
     */
    public List<ChannelModel> getHistory() {
        List<ChannelModel> videoList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_HISTORY;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                ChannelModel video = new ChannelModel();
                video.setRank(Integer.parseInt(cursor.getString(0)));
                video.setName(cursor.getString(1));
                video.setNumber(cursor.getString(2));
                video.setCategory(cursor.getString(3));
                video.setLanguage(cursor.getString(4));
                video.setLogoUrl(cursor.getString(5));
                video.setCountry(cursor.getString(6));
                video.setWebsite(cursor.getString(7));

                videoList.add(video);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return videoList;
    }


    /**
     * Same positional mapping as getHistory. Here the row id in column 0 becomes progressPercent.
     */
    public List<ProgramModel> getWishlist() {
        List<ProgramModel> videoList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_WISHISTORY;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                ProgramModel video = new ProgramModel();
                video.setProgressPercent(Integer.parseInt(cursor.getString(0)));
                video.setTitle(cursor.getString(1));
                video.setChannel(cursor.getString(2));
                video.setStartTime(cursor.getString(3));
                video.setDescription(cursor.getString(4));
                video.setGenre(cursor.getString(5));
                video.setRating(cursor.getString(6));
                video.setDuration(cursor.getString(7));

                videoList.add(video);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return videoList;
    }


    /**
     * Column order here fixes the indexes used by getHistory and getWishlist. Both primary keys
     * are INTEGER PRIMARY KEY, so SQLite assigns ids automatically.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // History table create query
        String CREATE_HISTORY_TABLE = "CREATE TABLE " + TABLE_HISTORY + "(" + KEY_ID +
                " INTEGER PRIMARY KEY," + KEY_TITLE + " TEXT," + KEY_THUMB_URL + " TEXT," + KEY_IMAGE + " TEXT,"
                + KEY_VIDEOID + " TEXT," + KEY_Description + " TEXT," + KEY_VIDEOCODE + " TEXT," + KEY_PLAYER + " TEXT" +")";

        db.execSQL(CREATE_HISTORY_TABLE);

        String CREATE_WISHLAST_TABLE = "CREATE TABLE " + TABLE_WISHISTORY + "(" + WISH_ID +
                " INTEGER PRIMARY KEY," + WISH_TITLE + " TEXT," + WISH_URL + " TEXT," +
                WISH_IMG + " TEXT," + WISH_CHNLID +" TEXT,"+ WISH_DESCRIPTION +" TEXT,"+ WISH_VIDEOCODE +" TEXT,"+ WISH_PLAYER +" TEXT"+")";

        db.execSQL(CREATE_WISHLAST_TABLE);

    }

    /**
     * Drops both tables before recreating them, so every upgrade discards all history and wishlist
     * rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WISHISTORY);
        // Create tables again
        onCreate(db);
    }
}
