/*
 * Shows a backup text with an icon, a title and a button label, all passed as extras by start, and
 * copies the text to the clipboard when the button is pressed.
 */
package com.mitaren.becwallet.app.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import bec.wallet.app.R;

import butterknife.OnClick;

import com.mitaren.becwallet.app.BaseTitleActivity;

public class BackupTextActivity extends BaseTitleActivity {

	@Override
	public boolean useFullScreen() {
		return true;
	}

	public static void start(Activity activity, String message, int imageResId, int buttonResId, int titleResId) {
		Intent intent = new Intent(activity, BackupTextActivity.class);
		intent.putExtra("message", message);
		intent.putExtra("btn_text", buttonResId);
		intent.putExtra("icon", imageResId);
		intent.putExtra("title", titleResId);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_backup_private);

		Intent intent = getIntent();
		// Title, icon and button label arrive as resource ids; the message arrives as a plain
		// string.
		setTitle(intent.getIntExtra("title", 0));

		ImageView icon = (ImageView) findViewById(R.id.image_backup_icon);
		icon.setImageResource(intent.getIntExtra("icon", 0));

		String doc = getIntent().getStringExtra("message");
		TextView text = (TextView) findViewById(R.id.text_backup_private_text);
		text.setText(doc);

		Button button = (Button) findViewById(R.id.btn_backup_copy);
		button.setText(intent.getIntExtra("btn_text",0));
	}

	@OnClick(R.id.btn_backup_copy)
	public void onCopyButtonClicked(Button button) {
		// The text is read from the intent again rather than from the text view.
		String doc = getIntent().getStringExtra("message");
		ClipboardManager clip = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setPrimaryClip(ClipData.newPlainText("label", doc));
		// After one copy the button shows the copied label and is disabled, so each screen
		// instance copies the text at most once.
		button.setText(R.string.backup_private_copy_already);
		button.setEnabled(false);
	}
}
