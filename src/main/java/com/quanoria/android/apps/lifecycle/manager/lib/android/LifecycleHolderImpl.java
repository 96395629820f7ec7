/*
 * Tracks owners through weak references, so holding them here does not keep them reachable. b
 * passes this holder to owner.h().b and then filters owners in place with a DispatchLambda built
 * from that owner. getLiveOwners dereferences each entry, skips cleared ones and returns the
 * reachable owners as a set.
 */
package com.quanoria.android.apps.lifecycle.manager.lib.android;

import androidx.lifecycle.d_2;
import androidx.lifecycle.u_2;

import collections.IterableUtils;
import collections.MutableCollectionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import lambdas.DispatchLambda;

public final class LifecycleHolderImpl implements d_2 {
    /**
     * Entries are WeakReference objects, which compare by identity, so two references to the same
     * owner both stay in the set.
     */
    public final LinkedHashSet owners = new LinkedHashSet();

    @Override
    public final void a(u_2 owner) {
    }

    @Override
    public final void b(u_2 owner) {
        owner.h().b(this);
        // Drops the references to the destroyed owner
        MutableCollectionUtils.filterInPlace(this.owners, new DispatchLambda(owner, 9), true);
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

    public final Set getLiveOwners() {
        Iterable<WeakReference> iterable = this.owners;
        ArrayList arrayList = new ArrayList();
        for (WeakReference weakReference : iterable) {
            u_2 owner = (u_2) weakReference.get();
            if (owner != null) {
                arrayList.add(owner);
            }
        }
        // Cleared references are skipped here but stay in owners.
        return IterableUtils.toSet(arrayList);
    }
}
