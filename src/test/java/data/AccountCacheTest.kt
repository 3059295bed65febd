/*
 * Checks the SQLDelight account cache against an in-memory SQLite database, created from the
 * schema for each test instance. The first test shows that inserting a row with an existing id
 * replaces it, that nullable columns round-trip as null and that an unknown id selects nothing.
 * The second maps a network account to the domain and checks that its events come newest first. It
 * then stores the account and reloads it through the local row unchanged, with the community flag
 * kept as 1.
 */
package data

import app.cash.sqldelight.driver.jdbc.sqlite.JdbcSqliteDriver
import com.evdevio.database.AccountLocal
import com.evdevio.database.AccountQueries
import com.evdevio.database.DatabaseSchema
import data.account.model.AccountNetwork
import data.account.model.EventReferenceNetwork
import data.account.toAccount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AccountCacheTest {
    private val queries = AccountQueries(JdbcSqliteDriver(JdbcSqliteDriver.IN_MEMORY).also { DatabaseSchema.create(it) })

    @Test
    fun insertThenSelectReplacesTheRowAndKeepsNulls() {
        val row = AccountLocal("a1", "o1", "First", "[]", "", "", "", "banner", null, "", "[]", 1L, "tickets")
        queries.insertFullAccount(row)
        assertEquals(row, queries.select("a1").executeAsOne())

        val replaced = row.copy(accountName = "Second", bannerImageUrl = null, isCommunityEvent = null, ticketUrl = null)
        queries.insertFullAccount(replaced)
        // One row remains, so insertFullAccount replaced the row instead of adding a second one.
        assertEquals(listOf(replaced), queries.selectAll().executeAsList())
        assertNull(queries.select("missing").executeAsOneOrNull())
    }

    @Test
    fun latestEventComesFirstAndListsAndFlagSurviveTheCache() {
        val account = AccountNetwork(
            accountId = "a1",
            accountName = "Fest",
            eventList = listOf(EventReferenceNetwork("e2025", "2025", "2025-07-01"), EventReferenceNetwork("e2026", "2026", "2026-07-01")),
            socialList = listOf("https://s.example/1", "https://s.example/2"),
            isCommunityEvent = true,
        ).mapToDomain()
        assertEquals(listOf("e2026", "e2025"), account.eventList.map { it.eventId })

        queries.insertFullAccount(account.mapToLocal())
        assertEquals(account, queries.select("a1").executeAsOne().toAccount())
        // The Boolean true is stored in the row as the integer 1.
        assertEquals(1L, queries.select("a1").executeAsOne().isCommunityEvent)
    }
}
