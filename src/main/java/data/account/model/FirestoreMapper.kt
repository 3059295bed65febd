/*
 * Converts a domain model into the form written to the document store.
 */
package data.account.model

interface FirestoreMapper<T> {
    fun mapToFirestore(vararg param: String): T
}
