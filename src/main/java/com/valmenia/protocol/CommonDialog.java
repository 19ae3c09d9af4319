/*
 * After setContentView has found the four views, setTitle and setMessage fill the texts, and each
 * button takes its text and a one-method listener that a click calls. A click only calls the
 * listener, so the listener must dismiss the dialog if it should close.
 */
package com.valmenia.protocol;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.valmenia.dybsn.R;

/**
 * A dialog with a title, a message and two buttons; its views come from the layout given to
 * setContentView, which must be set before the texts and listeners.
 */
public class CommonDialog extends Dialog {
    private TextView titleView;
    private TextView messageView;
    private Button yesButton;
    private Button noButton;

    public interface yesButtonOnclickListener {
        void onYesClick();
    }

    public interface noButtonOnclickListener {
        void onNoClick();
    }

    public CommonDialog(Context context) {
        super(context);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);
        yesButton = findViewById(R.id.yes);
        noButton = findViewById(R.id.no);
    }

    @Override
    public void setTitle(CharSequence title) {
        // This replaces Dialog's window title: the text goes into the layout's title view instead.
        titleView.setText(title);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setYesOnclickListener(String text, yesButtonOnclickListener listener) {
        yesButton.setText(text);
        // The listener is read when the click happens, so a null listener throws only then.
        yesButton.setOnClickListener(v -> listener.onYesClick());
    }

    public void setNoOnclickListener(String text, noButtonOnclickListener listener) {
        noButton.setText(text);
        noButton.setOnClickListener(v -> listener.onNoClick());
    }
}
