/*
 * Keeps one adaptive banner inside a RelativeLayout in step with its activity's lifecycle, and
 * registers itself as an observer on construction. The banner's load status lives in the child
 * view's tag rather than in a field, so getAdState re-reads the container each time and the other
 * methods act on that reading. Each resume calls refreshBanner, which removes the banner when ads
 * are disabled, builds and loads a new view when the container is empty, and retries a failed
 * view. Load results reach handleLoadError, which writes the tag.
 */
package com.quanoria.android.apps.ads.lib.android.banner

import android.view.Gravity
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.BaseAdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import ia.AdLogger
import l2.AdPosition
import l2.AdState
import l2.BannerAdListener
import o2.AdFormat
import o2.AdManagerResult
import o2.AdViewResult
import q2.AdManager
import t2.AdSettings

class BannerHolderImpl(
    private val activity: FragmentActivity,
    private val containerView: RelativeLayout,
    private val bannerManager: (BannerHolderImpl) -> Unit
) :
    DefaultLifecycleObserver {

    private val inlineAdaptive: Boolean = false
    private val adPosition = AdPosition.Bottom

    /**
     * One listener is created per holder and shared by each banner view it builds.
     */
    private val adListener: BannerAdListener = BannerAdListener(this)

    init {
        activity.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {}

    override fun onStart(owner: LifecycleOwner) {}

    override fun onResume(owner: LifecycleOwner) {
        // Resuming first makes an existing view live again before refreshBanner decides whether to
        // retry or build one.
        getAdState().adView()?.resume()
        refreshBanner()
    }

    override fun onPause(owner: LifecycleOwner) {
        getAdState().adView()?.pause()
    }

    override fun onStop(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) {
        getAdState().adView()?.destroy()
        activity.lifecycle.removeObserver(this)
        // Handing the holder to bannerManager last lets the owner drop it only after the view is
        // destroyed and observation has stopped.
        bannerManager(this)
    }

    fun getAdState(): AdState {
        // Only a container with exactly one child that is a BaseAdView counts as holding a banner;
        // no children, several children or a different view all read as Empty.
        val adView = containerView.children.singleOrNull() as? BaseAdView
        return when (adView) {
            null -> AdState.Empty
            else -> {
                // The tag holds the last load result: true loaded, false failed, null still loading.
                when (adView.tag as? Boolean) {
                    true -> AdState.Loaded(adView = adView)
                    false -> AdState.Failed(adView = adView)
                    null -> AdState.Pending(adView = adView)
                }
            }
        }
    }

    fun loadAdView(adView: BaseAdView) {
        // The lambda sends any error from building the request to handleLoadError.
        val adRequest = AdManager.createAdResult { handleLoadError(it) }

        // The request type must match the view class made in refreshBanner, since each branch
        // casts the view to the class that request needs.
        when (adRequest) {
            is AdManagerResult -> {
                (adView as AdManagerAdView).loadAd(adRequest.request)
                return
            }
            is AdViewResult -> {
                (adView as AdView).loadAd(adRequest.request)
                return
            }
            else -> {}
        }

        // Reached only when the result is neither request type; the error then goes through the
        // same reporting and tagging as a load failure.
        handleLoadError(loadAdError = AdManager.createError("adRequest is NULL"))
    }

    fun handleLoadError(loadAdError: LoadAdError?) {
        AdManager.report(
            adFormat = AdFormat.BannerAd,
            loadAdError = loadAdError,
        )

        if (loadAdError != null) {

            AdLogger.logError(
                tag = "BannerAd",
                GoogleInitialized = true,
                loadAdError = loadAdError,
            )
        }

        // A null error counts as success: the tag becomes true with no error and false otherwise,
        // which getAdState reads as Loaded or Failed.
        getAdState().adView()?.tag = loadAdError == null
    }

    fun refreshBanner() {
        // State is read before the enabled check, but only the later branches use it.
        val adState = getAdState()

        // With ads disabled, any banner is destroyed and removed, and the container falls back to
        // full width and content height.
        if (!AdManager.config().isEnabled()) {
            getAdState().adView()?.destroy()
            containerView.removeAllViews()

            val layoutParams = containerView.layoutParams as ViewGroup.LayoutParams

            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            containerView.layoutParams = layoutParams
            return
        }

        // Loaded and Pending views are left alone, so repeated resumes do not start a second load.
        when (adState) {
            is AdState.Failed -> {
                val adView = adState.adView
                // Clearing the tag marks the view Pending before the retry begins.
                adView.tag = null
                loadAdView(adView)
            }

            is AdState.Empty -> {
                containerView.gravity = Gravity.CENTER

                // The second position uses an inline adaptive size, the others an anchored one.
                val adSize = when (adPosition.ordinal) {
                    1 -> AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(activity, -1)
                    0, 2 -> AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, -1)
                    else -> throw NoWhenBranchMatchedException()
                }

                val layoutParams = containerView.layoutParams as ViewGroup.LayoutParams

                // Because inlineAdaptive is false, the height wraps content; the size's pixel
                // height is used only when that flag is set.
                layoutParams.height = if (inlineAdaptive)
                    adSize.getHeightInPixels(activity)
                else
                    ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                containerView.layoutParams = layoutParams

                val adView = when ((AdManager.config().settings as AdSettings).provider) {
                    AdProvider.AdMob -> {
                        AdView(activity)
                    }

                    AdProvider.AdManager -> {
                        AdManagerAdView(activity)
                    }
                }

                adView.setAdSize(adSize)

                // Test mode uses a fixed ad unit id; otherwise the settings must supply one or an
                // IllegalArgumentException is thrown.
                adView.adUnitId = when (AdManager.config().isTestMode()) {
                    true -> "ca-app-pub-3940256099942544/6300978111"
                    false -> (AdManager.config().settings as AdSettings).adUnitId
                        ?: throw IllegalArgumentException("Required value was null.")
                }

                adView.adListener = adListener
                // The view is added before loading because handleLoadError finds it again through
                // getAdState, which only sees the container's single child.
                containerView.addView(adView)
                loadAdView(adView)
            }
            else -> {}
        }
    }
}
