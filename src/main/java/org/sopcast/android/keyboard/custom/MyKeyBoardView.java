/*
 * The constructor builds a grid of key views, one for each character of KEYS followed by delete
 * and clear, and tags each view with the text it stands for. A click reads that tag, edits the
 * bound EditText, then reports the tag to the listener. setEditText must be called before any
 * click, because onClick uses both fields.
 */
package org.sopcast.android.keyboard.custom;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import com.studio.pandabin.R;

/**
 * On-screen keyboard for the D-pad: letter and digit keys, delete and clear. Each key types into
 * the EditText it is given, then tells the listener which key it was.
 */
public class MyKeyBoardView extends GridLayout implements View.OnClickListener {
    public static final String KEYS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    public static final String DELETE = "DELETE";
    public static final String CLEAR = "CLEAR";
    public EditText editText;
    public OnKeyInputListener listener;

    public interface OnKeyInputListener {
        void onKeyInput(String s);
    }

    public MyKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < KEYS.length(); i++) {
            // substring(i, i + 1) yields one-character strings, so label and tag are the same
            // letter or digit; 26 letters and 10 digits make 36 keys.
            addKey(KEYS.substring(i, i + 1), KEYS.substring(i, i + 1));
        }
        addKey(context.getString(R.string.key_delete), DELETE);
        addKey(context.getString(R.string.key_clear), CLEAR);
    }

    public void addKey(String label, String input) {
        TextView key = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.keyboard_key, this, false);
        key.setText(label);
        // onClick goes by the tag rather than the label, so translated labels for delete and clear
        // still match DELETE and CLEAR.
        key.setTag(input);
        key.setOnClickListener(this);
        addView(key);
    }

    public void setEditText(EditText editText, OnKeyInputListener listener) {
        this.editText = editText;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        String input = (String) v.getTag();
        Editable text = editText.getText();
        if (DELETE.equals(input)) {
            if (text.length() > 0)
                text.delete(text.length() - 1, text.length());
        } else if (CLEAR.equals(input)) {
            text.clear();
        } else {
            text.append(input);
        }
        listener.onKeyInput(input);
    }
}
