// Stand-in for the cloud image storage: keeps uploaded bytes in a folder and answers with the file's URI.
package cloud

import data.account.ResultOf
import data.account.resultOf
import ui.screens.draftSchedule.editing.ImageType
import java.io.File

class ImageUploader(private val folder: File) {
    suspend fun uploadImage(imageFile: ImageType.File, accountId: String, byId: String): ResultOf<String> = resultOf {
        val file = File(folder, "$accountId/${byId.ifEmpty { "account" }}-${System.currentTimeMillis()}.png")
        file.parentFile.mkdirs()
        file.writeBytes(imageFile.byteArray)
        file.toURI().toString()
    }
}
