@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

internal class RestrictedBlockContinuation(
	val receiver: Any?,
	completion: Continuation<Any?>,
	val block: Function2<Any?, Continuation<Any?>, Any?>,
) : RestrictedContinuationImpl(completion) {
	var label = 0

	/**
	 * State in label: 0 runs block once, 1 returns the resumed result and marks completion, 2 makes
	 * any further call throw.
	 */
	override fun invokeSuspend(result: Result<Any?>): Any? {
		if (label != 0) {
			if (label != 1) {
				throw IllegalStateException("This coroutine had already completed")
			}
			label = 2
			return result.getOrThrow()
		}
		label = 1
		// A failure passed in is rethrown before block ever runs.
		result.getOrThrow()
		return block(receiver, this)
	}
}
