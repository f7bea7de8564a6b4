/*
 * Builds MaterialDialog builders that share a custom view: an optional title, body text, and black
 * button text. Each button handler runs the caller's Command when one is given and otherwise
 * dismisses the dialog itself. The factories differ in how many buttons they add, whether the
 * dialog can be cancelled by back press or an outside touch, and whether the background is forced
 * to white. Callers receive a builder, so they still have to call build and show. dismissDialog
 * closes a dialog only when it is non-null and currently showing.
 */
package com.welsafen.productregistrationmodule.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welsafen.productregistrationmodule.R;

public class WelsafenMaterialDialog {

    private static ProgressBar progressBar;

    /**
     * Creates a single-button dialog that cannot be cancelled and has a white background. With a
     * null command the button dismisses the dialog. With a command the handler only runs that
     * command.
     */
    public static MaterialDialog.Builder createDialogWithOneButton(Context context, final String title, final String content, String positiveBttnText, @Nullable final Command positiveCommand) {
        return new MaterialDialog.Builder(context)
                .customView(createCustomView(context, title, content), false)
                .cancelable(false)
                .backgroundColor(Color.WHITE)
                .positiveText(positiveBttnText)
                .onPositive((dialog, which) -> {
                    if (positiveCommand != null) {
                        positiveCommand.execute();
                    } else {
                        dialog.dismiss();
                    }
                })
                .positiveColor(context.getResources().getColor(android.R.color.black));
    }

    /**
     * Button action with no arguments and no result. It runs in place of the default dismiss.
     */
    public interface Command {
        void execute();
    }

    public static MaterialDialog.Builder createDialogWithSecondBttnNegative(Context context, final String title, final String content, String positiveBttnText, Command positiveCommand, String negativeBttnText, @Nullable Command negativeCommand) {
        return new MaterialDialog.Builder(context)
                .customView(createCustomView(context, title, content), false)
                .cancelable(false)
                .positiveText(positiveBttnText)
                .onPositive((dialog, which) -> {
                    if (positiveCommand != null) {
                        positiveCommand.execute();
                    } else {
                        dialog.dismiss();
                    }
                })
                .positiveColor(context.getResources().getColor(android.R.color.black))
                .negativeText(negativeBttnText)
                .onNegative((dialog, which) -> {
                    if (negativeCommand != null) {
                        negativeCommand.execute();
                    } else {
                        dialog.dismiss();
                    }
                })
                .negativeColor(context.getResources().getColor(android.R.color.black));
    }

    /**
     * Cancelable is true here, so a back press or an outside touch closes the dialog without
     * running either command. This is the only factory that allows that.
     */
    public static MaterialDialog.Builder createDialogWithSecondBttnNeutral(Context context, final String title, final String content, String positiveBttnText, Command positiveCommand, String neutralBttnText, @Nullable Command neutralCommand) {
        return new MaterialDialog.Builder(context)
                .customView(createCustomView(context, title, content), false)
                .backgroundColor(Color.WHITE)
                .cancelable(true)
                .positiveText(positiveBttnText)
                .onPositive((dialog, which) -> {
                    if (positiveCommand != null) {
                        positiveCommand.execute();
                    } else {
                        dialog.dismiss();
                    }
                })
                .positiveColor(context.getResources().getColor(android.R.color.black))
                .neutralText(neutralBttnText)
                .onNeutral((dialog, which) -> {
                    if (neutralCommand != null) {
                        neutralCommand.execute();
                    } else {
                        dialog.dismiss();
                    }
                })
                .neutralColor(context.getResources().getColor(android.R.color.black));
    }

    /**
     * Creates three buttons: positive runs triggerToOpenSettings, neutral runs neutralCommand and
     * negative runs triggerToCheckAgain. Each falls back to dismiss when its command is null. The
     * dialog cannot be cancelled, so the user must press one of the three buttons.
     */
    public static MaterialDialog.Builder createDialogWithThreeBttns(Context context, final String title, final String content, String positiveBttnText, Command triggerToOpenSettings, String neutralButtonText, @Nullable Command neutralCommand, String negativeBttnText, Command triggerToCheckAgain) {
        return new MaterialDialog.Builder(context)
                .customView(createCustomView(context, title, content), false)
                .cancelable(false)
                .positiveText(positiveBttnText)
                .onPositive((dialog, which) -> {
                    if (triggerToOpenSettings != null) {
                        triggerToOpenSettings.execute();
                    } else {
                        dialog.dismiss();
                    }
                })
                .positiveColor(context.getResources().getColor(android.R.color.black))
                .neutralText(neutralButtonText)
                .onNeutral((dialog, which) -> {
                    if (neutralCommand != null) {
                        neutralCommand.execute();
                    } else {
                        dialog.dismiss();
                    }
                })
                .neutralColor(context.getResources().getColor(android.R.color.black))
                .negativeText(negativeBttnText)
                .negativeColor(context.getResources().getColor(android.R.color.black))
                .onNegative((dialog, which) -> {
                    if (triggerToCheckAgain != null) {
                        triggerToCheckAgain.execute();
                    } else {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Accepts null, and a dialog that is not currently showing is left untouched.
     */
    public static void dismissDialog(MaterialDialog dialog) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public void setDownloadProgress(int percentage) {
        progressBar.setProgress(percentage);
    }

    /**
     * Inflates the layout without a parent, so the dialog supplies its own layout parameters. A
     * null title hides the title view with GONE so it takes no space. The content text is always
     * set, even when null.
     */
    private static View createCustomView(Context context, final String title, final String content) {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
        View view = layoutInflaterAndroid.inflate(R.layout.custom_material_dialog, null);
        TextView dialogTitleView = view.findViewById(R.id.dialog_title);
        TextView dialogContentView = view.findViewById(R.id.dialog_content);
        if (title != null) {
            dialogTitleView.setText(title);
        } else {
            dialogTitleView.setVisibility(View.GONE);
        }
        dialogContentView.setText(content);
        return view;
    }
}
