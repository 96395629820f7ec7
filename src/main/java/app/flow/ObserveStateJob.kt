/*
 * Hands the owner's state, viewed as a StatefulOwner, to AppUtils.observe with a CollectStateBlock
 * around the source.
 */
package app.flow

import stateowner.StateOwner
import stateowner.StatefulOwner
import util.AppUtils

class ObserveStateJob(private val owner: StateOwner, private val source: StateSource) {
    suspend fun run() {
        AppUtils.observe((owner as StatefulOwner).state, CollectStateBlock(source))
    }
}
