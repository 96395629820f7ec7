/*
 * Opens FullscreenActivity hosting RecommendationFragment with the given apps once the activity is
 * resumed.
 */
package app.info

import analytics.Analytics
import android.content.Intent
import androidx.lifecycle.withResumed
import base.BaseActivity
import bundles.BundleUtils
import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity
import navigation.FragmentBundles
import ui.RecommendationFragment
import util.AppUtils

class ShowRecommendationJob(
    private val activity: BaseActivity,
    private val apps: List<AppInfo>,
) {
    suspend fun run() {
        // withResumed suspends until the lifecycle reaches RESUMED and then runs the block. The
        // analytics event is therefore logged only when the screen is actually launched.
        activity.lifecycle.withResumed {
            AppUtils.logEvent(Analytics.instance, "ShowRecommendationView")
            val bundle = FragmentBundles.create(
                RecommendationFragment::class,
                BundleUtils.bundleOf("appsInfo" to apps),
            )
            val intent = Intent(activity, FullscreenActivity::class.java)
            intent.putExtras(bundle)
            // Assigning flags replaces any flags already set, so only NO_ANIMATION remains.
            intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
            activity.startActivity(intent)
        }
    }
}
