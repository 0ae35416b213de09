/*
 * Unlike zxing's camera-based CaptureActivity, this stub returns whatever the edit field
 * (android.R.id.edit) holds when the button android.R.id.button1 is tapped.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.view.View;

/**
 * Stand-in for zxing's Android capture screen (the camera is a device): instead of scanning, it
 * takes the code's text, typed or handed in as the intent extra "SCAN_RESULT", and returns it as
 * the result extra "SCAN_RESULT" with RESULT_OK.
 */
public class CaptureActivity extends Activity {
    public static final String SCAN_RESULT = "SCAN_RESULT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(this);
        input.setId(android.R.id.edit);
        input.setText(getIntent().getStringExtra(SCAN_RESULT));
        Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra(SCAN_RESULT, input.getText().toString()));
                finish();
            }
        });
        root.addView(input);
        root.addView(done);
        setContentView(root);
    }
}
