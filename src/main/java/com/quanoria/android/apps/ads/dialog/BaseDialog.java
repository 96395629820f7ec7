/*
 * Defers showing and dismissing while the host's lifecycle state is below STARTED, records the
 * request in two flags, and replays it from the resume callback. Either call can be forced to run
 * at once. Subclasses get onDialogShown as a hook that runs after Y.
 */
package com.quanoria.android.apps.ads.dialog;

import d.b.k.h_2;
import d.p.e_2;
import d.p.i;
import d.p.k;
import d.p.q;

public abstract class BaseDialog extends d.n.d.c_2 implements i {

    /**
     * Set only when a request arrives below STARTED without force, and cleared in
     * onActivityResume.
     */
    public boolean dismissPending, showPending;
    public final h_2 host;
    public BaseDialog(h_2 host) {
        this.host = host;
    }

    public void dismissSafely(boolean forceDismiss) {
        k lifecycle = host.f_3;
        // Postpone the dismiss until the activity is started again, unless forced
        if (lifecycle.b_3.compareTo(e_2.b.STARTED) >= 0 || forceDismiss) {
            C0(true, false);
        } else {
            dismissPending = true;
        }
    }

    /**
     * Default-argument bridge: bit 1 of mask replaces forceDismiss with false, so mask 1 with true
     * still dismisses unforced; marker is ignored.
     */
    public static void dismissSafely$default(BaseDialog baseDialog, boolean forceDismiss, int mask, Object marker) {
        if ((mask & 1) != 0) {
            forceDismiss = false;
        }
        baseDialog.dismissSafely(forceDismiss);
    }

    public void showSafely(boolean forceShow) {
        host.f_3.a(this);
        k lifecycle = host.f_3;
        // Postpone the show until the activity is started again, unless forced
        if (lifecycle.b_3.compareTo(e_2.b.STARTED) >= 0 || forceShow) {
            // The tag is the current time in milliseconds as a string, so shows made at different
            // times use different tags.
            F0(host.m(), String.valueOf(System.currentTimeMillis()));
        } else {
            showPending = true;
        }
    }

    // Runs the show or dismiss that was postponed, dropping both when both are pending
    @q(e_2.a.ON_RESUME)
    public final void onActivityResume() {
        if (dismissPending == showPending) {
            showPending = false;
            dismissPending = false;
        }
        if (dismissPending) {
            dismissPending = false;
            // Forced, so it runs now even though the state check is skipped.
            dismissSafely(true);
        }
        if (showPending) {
            showPending = false;
            showSafely(true);
        }
    }

    public void onDialogShown() {

    }

    @Override
    public void X() {
        k lifecycle = host.f_3;
        lifecycle.c("removeObserver");
        lifecycle.a_4.h(this);
        H = true;
    }

    @Override
    public void Y() {
        super.Y();
        // Runs after the superclass Y, giving subclasses a hook once the dialog is shown.
        onDialogShown();
    }
}
