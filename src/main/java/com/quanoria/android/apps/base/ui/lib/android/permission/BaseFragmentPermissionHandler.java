/*
 * Only b does work, passing this handler to owner.h().b; the remaining five callbacks a, c, e, f
 * and h have empty bodies.
 */
package com.quanoria.android.apps.base.ui.lib.android.permission;

import androidx.lifecycle.d_2;
import androidx.lifecycle.u_2;

public final class BaseFragmentPermissionHandler implements d_2 {
    @Override
    public final void a(u_2 owner) {
    }

    @Override
    public final void b(u_2 owner) {
        owner.h().b(this);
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
}
