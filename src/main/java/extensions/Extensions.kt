/*
 * Converts mapper lists to domain lists and builds lowercase search prefixes.
 */
package extensions

import data.DomainMapper

fun <T> List<DomainMapper<T>>.mapListToDomain(): List<T> = map { it.mapToDomain() }

/** The lowercase keywords a search matches: every prefix of the whole name and of each word in it. */
fun String.toFirebaseSearchList(): List<String> {
    val name = lowercase().trim()
    // "Big Fest" gives b, bi, big, "big ", up to "big fest", then f, fe, fes and fest.
    return (listOf(name) + name.split(" "))
        .filter { it.isNotBlank() }
        .flatMap { word -> (1..word.length).map { word.take(it) } }
        .distinct()
}
