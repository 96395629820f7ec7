/*
 * Suspends the caller until the controller invokes a listener that resumes it, normally after its
 * form is shown.
 */
package app.consent.flow

import f1.a0_2
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun requestConsentFlow(controller: ConsentFlowController, context: a0_2) {
	suspendCancellableCoroutine<Unit> { continuation ->
		val listener = { continuation.resume(Unit) }

		// On a false return the form is not shown, and the coroutine resumes at once if still
		// active.
		if (controller.addListener(listener)) {
			controller.show(context, true)
		} else if (continuation.isActive) {
			continuation.resume(Unit)
		}
	}
}
