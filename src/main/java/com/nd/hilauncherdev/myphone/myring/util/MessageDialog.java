/*
 * A dialog in the custom dialog theme that shows a fixed message and one OK button that dismisses
 * it. Its views are looked up in onCreate, so okButton and messageView stay null until the dialog
 * is first shown.
 */
package com.nd.hilauncherdev.myphone.myring.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.nd.hilauncherdev.myphone.myring.R;

final class MessageDialog extends Dialog {
    private final String message;
    /**
     * Public and set only in onCreate, that is, once the dialog has been shown.
     */
    public Button okButton;
    public TextView messageView;

    MessageDialog(Context context, String message) {
        super(context, R.style.Theme_CustomDialog);
        this.message = message;
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.myphone_iknow_dialog_view);
        this.messageView = (TextView) findViewById(R.id.app_running_dialog_text);
        this.messageView.setText(this.message);
        this.okButton = (Button) findViewById(R.id.app_running_dialog_btn);
        // The listener holds this dialog and dismisses it on click.
        this.okButton.setOnClickListener(new MessageDialogDismissListener(this));
    }
}
