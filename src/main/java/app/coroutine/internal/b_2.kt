@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

internal class b_2(
	val y: Any?,
	completion: Continuation<Any?>,
	val x: Function2<Any?, Continuation<Any?>, Any?>,
) : RestrictedContinuationImpl(completion) {
	var w = 0

	/**
	 * State in w: 0 runs x once, 1 returns the resumed result and marks completion, 2 makes any
	 * further call throw.
	 */
	override fun invokeSuspend(result: Result<Any?>): Any? {
		val w = this.w
		if (w != 0) {
			if (w != 1) {
				throw IllegalStateException("This coroutine had already completed")
			}
			this.w = 2
			return result.getOrThrow()
		}
		this.w = 1
		// A failure passed in is rethrown before x ever runs.
		result.getOrThrow()
		return x(y, this)
	}
}
