/*
 * Stores the app version and custom key/value user data in shared preferences, builds a plain-text
 * report from an optional exception plus collected key/value pairs, uploads it, and appends the
 * returned id to a semicolon-separated list of earlier ids. Construction requires AppInfo.instance
 * to be set, and the init block records a version change as user data. submitReport builds the
 * text, stops the sensor listener, uploads on the IO dispatcher, and saves the id only on success.
 * ReportDataCollector reads prefs and userDataKeys back from this instance, so keys written by
 * putUserData appear in later reports.
 */
package app.feedback

import android.content.Context
import android.content.SharedPreferences
import android.hardware.SensorManager
import app.core.AppInfo
import app.util.PreferenceProvider
import com.google.android.gms.internal.measurement.z4_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Gathers user and system data, then uploads the information as a file to an API server.
 */
class CrashReporter {

    private val sensorListener = SensorListener()

    companion object {
        private const val CURRENT_VERSION_CODE_KEY = "CurrentVersionCode"
        private const val LAST_INSTALL_VERSION_CODE_KEY = "LastInstallVersionCode"
        private const val PREVIOUS_ISSUES_IDS_KEY = "previousIssuesIdsKey"
        private const val USER_DATA_MANAGER_PREFIX = "UDM_"
        private const val USER_DATA_KEYS = "userDataKeysKey"

        // requireNotNull throws IllegalArgumentException when AppInfo.instance is null, so
        // constructing this class before it is set fails.
        private fun getAppInfo(): AppInfo = requireNotNull(AppInfo.instance)

        fun getAppContext(): Context = getAppInfo().context
    }

    internal val prefs: SharedPreferences = PreferenceProvider.getPreferences(getAppContext())
    private val pendingReports = ArrayList<String>()
    private val reportQueue = ArrayList<String>()
    /**
     * A mutable copy of the saved key set, so putUserData can add keys and save the whole set
     * again.
     */
    internal val userDataKeys: MutableSet<String> =
            (prefs.getStringSet(USER_DATA_KEYS, null) ?: emptySet()).toMutableSet()

    init {
        // On the first start, or when the stored text is not a number, this falls back to the
        // current code, so no update is detected.
        val installedVersionCode = prefs.getString(CURRENT_VERSION_CODE_KEY, null)?.toLongOrNull()
                ?: getAppInfo().versionCode

        // Overwrites the stored code on every start, so the next start compares against this run's
        // version.
        with(prefs.edit()) {
            putString(CURRENT_VERSION_CODE_KEY, getAppInfo().versionCode.toString())
            apply()
        }

        // The app was updated since the last start: remember the previous version.
        if (installedVersionCode != getAppInfo().versionCode) {
            // For example, stored "41" with current code 42 stores user data
            // LastInstallVersionCode = "41".
            putUserData(LAST_INSTALL_VERSION_CODE_KEY, installedVersionCode.toString())
        }
    }

    /** Sends the user's report and returns the id of the uploaded file. */
    suspend fun submitReport(exc: Throwable?, userDataMap: Set<String>): Result<String> {
        val reportText = buildReportText(exc, userDataMap)
        stopSensorListener()
        // A failed upload returns its failure Result unchanged and records no id.
        return uploadReport(reportText).onSuccess { issueId ->
            val issueIds = getPreviousIssueIds().toMutableList()
            issueIds.add(issueId)
            with(prefs.edit()) {
                // For example, stored "a;b" plus new id "c" is saved as "a;b;c".
                putString(PREVIOUS_ISSUES_IDS_KEY, issueIds.joinToString(";"))
                apply()
            }
        }
    }

    private fun stopSensorListener() {
        z4_2.I(getAppContext(), SensorManager::class.java)?.unregisterListener(sensorListener)
    }

    /**
     * runCatching turns network errors and FileUploader's response-code check into a failed Result
     * instead of a throw.
     */
    private suspend fun uploadReport(reportText: String): Result<String> =
            runCatching { withContext(Dispatchers.IO) { FileUploader(reportText)() } }

    /**
     * A missing value becomes "", which splits into [""], and the blank filter drops it, so the
     * result is an empty list.
     */
    private fun getPreviousIssueIds(): ArrayList<String> =
            prefs.getString(PREVIOUS_ISSUES_IDS_KEY, null).orEmpty().split(";").filter {
                it.isNotBlank()
            }.let(::ArrayList)

    /** Build the text that will be uploaded to the server as a file. */
    private suspend fun buildReportText(exc: Throwable?, userDataMap: Set<String>): String {
        val builder = StringBuilder()
        exc?.also {
            builder.append("------------------EXCEPTION------------------\n")
            builder.append(it.stackTraceToString())
            builder.append("\n------------------EXCEPTION------------------\n")
        }

        // If collecting data throws, its stack trace is appended in place of the pairs, and the
        // report is still returned.
        runCatching {
            ReportDataCollector(this@CrashReporter, userDataMap)()
                .map { it.first.replace("\n", " ") to (it.second ?: "null").replace("\n", " ") }
                .sortedBy { it.first }.forEach {
                    builder.append(it.first).append(": ").append(it.second).append("\n")
                }
        }.onFailure {
            builder.append(it.stackTraceToString())
        }

        return builder.toString()
    }

    /**
     * Add or update app-specific information that you wish to include in the report.
     */
    fun putUserData(key: String, value: String) {
        // The value is stored under "UDM_" + key; the key set is saved again only when the key is
        // new, otherwise only the value is overwritten.
        with(prefs.edit()) {
            putString(USER_DATA_MANAGER_PREFIX + key, value)
            if (userDataKeys.add(key))
                putStringSet(USER_DATA_KEYS, userDataKeys)
            apply()
        }
    }
}
