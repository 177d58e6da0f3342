package com.nd.hilauncherdev.myphone.myring.online;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Gives a TextView press feedback by changing its text colour: pressedColor on touch down,
 * normalColor on up or cancel.
 */
public final class TextColorTouchListener implements View.OnTouchListener {

    private int pressedColor = Color.WHITE;

    private int normalColor = Color.BLACK;

    public TextColorTouchListener(int normalColor) {
        this.normalColor = normalColor;
        // The constructor always sets the pressed colour to black, replacing the white default, so
        // only the normal colour can vary.
        this.pressedColor = Color.BLACK;
    }

    public final boolean onTouch(View view, MotionEvent me) {
        switch (me.getAction()) {
        case MotionEvent.ACTION_DOWN:
            ((TextView) view).setTextColor(pressedColor);
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            ((TextView) view).setTextColor(normalColor);
            break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
