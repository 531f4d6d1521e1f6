/*
 * Shows an indeterminate progress dialog. The builder stores a string resource id in the
 * fragment's arguments and adds the fragment under a fixed tag. onCreateDialog reads that id back
 * for the message, and dismiss finds the fragment by the same tag. Keeping the id in the arguments
 * lets a recreated fragment rebuild its message.
 */
package com.tech.freak.rss.feedreader.ui.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

/**
 * An indeterminate progress dialog; one at a time per activity, shown by the builder and closed
 * by dismiss(activity).
 */
public class ProgressDialogFragment extends DialogFragment {

    private static final String FRAGMENT_TAG = ProgressDialogFragment.class.getSimpleName();
    private static final String MESSAGE = "message";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(getString(getArguments().getInt(MESSAGE)));
        return dialog;
    }

    public static void dismiss(FragmentActivity activity) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(FRAGMENT_TAG);
        if (dialog != null) {
            // Allowing state loss lets the dismiss go through even after the activity has saved
            // its state. When no dialog is shown, nothing happens.
            dialog.dismissAllowingStateLoss();
        }
    }

    public static class ProgressDialogFragmentBuilder {

        private final FragmentActivity mActivity;
        private int mMessage;

        public ProgressDialogFragmentBuilder(Context context) {
            // The context must be a FragmentActivity, because show needs its support fragment
            // manager; any other context fails this cast.
            mActivity = (FragmentActivity) context;
        }

        public ProgressDialogFragmentBuilder setMessage(int message) {
            mMessage = message;
            return this;
        }

        public void show() {
            ProgressDialogFragment dialog = new ProgressDialogFragment();
            Bundle args = new Bundle();
            args.putInt(MESSAGE, mMessage);
            dialog.setArguments(args);
            dialog.show(mActivity.getSupportFragmentManager(), FRAGMENT_TAG);
        }
    }
}
