/*
 * Shows a loading dialog that the user cannot dismiss, with an optional text message. The caller
 * sets message before the first show. onCreate then inflates the layout and either shows the
 * message or hides its view when the message is empty. While the dialog is visible the window
 * keeps the screen on, and the flag is cleared when it stops.
 */
package com.obralia.frame.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.obralia.frame.R;

public class CustomProgressDialog extends AppCompatDialog {
    /**
     * Read only in onCreate, so it must be set before the first show; changes made later are not
     * displayed.
     */
    public String message = "";
    public Context context;

    public CustomProgressDialog(@NonNull Context context) {
        super(context, R.style.App_Dialog);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        setContentView(view);
        TextView messageView = view.findViewById(R.id.message);
        // Covers both null and "" so the label takes no space when there is nothing to say.
        if (!TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }
        // Neither back nor a touch outside closes the dialog; the caller must dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Keep the screen on while the dialog is visible
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Allow the screen to turn off again
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Lets the caller choose the theme; the other constructor always uses R.style.App_Dialog.
     */
    public CustomProgressDialog(@NonNull Context context, int theme) {
        super(context, theme);
        this.context = context;
    }
}
