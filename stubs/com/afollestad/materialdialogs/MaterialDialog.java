/*
 * Stand-in for com.afollestad.materialdialogs.MaterialDialog (material-dialogs 0.9.x, served only
 * as an AAR built on the old support library, whose resources clash with AndroidX). A plain
 * android.app.Dialog showing the given custom view above a row of real buttons; a pressed button
 * runs its callback, then dismisses the dialog. Only the members this program calls.
 */
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class MaterialDialog extends Dialog {

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(builder.cancelable);

        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (builder.hasBackgroundColor) {
            root.setBackgroundColor(builder.backgroundColor);
        }

        if (builder.customView != null) {
            View content = builder.customView;
            if (builder.wrapInScrollView) {
                ScrollView scrollView = new ScrollView(builder.context);
                scrollView.addView(content);
                content = scrollView;
            }
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Neutral sits alone on the left, negative and positive on the right, as in an AlertDialog.
        LinearLayout buttonBar = new LinearLayout(builder.context);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        buttonBar.setGravity(Gravity.END);
        addButton(buttonBar, builder, DialogAction.NEUTRAL, android.R.id.button3, builder.neutralText, builder.neutralColor, builder.onNeutral);
        if (builder.neutralText != null) {
            View spacer = new View(builder.context);
            buttonBar.addView(spacer, new LinearLayout.LayoutParams(0, 0, 1f));
        }
        addButton(buttonBar, builder, DialogAction.NEGATIVE, android.R.id.button2, builder.negativeText, builder.negativeColor, builder.onNegative);
        addButton(buttonBar, builder, DialogAction.POSITIVE, android.R.id.button1, builder.positiveText, builder.positiveColor, builder.onPositive);
        root.addView(buttonBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    /**
     * A button is shown only when it has a text. Its id is the matching android.R.id.button1-3.
     */
    private void addButton(LinearLayout buttonBar, Builder builder, DialogAction action, int id, CharSequence text, Integer color, SingleButtonCallback callback) {
        if (text == null) {
            return;
        }
        Button button = new Button(builder.context);
        // These platform ids differ from material-dialogs, whose buttons carry the library's own
        // md_buttonDefault ids, so a lookup by those library ids finds no button here.
        button.setId(id);
        button.setText(text);
        if (color != null) {
            button.setTextColor(color);
        }
        button.setOnClickListener(view -> {
            if (callback != null) {
                callback.onClick(this, action);
            }
            // The stub always dismisses after the callback. material-dialogs does the same only
            // while its autoDismiss option is on, which is the default, and this stub offers no
            // way to turn it off.
            dismiss();
        });
        buttonBar.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public static class Builder {
        protected final Context context;
        protected View customView;
        protected boolean wrapInScrollView;
        protected boolean cancelable = true;
        protected boolean hasBackgroundColor;
        protected int backgroundColor;
        protected CharSequence positiveText;
        protected CharSequence neutralText;
        protected CharSequence negativeText;
        protected Integer positiveColor;
        protected Integer neutralColor;
        protected Integer negativeColor;
        protected SingleButtonCallback onPositive;
        protected SingleButtonCallback onNeutral;
        protected SingleButtonCallback onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder customView(View view, boolean wrapInScrollView) {
            this.customView = view;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        /**
         * A cancelable dialog also closes on a back press or a touch outside it.
         */
        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder backgroundColor(int color) {
            this.backgroundColor = color;
            this.hasBackgroundColor = true;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder neutralText(CharSequence text) {
            this.neutralText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder positiveColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public Builder neutralColor(int color) {
            this.neutralColor = color;
            return this;
        }

        public Builder negativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNeutral(SingleButtonCallback callback) {
            this.onNeutral = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
