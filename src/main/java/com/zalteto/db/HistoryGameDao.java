/*
 * Stores the play history in a SQLite table keyed by game id, and play_time decides the order.
 * save writes one row by trying an update first and inserting if nothing matched. findByGameId and
 * findAll share one query sorted by play_time descending. Callers supply play_time themselves, so
 * any value that grows with newer plays keeps them in front.
 */
package com.zalteto.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalteto.bean.HistoryGame;

import java.util.ArrayList;
import java.util.List;

/** The play history, newest first. Each call opens the database and closes it again. */
public class HistoryGameDao extends SQLiteOpenHelper {
    private static final String TABLE = "history_game";

    public HistoryGameDao(Context context) {
        // Database file name and schema version 1; onCreate builds the table when the file is
        // first opened.
        super(context, "zalteto_history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // game_id is the primary key, so each game has at most one row.
        db.execSQL("CREATE TABLE " + TABLE + " (game_id INTEGER PRIMARY KEY, name TEXT, icon TEXT,"
                + " package_url TEXT, version TEXT, play_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Adds the game or updates its row; a later play moves it to the front. */
    public void save(HistoryGame game, long playTime) {
        ContentValues values = new ContentValues();
        values.put("game_id", game.gameId);
        values.put("name", game.name);
        values.put("icon", game.icon);
        // Left out when null. An update then keeps the stored value instead of overwriting it, and
        // an insert leaves the column null.
        if (game.packageUrl != null) {
            values.put("package_url", game.packageUrl);
        }
        if (game.version != null) {
            values.put("version", game.version);
        }
        values.put("play_time", playTime);
        SQLiteDatabase db = getWritableDatabase();
        try {
            // update returns the number of rows changed. A 0 means the game is new, so it is
            // inserted. A replayed game keeps its single row and gets the new play_time.
            if (db.update(TABLE, values, "game_id = ?", new String[]{String.valueOf(game.gameId)}) == 0) {
                db.insert(TABLE, null, values);
            }
        } finally {
            // Closes the helper's database even when the write throws.
            close();
        }
    }

    public HistoryGame findByGameId(String gameId) {
        List<HistoryGame> games = query("game_id = ?", new String[]{gameId});
        // The key allows at most one match; the result is null when the game was never saved.
        return games.isEmpty() ? null : games.get(0);
    }

    public List<HistoryGame> findAll() {
        return query(null, null);
    }

    private List<HistoryGame> query(String selection, String[] args) {
        List<HistoryGame> games = new ArrayList<>();
        // Columns are read back by index in this same order, so this array and the getters below
        // must change together.
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"game_id", "name", "icon", "package_url", "version"},
                selection, args, null, null, "play_time DESC")) {
            while (c.moveToNext()) {
                HistoryGame game = new HistoryGame();
                game.gameId = c.getInt(0);
                game.name = c.getString(1);
                game.icon = c.getString(2);
                game.packageUrl = c.getString(3);
                game.version = c.getString(4);
                games.add(game);
            }
        } finally {
            // The cursor closes first through try-with-resources, then the database is closed.
            close();
        }
        return games;
    }
}
