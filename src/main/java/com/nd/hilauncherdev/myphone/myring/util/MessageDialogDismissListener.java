/*
 * Dismisses the MessageDialog that attaches it to its OK button in onCreate.
 */
package com.nd.hilauncherdev.myphone.myring.util;

import android.view.View;

/**
 * 对话框点击OK按钮 ，关闭对话框
 */
final class MessageDialogDismissListener implements View.OnClickListener {
    final MessageDialog dialog;

    MessageDialogDismissListener(MessageDialog messageDialog) {
        this.dialog = messageDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
