package imaging

import android.content.Context
import android.net.Uri
import java.io.File

/**
 * Copies the image behind [uri] (a content or file Uri) into [file] and returns [file].
 */
fun copyImageToFile(context: Context, uri: Uri, file: File): File {
    context.contentResolver.openInputStream(uri)!!.use { input ->
        file.outputStream().use { output -> input.copyTo(output) }
    }
    return file
}
