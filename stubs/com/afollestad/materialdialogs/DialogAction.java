/*
 * Stand-in for com.afollestad.materialdialogs.DialogAction (material-dialogs 0.9.x, served only as
 * an AAR built on the old support library): names the dialog button that was pressed.
 */
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
