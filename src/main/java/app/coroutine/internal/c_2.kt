@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Same state machine as b_2, but this one carries an explicit CoroutineContext.
 */
internal class c_2(
	completion: Continuation<Any?>,
	context: CoroutineContext,
	val z: Function2<Any?, Continuation<Any?>, Any?>,
	val A: Any?,
) : ContinuationImpl(completion, context) {
	var y = 0

	/**
	 * y goes 0 to 1 when z runs and 1 to 2 when its result comes back; a third resume throws.
	 */
	override fun invokeSuspend(result: Result<Any?>): Any? {
		val y = this.y
		if (y != 0) {
			if (y != 1) {
				throw IllegalStateException("This coroutine had already completed")
			}
			this.y = 2
			return result.getOrThrow()
		}
		this.y = 1
		result.getOrThrow()
		return z(A, this)
	}
}
