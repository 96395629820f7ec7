/*
 * Runs orientation changes for one activity as cancellable coroutine jobs. setOrientationMode
 * cancels any job still stored, then launches an ApplyOrientationTask, built from this manager and
 * the mode, in the activity's lifecycle scope and keeps the new job. The constructor passes this
 * instance to activity.v.a. Then b cancels the stored job, removes the activity from the static
 * orientationLocks map and passes this instance to activity.v.b.
 */
package com.quanoria.android.apps.base.ui.lib.android.fragment;

import androidx.fragment.app.a0_2;
import androidx.lifecycle.d_2;
import androidx.lifecycle.u_2;

import coroutines.CoroutineBuilders;
import coroutines.CoroutineJob;

import helpers.RuntimeHelpers;

import java.util.LinkedHashMap;

import orientation.ApplyOrientationTask;
import orientation.OrientationMode;

import scope.LifecycleScopes;

public final class OrientationManagerImpl implements d_2 {
    /**
     * Static, so one map is shared by every instance in the process, and entries outlive any
     * single manager until b removes them.
     */
    public static final LinkedHashMap orientationLocks;
    public final a0_2 activity;
    /**
     * Null until the first setOrientationMode call.
     */
    public CoroutineJob orientationJob;

    static {
        orientationLocks = new LinkedHashMap();
    }

    public OrientationManagerImpl(a0_2 activity) {
        this.activity = activity;
        activity.v.a(this);
    }

    @Override
    public final void a(u_2 owner) {
    }

    @Override
    public final void b(u_2 owner) {
        CoroutineJob job = this.orientationJob;
        if (job != null) {
            RuntimeHelpers.cancelJob(job);
        }
        orientationLocks.remove(this.activity);
        this.activity.v.b(this);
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
    }

    public final void setOrientationMode(OrientationMode orientationMode) {
        RuntimeHelpers.checkParameterNotNull(orientationMode, "orientationMode");
        // A newer mode replaces any change that is still pending
        CoroutineJob job = this.orientationJob;
        if (job != null) {
            RuntimeHelpers.cancelJob(job);
        }
        this.orientationJob = CoroutineBuilders.launch(LifecycleScopes.lifecycleScopeOf(this.activity), null, new ApplyOrientationTask(this, orientationMode, null), 3);
    }
}
