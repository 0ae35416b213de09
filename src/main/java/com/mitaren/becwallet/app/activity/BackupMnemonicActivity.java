/*
 * Shows a new wallet's mnemonic words as tags; on next, passes them with the address to
 * VerifyMnemonicActivity and closes. The words arrive as the "mnemonic_array" extra and the
 * address as "address"; a missing intent or an empty word array closes the screen at once. On
 * open, a reminder dialog appears that can only be left through its OK button.
 */
package com.mitaren.becwallet.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import bec.wallet.app.R;

import butterknife.InjectView;
import butterknife.OnClick;

import com.mitaren.becwallet.app.BaseTitleActivity;
import com.mitaren.util.ViewUtil;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigText;
import com.mylhyl.circledialog.callback.ConfigTitle;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.TextParams;
import com.mylhyl.circledialog.params.TitleParams;

import java.util.ArrayList;

import me.kaede.tagview.TagView;
import me.kaede.tagview.Tag;

public class BackupMnemonicActivity extends BaseTitleActivity {

    @Override
    public boolean useFullScreen() {
        return true;
    }

    public static void start(Activity activity, String address, String [] mnemonics) {
        Intent intent = new Intent(activity, BackupMnemonicActivity.class);
        intent.putExtra("mnemonic_array",mnemonics);
        intent.putExtra("address",address);

        activity.startActivity(intent);
    }

    @InjectView(R.id.tag_mnemonic)
    public TagView mnemonicTagView;

    private ArrayList<String> mnemonicWords = new ArrayList<>();
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mnemonic_backup);
        setTitle(R.string.backup_mnemonic_title);

        Intent intent = getIntent();
        // With no intent the screen finishes at once, before any view work.
        if(null == intent) {
            finish();
            return;
        }

        address = intent.getStringExtra("address");

        String[] mnemonicArray = getIntent().getStringArrayExtra("mnemonic_array");
        // With no words there is nothing to show, so the screen closes.
        if (null == mnemonicArray || mnemonicArray.length <= 0) {
            finish();
            return;
        }
        // The dialog is shown before the tags are built; it does not stop the rest of onCreate
        // from running.
        showBackupDialog();

        ArrayList<Tag> mnemonicTagList = new ArrayList<Tag>();
        // One tag per word, in the order received, each with the same text size, colour and
        // background.
        for (String mnemonicWord : mnemonicArray) {
            Tag tagItem = new Tag(mnemonicWord);
            tagItem.tagTextSize = 16;
            tagItem.tagTextColor = getResources().getColor(R.color.fontBlack);
            tagItem.background = getResources().getDrawable(R.color.bgGary);
            mnemonicTagList.add(tagItem);
        }

        mnemonicTagView.addTags(mnemonicTagList);
        // The words are also copied into the list that onNextClicked passes on to
        // VerifyMnemonicActivity.
        for (String mnemonicWord : mnemonicArray) {
            mnemonicWords.add(mnemonicWord);
        }

    }

    @OnClick(R.id.btn_backup_mnemonic_next)
    public void onNextClicked() {
        VerifyMnemonicActivity.launch(this, address, mnemonicWords);
        // Finishing here removes this screen from the back stack, so going back from verification
        // does not return to the word list.
        finish();
    }



    private void showBackupDialog() {

        CircleDialog.Builder builder = new CircleDialog.Builder(this);

        // Neither back nor an outside touch cancels the dialog, so only OK closes it.
        builder.setCancelable(false)
                .setCanceledOnTouchOutside(false)
        .setText(getString(R.string.backup_dialog_title))
        .configTitle(new ConfigTitle() {
            @Override
            public void onConfig(TitleParams param) {
                param.text = getString(R.string.backup_dialog_title);
                param.textSize = ViewUtil.dpToPx(18);
                param.textColor = getResources().getColor(R.color.fontBlack);
            }
        })
        .configText(new ConfigText() {

            @Override
            public void onConfig(TextParams param) {
                int marginPad = ViewUtil.dpToPx(28);
                param.padding = new int[]{0,0,0,0};
                // Indices 0, 2 and 3 get 28dp of padding; index 1 stays 0.
                param.padding[0] = marginPad;
                param.padding[2] = marginPad;
                param.padding[3] = marginPad;
                param.gravity = Gravity.LEFT;
                param.text = getString(R.string.backup_dialog_message);
                param.textColor = getResources().getColor(R.color.fontBlack);
            }
        })

        .configPositive(new ConfigButton() {
            @Override
            public void onConfig(ButtonParams param) {
                param.textSize = ViewUtil.dpToPx(16);
                param.textColor = getResources().getColor(R.color.brightBlue);
                param.text = getString(android.R.string.ok);
            }
        })
        .show();


    }
}
