package app.consent.flow

import androidx.lifecycle.withStarted
import f1.a0_2

/**
 * The first context supplies the lifecycle to wait on; the second is handed to the starter.
 */
internal suspend fun awaitStartedAndRequest(context: a0_2, controller: ConsentFlowController, consentContext: a0_2) {
	// Runs right away when already started, otherwise waits for the STARTED state
	context.lifecycle.withStarted {
		controller.starter.start(consentContext)
	}
}
