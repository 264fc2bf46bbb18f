package com.valbevio.bjss.loading_dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * The loading dialog that BaseActivity shows through its FragmentManager. The dialog itself is
 * widget.LoadingDialog (layout dialog_loadding_home), so both loading dialogs look the same.
 */
public class LoadingDialog extends DialogFragment {

    public LoadingDialog() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new com.valbevio.bjss.widget.LoadingDialog(requireContext());
    }

    /**
     * Does nothing when the dialog is not shown. After the host saved its state the dialog is
     * still removed, without keeping that removal in the saved state.
     */
    @Override
    public void dismiss() {
        if (!isAdded()) {
            return;
        }
        dismissAllowingStateLoss();
    }
}
