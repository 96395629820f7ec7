/*
 * Shared no-op button listener; AlertDialog closes the dialog itself after a button is pressed.
 */
package com.quanoria.android.apps.ads.dialog;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    public static final DismissListener instance = new DismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
