/*
 * Creates and keeps the local SQLite table of Dragon Tiger rounds. SQLiteOpenHelper calls onCreate
 * the first time the database file is opened. It calls onUpgrade when the version passed in is
 * higher than the stored one.
 */
package history

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The Dragon Tiger rounds played on this device, table game_history.
 */
class GameDbHelper(
    context: Context,
    name: String,
    factory: SQLiteDatabase.CursorFactory?,
    version: Int
) : SQLiteOpenHelper(context, name, factory, version) {

    override fun onCreate(db: SQLiteDatabase) {
        // Card ranks and suits are stored as integers, the bet and the outcome as text, and the
        // amounts as REAL. The id grows on its own and is never reused.
        db.execSQL(
            "CREATE TABLE game_history (id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp INTEGER, " +
                    "dragon_rank INTEGER, dragon_suit INTEGER, tiger_rank INTEGER, tiger_suit INTEGER, " +
                    "player_bet TEXT, bid_amount REAL, outcome TEXT, win_amount REAL, balance_after REAL)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // An upgrade discards every stored round and starts again with an empty table in the
        // current shape.
        db.execSQL("DROP TABLE IF EXISTS game_history")
        onCreate(db)
    }
}
