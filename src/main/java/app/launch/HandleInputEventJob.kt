/*
 * Passes the URI and the input event that came with it to the owner's service.
 */
package app.launch

import android.net.Uri
import android.view.InputEvent

class HandleInputEventJob(
    private val owner: LaunchOwner,
    private val uri: Uri,
    private val inputEvent: InputEvent,
) {
    suspend fun run() { owner.service.handleInputEvent(uri, inputEvent) }
}
