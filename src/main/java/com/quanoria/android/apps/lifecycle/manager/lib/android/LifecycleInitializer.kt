/*
 * Builds the shared LifecycleManagerImpl from the application context when androidx startup runs
 * this initializer, which depends on no other initializers.
 */
package com.quanoria.android.apps.lifecycle.manager.lib.android

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.startup.Initializer
import manager.LifecycleManagerImpl

class LifecycleInitializer : Initializer<LifecycleManagerImpl> {
	override fun dependencies(): List<Class<out Initializer<*>>> {
		return emptyList()
	}

	override fun create(context: Context): LifecycleManagerImpl {
		Log.d("halo_lifecycle_lib", arrayOf<Any>("LifecycleManagerImpl.initialize").joinToString(" "))
		// A second call throws here, so this path never replaces an existing instance.
		if (LifecycleManagerImpl.instance != null) throw IllegalArgumentException("already initialized")

		val application = context.applicationContext as Application
		LifecycleManagerImpl.instance = LifecycleManagerImpl(application)
		return LifecycleManagerImpl.instance!!
	}
}
