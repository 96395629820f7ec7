/*
 * Tracks the app's activities and decides when to launch its start task. The constructor reads the
 * version code, the debuggable flag and a required app id from the package manager, then registers
 * itself for activity callbacks and passes itself to processLifecycle.x.a. onActivityCreated
 * records each a0_2 activity in resumedHolder and runs every ActivityCreatedCallback, and
 * getActivities and getCurrentActivity read back from that holder. When h is called it launches an
 * AppStartTask in the current activity's scope unless a guard refuses, and each refusal is logged
 * instead.
 */
package com.quanoria.android.apps.lifecycle.manager.lib.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.a0_2;
import androidx.lifecycle.d_2;
import androidx.lifecycle.i0_2;
import androidx.lifecycle.m_2;
import androidx.lifecycle.u_2;
import androidx.lifecycle.w_2;

import collections.ArrayUtils;

import compat.PackageInfoApi28;

import core.FailureResult;
import core.ValuePair;

import coroutines.CoroutineBuilders;

import failures.FailureFactory;

import helpers.RuntimeHelpers;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

import lambdas.DispatchLambda;

import manager.ActivityCreatedCallback;
import manager.AppStartTask;
import manager.LifecycleListener;
import manager.LifecycleManager;
import manager.Priority;

import scope.LifecycleScopes;

public final class LifecycleManagerImpl implements LifecycleManager, Application.ActivityLifecycleCallbacks, d_2 {
    public static LifecycleManagerImpl instance;
    public final String appId;
    /**
     * Weak, so it never keeps an activity alive; h reads it to tell whether an earlier app start's
     * activity is still at least CREATED.
     */
    public WeakReference currentActivityRef;
    public final Context appContext;
    /**
     * Filled from onActivityCreated; getActivities and getCurrentActivity read from it.
     */
    public final LifecycleHolderImpl resumedHolder;
    /**
     * Each callback here runs, in insertion order, for every a0_2 activity passed to
     * onActivityCreated.
     */
    public final LinkedHashSet startCallbacks;
    /**
     * Holds listener and priority pairs; addPriorityListener only admits priorities from 0 to 1.
     */
    public final LinkedHashSet priorityListeners;
    public final boolean isDebuggable;
    public final i0_2 processLifecycle;
    public final long versionCode;
    /**
     * Any live owner left in this holder blocks the app start in h.
     */
    public final LifecycleHolderImpl startHolder;

    public LifecycleManagerImpl(Application application) throws PackageManager.NameNotFoundException {
        Context applicationContext = application.getApplicationContext();
        RuntimeHelpers.checkExpressionNotNull(applicationContext, "getApplicationContext(...)");
        this.appContext = applicationContext;
        PackageInfo packageInfo = this.appContext.getPackageManager().getPackageInfo(this.appContext.getPackageName(), 0);
        RuntimeHelpers.checkExpressionNotNull(packageInfo, "getPackageInfo(...)");
        // On API 28 and later the long version code is read; on older levels the int versionCode
        // is widened to long, so API 27 takes the int field.
        this.versionCode = Build.VERSION.SDK_INT >= 28 ? PackageInfoApi28.getLongVersionCode(packageInfo) : packageInfo.versionCode;
        Object versionNameResult;
        try {
            // Package info is fetched a second time for the version name; unlike the first lookup,
            // whose NameNotFoundException leaves the constructor, a failure here only yields a
            // null name.
            PackageInfo packageInfo2 = this.appContext.getPackageManager().getPackageInfo(this.appContext.getPackageName(), 0);
            RuntimeHelpers.checkExpressionNotNull(packageInfo2, "getPackageInfo(...)");
            versionNameResult = packageInfo2.versionName;
        } catch (Throwable e) {
            versionNameResult = FailureFactory.createFailure(e);
        }
        Object versionName = versionNameResult instanceof FailureResult ? null : versionNameResult;
        String versionNameString = (String) versionName;
        this.isDebuggable = (this.appContext.getApplicationInfo().flags & 2) != 0 ? true : false;
        Context context = this.appContext;
        RuntimeHelpers.checkParameterNotNull(context, "<this>");
        // The app id is read from the manifest meta-data; any lookup failure ends in the exception below
        Object appIdResult;
        try {
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
            appIdResult = bundle != null ?
                    bundle.getString("com.quanoria.android.apps.lifecycle.manager.lib.android.APP_ID") :
                    null;
        } catch (Throwable e) {
            appIdResult = FailureFactory.createFailure(e);
        }
        Object appIdValue = !(appIdResult instanceof FailureResult) ? appIdResult : null;
        String id = (String) appIdValue;
        // Null arrives three ways: a thrown lookup turned into a FailureResult, no metaData
        // bundle, or no string under the key; each one stops construction.
        if (id == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        this.appId = id;
        this.processLifecycle = i0_2.A;
        this.priorityListeners = new LinkedHashSet();
        this.startCallbacks = new LinkedHashSet();
        this.resumedHolder = new LifecycleHolderImpl();
        this.startHolder = new LifecycleHolderImpl();
        new LifecycleHolderImpl();
        // Registration comes after every field is set, so callbacks reach a fully built instance.
        application.registerActivityLifecycleCallbacks(this);
        this.processLifecycle.x.a(this);
    }

    public final a0_2 getCurrentActivity() {
        ArrayList<a0_2> activities = getActivities();
        // Returns the last element of getActivities, or null when it is empty; with live
        // activities [A, B] it returns B.
        return (a0_2) (activities.isEmpty() ? null : activities.get(activities.size() - 1));
    }

    public final ArrayList getActivities() {
        // getLiveOwners has already dropped cleared references; this loop keeps only a0_2
        // instances.
        Iterable liveOwners = this.resumedHolder.getLiveOwners();
        ArrayList arrayList = new ArrayList();
        Iterator it = liveOwners.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (next instanceof a0_2) {
                arrayList.add(next);
            }
        }
        return arrayList;
    }

    public final void addPriorityListener(LifecycleListener listener,
                                           Priority priority) {
        double value = priority.value;
        // Bounds are inclusive, so 0.0 and 1.0 pass while -0.1 or 1.5 throw; NaN fails both
        // comparisons and also throws.
        if (value >= 0.0 && value <= 1.0) {
            this.priorityListeners.add(new ValuePair(listener, priority));
            return;
        }
        throw new IllegalArgumentException(
                ("Priority has to be between 0 and 1"
                        .toString()));
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        RuntimeHelpers.checkParameterNotNull(activity, "activity");
        // Activities that are not a0_2 are ignored entirely: they are not tracked and no callback
        // runs.
        a0_2 fragmentActivity = activity instanceof a0_2 ? (a0_2) activity : null;
        if (fragmentActivity == null) {
            return;
        }
        LifecycleHolderImpl lifecycleHolderImpl = this.resumedHolder;
        lifecycleHolderImpl.getClass();
        // Each call wraps the activity in a fresh WeakReference, which never equals an existing
        // entry, so add returns true and the holder is passed to fragmentActivity.h().a on every
        // call.
        if (lifecycleHolderImpl.owners.add(
                new WeakReference(fragmentActivity))) {
            fragmentActivity.h().a(lifecycleHolderImpl);
        }
        // Callbacks run after tracking, so a callback that calls getActivities already sees this
        // activity.
        Iterator it = this.startCallbacks.iterator();
        while (it.hasNext()) {
            ((ActivityCreatedCallback) it.next()).onCreated(fragmentActivity);
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Like the other activity callbacks below, this one only checks its arguments for null and
        // changes no state.
        RuntimeHelpers.checkParameterNotNull(activity, "activity");
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        RuntimeHelpers.checkParameterNotNull(activity, "activity");
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        RuntimeHelpers.checkParameterNotNull(activity, "activity");
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        RuntimeHelpers.checkParameterNotNull(activity, "activity");
        RuntimeHelpers.checkParameterNotNull(bundle, "outState");
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        RuntimeHelpers.checkParameterNotNull(activity, "activity");
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        RuntimeHelpers.checkParameterNotNull(activity, "activity");
    }

    @Override
    public final void a(u_2 owner) {
    }

    @Override
    public final void b(u_2 owner) {
    }

    @Override
    public final void c(u_2 owner) {
    }

    @Override
    public final void e(u_2 owner) {
    }

    @Override
    public final void f(u_2 owner) {
    }

    @Override
    public final void h(u_2 owner) {
        // Three guards run in order, each producing a log message instead of a launch: no current
        // activity, an earlier start still active, then live owners in startHolder.
        a0_2 currentActivity = getCurrentActivity();
        String message;
        if (currentActivity == null) {
            message = ArrayUtils.joinToString(new Object[]{"Not calling app start - no current activity"}, " ");
        } else {
            Reference reference = this.currentActivityRef;
            a0_2 previousActivity;
            w_2 registry;
            m_2 currentState;
            // An earlier app start is still running while its activity is at least created
            boolean active = reference != null && (previousActivity = (a0_2) reference.get()) != null
                    && (registry = previousActivity.v) != null && (currentState = registry.d) != null
                    && currentState.a(m_2.CREATED);
            // A null reference, a cleared activity, a null registry or a null state each make
            // active false, letting the start proceed to the next guard.
            if (active) {
                Object[] messages = new Object[1];
                Reference previousReference = this.currentActivityRef;
                // The reference is read again for the message, so it can print null if the
                // activity was cleared after the check.
                messages[0] = "Not calling app start - old app start still running " + (previousReference != null ? (a0_2) previousReference.get() : null);
                message = ArrayUtils.joinToString(messages, " ");
            } else {
                LifecycleHolderImpl lifecycleHolderImpl = this.startHolder;
                // getLiveOwners builds a new set on each call, so the message lists owners from a
                // second call.
                if (!lifecycleHolderImpl.getLiveOwners().isEmpty()) {
                    Object[] messages = new Object[1];
                    messages[0] = "Not calling app start cause its cancelled by lifecycles - " + lifecycleHolderImpl.getLiveOwners();
                    message = ArrayUtils.joinToString(messages, " ");
                } else {
                    // The task runs in the current activity's lifecycle scope, and a
                    // DispatchLambda built from this manager is attached through
                    // invokeOnCompletion; returning here skips the log, which is written only for
                    // refused starts.
                    CoroutineBuilders.launch(LifecycleScopes.lifecycleScopeOf(currentActivity), null, new AppStartTask(this, currentActivity, null), 3).invokeOnCompletion(false, true, new DispatchLambda(this, 10));
                    return;
                }
            }
        }
        // Every refused start logs under one fixed tag.
        Log.d("halo_lifecycle_lib", message);
    }
}
