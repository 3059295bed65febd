/*
 * Contracts for turning a model into its domain or local-cache form of type T.
 */
package data

interface DomainMapper<T> {
    fun mapToDomain(vararg param: String): T
}

interface LocalMapper<T> {
    fun mapToLocal(vararg param: String): T
}
