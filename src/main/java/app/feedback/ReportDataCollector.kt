/*
 * Runs the previous-issue and user-data fetchers concurrently, then appends stored custom user
 * data and device data in that order; a failure in either fetch cancels the scope and is rethrown.
 */
package app.feedback

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Collects all report data; the independent data sources are fetched concurrently.
 */
internal class ReportDataCollector(
    private val reporter: CrashReporter,
    private val userDataKeys: Set<String>,
) {
    suspend operator fun invoke(): List<Pair<String, String?>> = coroutineScope {
        val previousIssuesDeferred = async { PreviousIssuesFetcher(reporter)() }
        val userDataDeferred = async { UserDataFetcher(userDataKeys)() }

        buildList {
            addAll(previousIssuesDeferred.await())
            addAll(userDataDeferred.await())
            addAll(reporter.userDataKeys.map { key ->
                key to reporter.prefs.getString("UDM_$key", null)
            })
            addAll(DeviceData.keys().map { it to DeviceData[it] })
        }
    }
}
