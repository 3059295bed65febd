// Stand-in for the cloud document database that the live content comes from: each document is a
// JSON file <root>/<collection>/<id>.json. An empty root is seeded from example-festival.json
// beside this file, so the program starts with content.
package cloud

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import java.io.File

class DocumentStore(private val root: File) {
    private val json = Json { prettyPrint = true }

    init {
        if (!root.exists()) {
            val seed = javaClass.getResource("/example-festival.json")!!.readText()
            json.parseToJsonElement(seed).jsonObject.forEach { (collection, documents) ->
                documents.jsonObject.forEach { (id, document) -> set(collection, id, document) }
            }
        }
    }

    /** The document's JSON text, or null where there is none. */
    fun get(collection: String, id: String): String? = file(collection, id).takeIf { it.exists() }?.readText()

    fun set(collection: String, id: String, document: JsonElement) {
        file(collection, id).apply { parentFile.mkdirs() }.writeText(json.encodeToString(JsonElement.serializer(), document))
    }

    private fun file(collection: String, id: String) = File(root, "$collection/$id.json")
}
