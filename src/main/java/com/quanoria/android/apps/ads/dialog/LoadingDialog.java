/*
 * Shows a dialog with a text message that the user cannot cancel, and closes it when a timer runs
 * out. The timer starts when F0 runs and stops on every dismissSafely call. A timeout goes through
 * the unforced dismiss path, so it counts as a cancel and triggers onCancel.
 */
package com.quanoria.android.apps.ads.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.quanoria.android.apps.ads.AdsIds;
import com.quanoria.android.apps.ads.AdsLayouts;
import com.quanoria.android.apps.ads.util.TimeoutTimer;

import d.b.k.h_2;
import d.n.d.r;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * A dialog that can be used to show a "Loading..." dialog
 *
 * @param maxWaitTime                   the time given to the timer that dismisses the dialog on its own
 *
 * @param activity                      the activity that hosts the dialog
 *
 * @param message                       the [String] that will be shown to the user
 *
 * @param onCancel                      called when the dialog is dismissed without being forced
 */
public final class LoadingDialog extends BaseDialog {

    /**
     * Same object as host; used to inflate the layout and to build the AlertDialog.
     */
    public final h_2 activity;
    public final String message;
    public final Function0<Unit> onCancel;

    public LoadingDialog(long maxWaitTime, h_2 activity, String message, Function0<Unit> onCancel) {
        super(activity);
        this.activity = activity;
        this.message = message;
        this.onCancel = onCancel;

        class TimeoutCallback extends Lambda<Unit> implements Function0<Unit> {
            TimeoutCallback() {
                super(0);
            }

            @Override
            public Unit invoke() {
                // Mask 1 sets forceDismiss to false, so this reaches the override below unforced:
                // the timer stops and onCancel runs.
                BaseDialog.dismissSafely$default(LoadingDialog.this, false, 1, null);
                return Unit.INSTANCE;
            }
        }

        // Assigned last in the constructor; F0 and dismissSafely rely on it being non-null.
        timer = new TimeoutTimer(maxWaitTime, new TimeoutCallback());
    }

    public TimeoutTimer timer;

    @Override
    public void F0(r fragmentManager, String tag) {
        super.F0(fragmentManager, tag);

        // A postponed show never reaches F0 until it is replayed as forced, so the timer starts
        // only when the dialog is actually shown.
        timer.setRunning(true);
    }

    @Override
    public void i0() {
        H = true;
        Dialog dialog = this.i0;
        if (dialog != null) {
            // Touches outside the dialog do not close it.
            dialog.setCanceledOnTouchOutside(false);
        }
        this.e0 = false;
        Dialog dialog2 = this.i0;
        if (dialog2 != null) {
            // setCancelable(false) also stops the back key from cancelling, so the timer or a
            // dismissSafely call has to close it.
            dialog2.setCancelable(false);
        }
    }

    @Override
    public Dialog D0(Bundle savedInstanceState) {
        View view = LayoutInflater.from(this.activity).inflate(AdsLayouts.loading_dialog, null);
        if (view != null) {
            // The loadingText view in the layout holds the message.
            TextView textView = (AppCompatTextView) view.findViewById(AdsIds.loadingText);
            textView.setText(this.message);
        }
        AlertDialog dialog = new AlertDialog.Builder(this.activity).setView(view).create();
        return dialog;
    }

    @Override
    public void onDialogShown() {

    }

    @Override
    public void dismissSafely(boolean forceDismiss) {
        // The superclass may only record a pending dismiss, but the timer is stopped either way.
        super.dismissSafely(forceDismiss);

        timer.setRunning(false);
        // onCancel runs once, on the unforced request; the forced replay from onActivityResume
        // does not run it again.
        if (!forceDismiss) {
            onCancel.invoke();
        }
    }

    @Override
    public void Y() {
        super.Y();
    }
}
