/*
 * Posts the given text as a single multipart/form-data file part named with a random UUID and
 * ".txt", requires a 201 response, and extracts a file id from the response body. Each call opens
 * a new blocking connection, so callers run it off the main thread, as CrashReporter does on the
 * IO dispatcher.
 */
package app.feedback

import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

internal class FileUploader(private val fileContent: String) {

    private companion object {
        private const val UPLOAD_URL = "https://fileapi.uploads.example/api/upload/"
        private const val MEDIA_PREFIX = "media/"
        private const val FILE_EXTENSION = ".txt"
        private const val MULTIPART_BOUNDARY = "*****"
        private const val CONTENT_DISPOSITION = "Content-Disposition: form-data; name=\"file\""
    }

    suspend operator fun invoke(): String {
        val conn = (URL(UPLOAD_URL).openConnection() as HttpURLConnection).apply {
            doInput = true
            doOutput = true
            useCaches = false
            requestMethod = "POST"
            setRequestProperty("Connection", "Keep-Alive")
            // This boundary must match the markers written into the body below.
            setRequestProperty("Content-Type", "multipart/form-data;boundary=$MULTIPART_BOUNDARY")
        }

        // Body layout: opening boundary, part header, blank line, content, then the closing
        // boundary ending in "--".
        DataOutputStream(conn.outputStream).let {
            it.writeBytes("--" + MULTIPART_BOUNDARY + "\r\n")
            it.writeBytes("$CONTENT_DISPOSITION;filename=\"${UUID.randomUUID()}$FILE_EXTENSION\"" + "\r\n")
            it.writeBytes("\r\n")
            it.write(fileContent.toByteArray())
            it.writeBytes("\r\n")
            it.writeBytes("--" + MULTIPART_BOUNDARY + "--" + "\r\n")
            it.flush()
            it.close()
        }

        // Any other status throws IllegalArgumentException carrying the code and message.
        require(conn.responseCode == HttpURLConnection.HTTP_CREATED) {
            "${conn.responseCode} ${conn.responseMessage}"
        }

        val response = BufferedReader(InputStreamReader(conn.inputStream, Charsets.UTF_8)).use { reader ->
            reader.readText()
        }
        // The file id is the part of the response between "media/" and ".txt".
        return response.split(MEDIA_PREFIX).last().split(FILE_EXTENSION).first()
    }
}
