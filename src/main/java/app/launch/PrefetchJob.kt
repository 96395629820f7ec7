/*
 * Runs the owner's service prefetch and returns its result unchanged.
 */
package app.launch

class PrefetchJob(private val owner: LaunchOwner) {
    suspend fun run() = owner.service.prefetch()
}
