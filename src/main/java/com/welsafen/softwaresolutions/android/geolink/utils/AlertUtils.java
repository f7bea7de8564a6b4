/*
 * Static helpers that build an AlertDialog from string resource IDs and show it at once. showAlert
 * gives one button that only dismisses the dialog. showAlertWithQuestions adds a negative button
 * and passes the positive click to the caller's listener.
 */
package com.welsafen.softwaresolutions.android.geolink.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertUtils {

    public static void showAlert(final Context context, final int errorResource,
                                 final int messageResource, final int positiveButtonResource) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context)
                        .setMessage(messageResource)
                        .setPositiveButton(positiveButtonResource, new DialogInterface.OnClickListener() {
           @Override
           public void onClick(final DialogInterface dialog, final int which) {
               dialog.dismiss();
           }
       }).create();
       alertDialog.show();
    }

    public static void showAlertWithQuestions(final Context context, final int titleResource,
                                              final int messageResource, final int positiveBtnResource,
                                              final int negativeBtnResource, final DialogInterface.OnClickListener positiveListener) {

        new AlertDialog.Builder(context).setMessage(messageResource)
                .setPositiveButton(positiveBtnResource,positiveListener)
                .setNegativeButton(negativeBtnResource, null).show();
    }

}
