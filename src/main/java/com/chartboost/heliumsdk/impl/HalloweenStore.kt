package com.chartboost.heliumsdk.impl

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import halloween.data.module.FestivalItem
import halloween.data.module.HalloweenItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The festival database: table `festival` (new items) and table `halloween` (old items). */
internal class FestivalDb(context: Context) : SQLiteOpenHelper(context, "festival.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS festival(key TEXT PRIMARY KEY, lan TEXT, content TEXT, category TEXT, status INTEGER)")
        db.execSQL("CREATE TABLE IF NOT EXISTS halloween(key TEXT PRIMARY KEY, content TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    companion object {
        suspend fun <T> use(block: (SQLiteDatabase) -> T): T = withContext(Dispatchers.IO) {
            FestivalDb(AppContextProvider.getInstance().context).use { block(it.writableDatabase) }
        }

        fun <T> Cursor.toList(row: Cursor.() -> T): MutableList<T> = use {
            val list = mutableListOf<T>()
            while (moveToNext()) list.add(row())
            list
        }
    }
}

object HalloweenStore {
    private const val SELECT = "SELECT key, lan, content, category, status FROM festival"

    private fun query(db: SQLiteDatabase, where: String, args: Array<String>) =
        with(FestivalDb) { db.rawQuery("$SELECT$where ORDER BY rowid", args).toList { FestivalItem(getString(0), getString(1), getString(2), getString(3), getInt(4)) } }

    /** The unlocked items; a deleted item keeps its row with status 0. */
    suspend fun getAll(): MutableList<FestivalItem> = FestivalDb.use { query(it, " WHERE status = ?", arrayOf("1")) }

    suspend fun getByCategory(lan: String, title: String): MutableList<FestivalItem> =
        FestivalDb.use { query(it, " WHERE status = ? AND lan = ? AND category = ?", arrayOf("1", lan, title)) }

    suspend fun update(item: FestivalItem) = put(item)

    suspend fun insert(item: FestivalItem) = put(item)

    /** Stores the item, replacing a stored one with its key. */
    private suspend fun put(item: FestivalItem) = FestivalDb.use {
        it.execSQL(
            "INSERT OR REPLACE INTO festival(key, lan, content, category, status) VALUES(?, ?, ?, ?, ?)",
            arrayOf(item.key, item.lan, item.content, item.category, item.status)
        )
    }
}

object OldHalloweenStore {
    suspend fun loadAll(): MutableList<HalloweenItem> = FestivalDb.use { db ->
        with(FestivalDb) { db.rawQuery("SELECT key, content FROM halloween ORDER BY rowid", null).toList { HalloweenItem(getString(0), getString(1)) } }
    }

    suspend fun remove(item: HalloweenItem) = FestivalDb.use { it.delete("halloween", "key = ?", arrayOf(item.key)) }
}
