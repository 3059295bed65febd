/*
 * Creates the SQLite table that caches one row per account; create runs on every start, and IF NOT
 * EXISTS makes repeat runs leave existing rows alone.
 */
package com.evdevio.database

import app.cash.sqldelight.db.SqlDriver

/** Creates the table of account.sq; accountId is the unique key that INSERT OR REPLACE relies on. */
object DatabaseSchema {
    fun create(driver: SqlDriver) {
        // A null identifier means the driver does not cache this statement, and the trailing 0
        // says it binds no parameters.
        driver.execute(
            null,
            """
            |CREATE TABLE IF NOT EXISTS accountLocal (
            |  accountId TEXT NOT NULL PRIMARY KEY,
            |  ownerId TEXT NOT NULL,
            |  accountName TEXT NOT NULL,
            |  eventList TEXT NOT NULL,
            |  yearDataList TEXT NOT NULL,
            |  storeUrl TEXT NOT NULL,
            |  websiteUrl TEXT NOT NULL,
            |  bannerImageUrl TEXT,
            |  iconImageUrl TEXT,
            |  supportEmail TEXT NOT NULL,
            |  socialList TEXT NOT NULL,
            |  isCommunityEvent INTEGER,
            |  ticketUrl TEXT
            |)
            """.trimMargin(),
            0,
        )
    }
}
