/*
 * Forwards the URI to the owner's service for handling.
 */
package app.launch

import android.net.Uri

class HandleUriJob(private val owner: LaunchOwner, private val uri: Uri) {
    suspend fun run() { owner.service.handleUri(uri) }
}
