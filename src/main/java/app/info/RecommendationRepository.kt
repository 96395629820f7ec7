/*
 * Fetches recommended apps as JSON and caches them in SharedPreferences along with a load
 * timestamp. The constructor decodes the stored list. loadAppsIfStale fetches again when that
 * yields nothing or the timestamp is a day old or more, then updates the in-memory list, the
 * stored JSON and the timestamp. Failures come back as a failed Result.
 */
package app.info

import android.content.SharedPreferences
import android.util.Log
import androidx.core.content.edit
import java.util.Locale
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import mappers.AppInfoMappers

class RecommendationRepository(private val prefs: SharedPreferences, private val domain: String) {

    private val json = Json { ignoreUnknownKeys = true }

    /**
     * This is null when nothing is stored or the JSON fails to decode. Entries that fail mapping
     * are dropped, so it can be an empty but non-null list.
     */
    private var cachedApps =
        prefs.getString("cachedAppsInfoV3", null)
            ?.let { runCatching { json.decodeFromString<List<ApiAppInfo>>(it) }.getOrNull() }
            ?.mapNotNull { AppInfoMappers.toAppInfo(it).getOrNull() }

    suspend fun fetchApps(): Result<List<ApiAppInfo>> {
        val language = Locale.getDefault().language
        val recommendationApiUrl =
            "https://recs.example/api/recommend/android/$domain?language=$language&format=json"

        return runCatching {
            json.decodeFromString(
                ListSerializer(ApiAppInfo.serializer()),
                withContext(Dispatchers.IO) { UrlTextFetcher(recommendationApiUrl, null).k(this, null) as String },
            )
        }
    }

    suspend fun loadAppsIfStale(): Result<Boolean> = runCatching {
        val cachedAppsInfo = cachedApps
        val currentDateTime = Instant.now()

        // A missing loadDate reads as 0, the epoch. Its age then exceeds the 24-hour TTL, so a
        // fetch follows.
        if (
            cachedAppsInfo == null ||
            currentDateTime - Instant.fromEpochMilliseconds(prefs.getLong("loadDate", 0)) >= cacheTtl
        ) {
            val newApps = fetchApps().getOrThrow()
            val newAppsInfo = newApps.mapNotNull { AppInfoMappers.toAppInfo(it).getOrNull() }

            // An empty mapped list fails the Result before the cache or the timestamp is touched.
            if (newAppsInfo.isEmpty()) {
                throw IllegalArgumentException("Apps info is empty")
            }

            Log.d(
                "halo_recommendation",
                arrayOf("Loaded new apps info", newAppsInfo).joinToString(", "),
            )
            cachedApps = newAppsInfo

            // The raw API list is stored, not the mapped one, so the next construction maps it
            // again.
            cacheApps(newApps)

            val currentDateTime = Instant.now()
            prefs.edit {
                putLong("loadDate", currentDateTime.toEpochMilliseconds())
            }

            return@runCatching true
        }

        return@runCatching false
    }

    private fun cacheApps(apps: List<ApiAppInfo>) {
        prefs.edit {
            putString("cachedAppsInfoV3", json.encodeToString(ListSerializer(ApiAppInfo.serializer()), apps))
        }
    }

    private companion object {
        val cacheTtl: Duration = 24.hours
    }
}
