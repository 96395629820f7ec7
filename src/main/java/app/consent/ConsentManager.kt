package app.consent

import ads.AdHolder
import analytics.Analytics
import androidx.lifecycle.lifecycleScope
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import consentui.loadAndShowConsentForm
import consentui.requestConsentInfoUpdate
import consentui.showPrivacyOptionsForm
import events.logEvent
import f1.a0_2
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import manager.ActivityCheckResult
import manager.ActivityInterceptor
import manager.ActivityStartListener
import manager.LifecycleManagerImpl

class ConsentManager : ConsentService, ActivityInterceptor, ActivityStartListener {
	val listeners: MutableSet<AdHolder> = t9.w_2.I()
	var consentJob: Job? = null

	fun requireConsentInformation(): ConsentInformation {
		// Throws until LifecycleInitializer has set the manager instance.
		val manager = requireNotNull(LifecycleManagerImpl.instance)
		return UserMessagingPlatform.getConsentInformation(manager.application)
	}


	/**
	 * Ads are allowed only for NOT_REQUIRED or OBTAINED; UNKNOWN and REQUIRED block them.
	 */
	fun canRequestAds(): Boolean {
		val status = requireConsentInformation().consentStatus
		return status == ConsentInformation.ConsentStatus.NOT_REQUIRED || status == ConsentInformation.ConsentStatus.OBTAINED
	}

	override fun requestConsentIfNeeded(context: a0_2) {
		if (canRequestAds().not()) {
			// Runs in the lifecycle scope, so the request is cancelled when that lifecycle is
			// destroyed.
			context.lifecycleScope.launch {
				requestConsentForm(context)
			}
		}
	}

	/**
	 * Requests consent if needed and checks the current consent status
	 * @return Ready when ads may be requested, otherwise an action that shows the consent form
	 */
	override suspend fun checkConsent(context: a0_2): ActivityCheckResult {
		requestConsentForm(context)

		logConsentStatus()

		return if (canRequestAds()) {
			ActivityCheckResult.Ready
		} else {
			ActivityCheckResult.Action {
				context.requestConsentInfoUpdate()
				// Captured after the info update but before the form, so tracking events are
				// logged only when consent was still missing.
				val wasConsentMissing = !canRequestAds()

				context.loadAndShowConsentForm()
					.onSuccess {
						if (wasConsentMissing) Analytics.tracker.logEvent("ShowAdsTracking")
					}
					.onFailure {
						if (wasConsentMissing) Analytics.tracker.logEvent("FailedShowAdsTracking")
					}

				// Listeners refresh only once ads are allowed.
				if (canRequestAds()) {
					notifyListeners()
				}
			}
		}
	}

	/**
	 * Logs the current consent status
	 */
	fun logConsentStatus() {
		// Only OBTAINED counts here; NOT_REQUIRED reports false even though ads are allowed.
		val consentToPersonalData = requireConsentInformation().consentStatus == ConsentInformation.ConsentStatus.OBTAINED
		Analytics.tracker.setUserProperty(consentToPersonalData, "IsConsentGiven")

		val isPrivacyOptionsRequired = requireConsentInformation().privacyOptionsRequirementStatus ==
			ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
		Analytics.tracker.setUserProperty(isPrivacyOptionsRequired, "IsPrivacyRequired")
	}

	/**
	 * Notifies all listeners about the consent status
	 */
	fun notifyListeners() {
		logConsentStatus()
		listeners.forEach {
			// Iterating a copied list lets clear() change the registry without disturbing the
			// loop.
			it.registry.items.toList().forEach {
				it.clear()
			}
			it.refresh()
		}
	}

	/**
	 * Shows the privacy options form and returns its result
	 */
	suspend fun updateConsent(context: a0_2): Result<Unit> {
		// Listeners are notified even when the form fails.
		val result = context.showPrivacyOptionsForm()

		// Notify listeners since consent status might have changed
		notifyListeners()

		return result
	}

	suspend fun requestConsentForm(context: a0_2) {
		// If a consent request is already in progress, wait for it to complete.
		consentJob?.join()

		// Checked after joining, since a finished request may already have allowed ads.
		if (canRequestAds()) return

		// Kept in consentJob so concurrent callers join this update instead of starting another.
		consentJob = context.lifecycleScope.launch {
			context.requestConsentInfoUpdate()

			if (canRequestAds()) {
				notifyListeners()
			}
		}

		consentJob?.join()
		consentJob = null
	}
}
