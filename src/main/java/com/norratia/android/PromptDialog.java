/*
 * Builds an alert dialog whose message and button text are string resources found by name;
 * pressing the button marks the prompt handled in Tab.
 */
package com.norratia.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import ui.widget.tabs.model.Tab;

/**
 * Asks the prompt of a tab that needs it; OK marks the prompt handled.
 */
public class PromptDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(Norratia.getResourceIdByName("string", "norratiaAgreementBlurb"))
                .setPositiveButton(Norratia.getResourceIdByName("string", "norratiaOk"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A static flag, so it counts for every tab and outlives this dialog;
                        // closing the dialog any other way leaves it as it was.
                        Tab.setPromptHandled(true);
                    }
                })
                .create();
    }
}
