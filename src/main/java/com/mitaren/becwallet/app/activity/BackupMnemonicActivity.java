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
import com.e.a.a.c_2;
import com.e.a.a.d_2;
import com.e.a.b.g;

import java.util.ArrayList;

import me.kaede.tagview.TagView;
import me.kaede.tagview.f;

/**
 * Shows the mnemonic words as tags, then hands them to verification.
 */
public class BackupMnemonicActivity extends BaseTitleActivity {

    @Override
    public boolean useFullScreen() {
        return true;
    }

    /**
     * The array must be non-empty or the screen closes at once.
     */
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
        if(null == intent) {
            finish();
            return;
        }

        address = intent.getStringExtra("address");

        String[] mnemonicArray = getIntent().getStringArrayExtra("mnemonic_array");
        // A null or empty array closes the screen before any dialog is shown.
        if (null == mnemonicArray || mnemonicArray.length <= 0) {
            finish();
            return;
        }
        showBackupDialog();

        ArrayList<f> mnemonicTagList = new ArrayList<f>();
        for (String mnemonicWord : mnemonicArray) {
            f tagItem = new f(mnemonicWord);
            tagItem.d = 16;
            tagItem.c = getResources().getColor(R.color.fontBlack);
            tagItem.n = getResources().getDrawable(R.color.bgGary);
            mnemonicTagList.add(tagItem);
        }

        mnemonicTagView.a(mnemonicTagList);
        // Words are kept in their original order; this list is what verification receives.
        for (String mnemonicWord : mnemonicArray) {
            mnemonicWords.add(mnemonicWord);
        }

    }

    @OnClick(R.id.btn_backup_mnemonic_next)
    public void onNextClicked() {
        VerifyMnemonicActivity.launch(this, address, mnemonicWords);
        // Finished so going back from verification does not return to the words.
        finish();
    }



    private void showBackupDialog() {

        com.e.a.d_2.a_2 builder = new com.e.a.d_2.a_2(this);

        builder.b(false)
                .a(false)
        .b(getString(R.string.backup_dialog_title))
        .a(new d_2() {
            @Override
            public void a(g param) {
                param.a = getString(R.string.backup_dialog_title);
                param.c = ViewUtil.dpToPx(18);
                param.d = getResources().getColor(R.color.fontBlack);
            }
        })
        .a(new c_2() {

            @Override
            public void a(com.e.a.b.f param) {
                int marginPad = ViewUtil.dpToPx(28);
                // A fresh zeroed array, so index 1 stays 0 while the other three get the margin.
                param.a = new int[]{0,0,0,0};
                param.a[0] = marginPad;
                param.a[2] = marginPad;
                param.a[3] = marginPad;
                param.g = Gravity.LEFT;
                param.b = getString(R.string.backup_dialog_message);
                param.e = getResources().getColor(R.color.fontBlack);
            }
        })

        .a(new com.e.a.a.a_2() {
            @Override
            public void a(com.e.a.b.a_2 arg0) {
                arg0.c = ViewUtil.dpToPx(16);
                arg0.b = getResources().getColor(R.color.brightBlue);
                arg0.f = getString(android.R.string.ok);
            }
        })
        .b();


    }
}
