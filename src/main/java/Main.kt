/*
 * Wires the desktop app together. appModule declares Koin singletons that keep all their files
 * under one data directory, and main starts logging, loads that module and then opens the window.
 * Koin builds each single on its first get, so the SQLite driver and its table, the settings file
 * and the stores appear only when something first asks for them. The home screen's composables
 * take their view models from Koin, so startKoin must run before application.
 */
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.jdbc.sqlite.JdbcSqliteDriver
import cafe.adriel.voyager.navigator.Navigator
import cloud.ConsoleAnalyticsLogger
import cloud.DocumentStore
import cloud.ImageUploader
import com.evdevio.database.AccountQueries
import com.evdevio.database.DatabaseSchema
import com.russhwolf.settings.PropertiesSettings
import com.russhwolf.settings.Settings
import common.analytics.AnalyticsLogger
import data.account.AccountRepository
import data.publishedevents.PublishedEventRepository
import io.github.aakira.napier.DebugAntilog
import io.github.aakira.napier.Napier
import org.koin.core.context.startKoin
import org.koin.dsl.module
import ui.screens.accountoverview.AccountViewModel
import ui.screens.home.HomeSpecialNavigator
import ui.screens.home.HomeViewModel
import java.io.File
import java.util.Properties

/** Everything the program keeps (document store, image storage, SQLite cache, settings) lives in dataDir. */
fun appModule(dataDir: File, accountId: String) = module {
    // Runs as the module is declared, before any single is built, so every file below has its
    // directory.
    dataDir.mkdirs()
    single<Settings> {
        val file = File(dataDir, "settings.properties")
        val properties = Properties().apply { if (file.exists()) file.inputStream().use { load(it) } }
        // Each change rewrites the whole properties file, so settings survive a restart.
        PropertiesSettings(properties) { changed -> file.outputStream().use { changed.store(it, null) } }
    }
    // Creating the table right after the driver means AccountQueries never sees a database without
    // it; IF NOT EXISTS keeps the cached rows across starts.
    single<SqlDriver> { JdbcSqliteDriver("jdbc:sqlite:${File(dataDir, "cache.db")}").also { DatabaseSchema.create(it) } }
    single { AccountQueries(get()) }
    single { DocumentStore(File(dataDir, "store")) }
    single { ImageUploader(File(dataDir, "images")) }
    single<AnalyticsLogger> { ConsoleAnalyticsLogger() }
    single { AccountRepository(get(), get()) }
    single { PublishedEventRepository(get()) }
    single { HomeViewModel(get(), get(), accountId) }
    single { AccountViewModel(get(), get(), get()) }
}

fun main() {
    Napier.base(DebugAntilog())
    // Both values can be set as -D system properties; the data directory defaults to .festival in
    // the user's home.
    val dataDir = File(System.getProperty("festival.dataDir", System.getProperty("user.home") + "/.festival"))
    startKoin { modules(appModule(dataDir, System.getProperty("festival.accountId", "example-festival"))) }
    application {
        Window(onCloseRequest = ::exitApplication, title = "Festival") {
            Navigator(HomeSpecialNavigator())
        }
    }
}
