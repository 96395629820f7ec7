/*
 * Triggers the repository's staleness-checked reload and logs any failure at debug level.
 */
package app.info

import android.util.Log

class RefreshRecommendationJob(private val owner: AppInfoStorage) {
    suspend fun run() {
        owner.repository.loadAppsIfStale().exceptionOrNull()?.let {
            Log.d("halo_recommendation", it.toString(), it)
        }
    }
}
