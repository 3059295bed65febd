/*
 * Holds a block's value or whatever it threw; resultOf catches every Throwable through
 * runCatching.
 */
package data.account

sealed class ResultOf<out T> {
    data class Success<out T>(val result: T) : ResultOf<T>()
    data class Failure(val exception: Throwable) : ResultOf<Nothing>()
}

inline fun <T> resultOf(block: () -> T): ResultOf<T> =
    runCatching(block).fold({ ResultOf.Success(it) }, { ResultOf.Failure(it) })
