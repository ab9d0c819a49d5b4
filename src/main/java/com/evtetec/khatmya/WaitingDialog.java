/*
 * Wraps one non-cancelable AlertDialog built from a progress-bar layout, created once in the
 * constructor and then shown, dismissed or given new text through the same instance.
 */
package com.evtetec.khatmya;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class WaitingDialog {

    private AlertDialog mAlertDialog;
    private Context mContext;
    private TextView mDialogMsg;

    public WaitingDialog(Context context) {
        mContext = context;
        onCreateDialog();
    }

    private void onCreateDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        // Inflated with no parent, since the dialog attaches the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_progress_bar, null);
        alertDialogBuilder.setView(view);
        alertDialogBuilder.setCancelable(false);
        mAlertDialog = alertDialogBuilder.create();
        mDialogMsg = view.findViewById(R.id.dialog_title);
        // App.mArabicFont must already be set, so the dialog has to be made after App.onCreate.
        mDialogMsg.setTypeface(App.mArabicFont);
    }

    public void setText(String text) {
        mDialogMsg.setText(text);
    }

    public void show() {
        mAlertDialog.show();
    }

    public void dismiss() {
        mAlertDialog.dismiss();
    }

}
