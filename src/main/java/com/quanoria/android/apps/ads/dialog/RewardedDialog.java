/*
 * Asks the user to watch an advert. The positive button runs onRewardAccepted, and the negative
 * button uses the shared no-op listener, leaving AlertDialog to close itself.
 */
package com.quanoria.android.apps.ads.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.quanoria.android.apps.ads.AdsStrings;

import d.b.k.h_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RewardedDialog extends BaseDialog {

    /**
     * Called when the user accepts to watch the advert
     */
    public Function0<Unit> onRewardAccepted;

    @Override
    public void onDialogShown() {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!j0) {
            C0(true, true);
        }
    }

    @Override
    public void Y() {
        super.Y();
    }

    @Override
    public Dialog D0(Bundle savedInstanceState) {
        // Built on host; the message and both labels are string resource ids from AdsStrings.
        AlertDialog dialog = new AlertDialog.Builder(host)
                .setMessage(AdsStrings.swatchAdvertDesc)
                .setPositiveButton(AdsStrings.watchAdvert, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // onRewardAccepted must be assigned before the user presses this button.
                        onRewardAccepted.invoke();
                    }
                })
                .setNegativeButton(AdsStrings.cancel, DismissListener.instance)
                .create();
        return dialog;
    }

    /**
     * A protected constructor on a final class means only code in this package can construct it.
     */
    protected RewardedDialog(h_2 host) {
        super(host);
    }
}
