@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Same state machine as RestrictedBlockContinuation, but this one carries an explicit
 * CoroutineContext.
 */
internal class BlockContinuation(
	completion: Continuation<Any?>,
	context: CoroutineContext,
	val block: Function2<Any?, Continuation<Any?>, Any?>,
	val receiver: Any?,
) : ContinuationImpl(completion, context) {
	var label = 0

	/**
	 * label goes 0 to 1 when block runs and 1 to 2 when its result comes back; a third resume
	 * throws.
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
		result.getOrThrow()
		return block(receiver, this)
	}
}
