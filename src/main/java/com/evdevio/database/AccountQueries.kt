/*
 * Reads and writes rows of the accountLocal table through the shared driver inherited from
 * TransacterImpl. Reads return lazy Query objects that map the thirteen columns, by fixed
 * position, either to a caller's lambda or to AccountLocal. They fetch either every row or only
 * the rows matching one accountId. Writes use INSERT OR REPLACE and then notify every listener
 * registered under the "accountLocal" key, so live queries re-run. The column order in each SQL
 * string, the cursor indexes and the bind indexes must all stay in step.
 */
package com.evdevio.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

class AccountQueries(driver: SqlDriver) : TransacterImpl(driver) {
  /**
   * Cursor index n is the nth column of the SELECT list. Columns 7, 8, 11 and 12 pass through as
   * nullable; the others use !!, so a NULL stored there throws when the row is mapped. The SQL
   * runs only when the returned Query is executed.
   */
  fun <T : Any> selectAll(mapper: (
    accountId: String,
    ownerId: String,
    accountName: String,
    eventList: String,
    yearDataList: String,
    storeUrl: String,
    websiteUrl: String,
    bannerImageUrl: String?,
    iconImageUrl: String?,
    supportEmail: String,
    socialList: String,
    isCommunityEvent: Long?,
    ticketUrl: String?,
  ) -> T): Query<T> = Query(938652052, arrayOf("accountLocal"), driver, "account.sq", "selectAll", "SELECT accountLocal.accountId, accountLocal.ownerId, accountLocal.accountName, accountLocal.eventList, accountLocal.yearDataList, accountLocal.storeUrl, accountLocal.websiteUrl, accountLocal.bannerImageUrl, accountLocal.iconImageUrl, accountLocal.supportEmail, accountLocal.socialList, accountLocal.isCommunityEvent, accountLocal.ticketUrl\nFROM accountLocal") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9)!!,
      cursor.getString(10)!!,
      cursor.getLong(11),
      cursor.getString(12)
    )
  }

  /**
   * Passes the thirteen values to AccountLocal in column order, so reordering the AccountLocal
   * constructor would silently swap same-typed fields.
   */
  fun selectAll(): Query<AccountLocal> = selectAll { accountId, ownerId, accountName, eventList,
      yearDataList, storeUrl, websiteUrl, bannerImageUrl, iconImageUrl, supportEmail, socialList,
      isCommunityEvent, ticketUrl ->
    AccountLocal(
      accountId,
      ownerId,
      accountName,
      eventList,
      yearDataList,
      storeUrl,
      websiteUrl,
      bannerImageUrl,
      iconImageUrl,
      supportEmail,
      socialList,
      isCommunityEvent,
      ticketUrl
    )
  }

  /**
   * Uses the same positional mapping as selectAll, but through SelectQuery, which binds accountId.
   * A result with no rows means no stored row has that id.
   */
  fun <T : Any> select(accountId: String, mapper: (
    accountId: String,
    ownerId: String,
    accountName: String,
    eventList: String,
    yearDataList: String,
    storeUrl: String,
    websiteUrl: String,
    bannerImageUrl: String?,
    iconImageUrl: String?,
    supportEmail: String,
    socialList: String,
    isCommunityEvent: Long?,
    ticketUrl: String?,
  ) -> T): Query<T> = SelectQuery(accountId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9)!!,
      cursor.getString(10)!!,
      cursor.getLong(11),
      cursor.getString(12)
    )
  }

  /**
   * The lambda names its first value accountId_ so it does not clash with the function parameter
   * accountId.
   */
  fun select(accountId: String): Query<AccountLocal> = select(accountId) { accountId_, ownerId,
      accountName, eventList, yearDataList, storeUrl, websiteUrl, bannerImageUrl, iconImageUrl,
      supportEmail, socialList, isCommunityEvent, ticketUrl ->
    AccountLocal(
      accountId_,
      ownerId,
      accountName,
      eventList,
      yearDataList,
      storeUrl,
      websiteUrl,
      bannerImageUrl,
      iconImageUrl,
      supportEmail,
      socialList,
      isCommunityEvent,
      ticketUrl
    )
  }

  /**
   * With OR REPLACE, a row that conflicts on a uniqueness constraint is deleted and replaced. All
   * thirteen columns are overwritten, and nullable ones become NULL when passed null.
   */
  fun insert(
    accountId: String,
    ownerId: String,
    accountName: String,
    eventList: String,
    yearDataList: String,
    storeUrl: String,
    websiteUrl: String,
    bannerImageUrl: String?,
    iconImageUrl: String?,
    supportEmail: String,
    socialList: String,
    isCommunityEvent: Long?,
    ticketUrl: String?,
  ): QueryResult<Long> {
    val result = driver.execute(1949109898, """
    |INSERT OR REPLACE INTO accountLocal (accountId, ownerId, accountName, eventList, yearDataList, storeUrl, websiteUrl, bannerImageUrl, iconImageUrl, supportEmail, socialList, isCommunityEvent, ticketUrl)
    |VALUES (?,?,?, ?, ?,?, ?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 13) {
      // Bind indexes are zero-based and follow the INSERT column list. Most columns are strings,
      // so a shifted index would store values in the wrong columns without any error.
      bindString(0, accountId)
      bindString(1, ownerId)
      bindString(2, accountName)
      bindString(3, eventList)
      bindString(4, yearDataList)
      bindString(5, storeUrl)
      bindString(6, websiteUrl)
      bindString(7, bannerImageUrl)
      bindString(8, iconImageUrl)
      bindString(9, supportEmail)
      bindString(10, socialList)
      // A null Long binds SQL NULL, just as the nullable string binds do.
      bindLong(11, isCommunityEvent)
      bindString(12, ticketUrl)
    }
    // Runs after execute, so listeners re-read data that already holds the new row. Only the table
    // key is emitted, so every query on accountLocal is notified, whichever account changed.
    notifyQueries(1949109898) { emit ->
      emit("accountLocal")
    }
    return result
  }

  /**
   * Runs the same upsert as insert but reads the values from an AccountLocal, binding its fields
   * in the same column order.
   */
  fun insertFullAccount(accountLocal: AccountLocal): QueryResult<Long> {
    val result = driver.execute(-746270796, """
    |INSERT OR REPLACE INTO accountLocal (accountId, ownerId, accountName, eventList, yearDataList, storeUrl,websiteUrl, bannerImageUrl, iconImageUrl, supportEmail, socialList, isCommunityEvent, ticketUrl)
    |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 13) {
      bindString(0, accountLocal.accountId)
      bindString(1, accountLocal.ownerId)
      bindString(2, accountLocal.accountName)
      bindString(3, accountLocal.eventList)
      bindString(4, accountLocal.yearDataList)
      bindString(5, accountLocal.storeUrl)
      bindString(6, accountLocal.websiteUrl)
      bindString(7, accountLocal.bannerImageUrl)
      bindString(8, accountLocal.iconImageUrl)
      bindString(9, accountLocal.supportEmail)
      bindString(10, accountLocal.socialList)
      bindLong(11, accountLocal.isCommunityEvent)
      bindString(12, accountLocal.ticketUrl)
    }
    notifyQueries(-746270796) { emit ->
      emit("accountLocal")
    }
    return result
  }

  /**
   * Holds the accountId to bind on each execution. Listeners attach to the driver by table key, so
   * this query is notified by both insert methods.
   */
  private inner class SelectQuery<out T : Any>(
    public val accountId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("accountLocal", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("accountLocal", listener = listener)
    }

    /**
     * Binds accountId as the single parameter instead of splicing it into the SQL text. The mapper
     * passed here is supplied by Query and wraps the row mapper given to the constructor.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-2068086579, """SELECT accountLocal.accountId, accountLocal.ownerId, accountLocal.accountName, accountLocal.eventList, accountLocal.yearDataList, accountLocal.storeUrl, accountLocal.websiteUrl, accountLocal.bannerImageUrl, accountLocal.iconImageUrl, accountLocal.supportEmail, accountLocal.socialList, accountLocal.isCommunityEvent, accountLocal.ticketUrl FROM accountLocal WHERE accountId=?""",
        mapper, 1) {
      bindString(0, accountId)
    }

    /**
     * Names the source file and query, which identifies this query in logs and debugging output.
     */
    public override fun toString(): String = "account.sq:select"
  }
}
