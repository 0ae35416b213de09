/*
 * Checks that the user can rebuild the wallet's mnemonic in its exact order. The words from the
 * intent appear shuffled in selectTagView. Tapping one disables it and appends a copy to
 * inputTagView. Tapping an input tag removes it and re-enables the selection view recorded for it
 * in selectedTagViews. Next compares the input with mnemonicWords index by index. On a match, a
 * dialog that cannot be cancelled offers to clear the account's strRandom, store the account and
 * post an AddressHolder event. Either button then finishes the activity.
 */
package com.mitaren.becwallet.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import bec.wallet.app.R;

import butterknife.InjectView;
import butterknife.OnClick;

import com.mitaren.becwallet.app.App;
import com.mitaren.becwallet.app.BaseTitleActivity;
import com.mitaren.becwallet.app.model.AddressHolder;
import com.mitaren.storage.bean.WalletAccount;
import com.mitaren.util.ViewUtil;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigText;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.TextParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import me.kaede.tagview.TagView;
import me.kaede.tagview.OnTagClickListener;
import me.kaede.tagview.Tag;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class VerifyMnemonicActivity extends BaseTitleActivity {

    @InjectView(R.id.tag_verify_mnemonic_input)
    public TagView inputTagView;

    @InjectView(R.id.tag_verify_mnemonic_select)
    public TagView selectTagView;

    /**
     * The order received from the intent is the expected answer, and onNextButtonClicked compares
     * against it by index.
     */
    private List<String> mnemonicWords;

    private String walletAddress;

    /**
     * The "mnemonic" and "address" keys must match the keys onCreate reads.
     */
    public static void launch(Activity activity, String walletAddress , ArrayList<String> mnemonicWords) {
        Intent intent = new Intent(activity, VerifyMnemonicActivity.class);
        intent.putStringArrayListExtra("mnemonic", mnemonicWords);
        intent.putExtra("address", walletAddress);
        activity.startActivity(intent);
    }


    /**
     * Maps each input tag to the selection view that was tapped for it, so that view can be
     * enabled again when its copy is removed from the input, also when a word appears twice.
     */
    private HashMap<Tag , View> selectedTagViews = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_mnemonic);
        setTitle(R.string.backup_mnemonic_verify_title);

        Intent intent = this.getIntent();
        // finish() does not end onCreate by itself. The else branch is what keeps the setup code
        // from running.
        if (intent==null) {
            finish();
        }else {
            walletAddress = intent.getStringExtra("address");
            mnemonicWords = getIntent().getStringArrayListExtra("mnemonic");

            //初始化Select
            List<String> randomMnemonic = new ArrayList<>(mnemonicWords);
            // Only a copy is shuffled, so mnemonicWords keeps the order that the check needs.
            Collections.shuffle(randomMnemonic);
            for (String word : randomMnemonic) {
                Tag tag = new Tag(word);
                tag.tagTextSize = 16;
                tag.tagTextColor = getResources().getColor(R.color.fontBlack);
                tag.background = getResources().getDrawable(R.color.bgWhite);
                tag.layoutColor = getResources().getColor(R.color.bgWhite);
                tag.layoutColorPress = getResources().getColor(R.color.bgGary);
                selectTagView.addTag(tag);
            }
            // selectTagListener is a field initializer, so it is already set when onCreate runs.
            selectTagView.setOnTagClickListener(selectTagListener);


            //初始化Input
            inputTagView.addTags(new String[0]);

            inputTagView.setOnTagClickListener(new OnTagClickListener() {
                @Override
                public void onTagClick(int position, Tag tag, View tagView, TextView contentText) {
                    // The tag is removed by position first. The tapped Tag object is then used as
                    // the key to find the selection view to restore.
                    inputTagView.remove(position);

                    View selectedView = selectedTagViews.remove(tag);
                    // The result is null for an input tag that was not added through
                    // selectTagListener. In that case nothing is restored.
                    if (selectedView!=null) {
                        selectedView.setEnabled(true);
                        selectedView.setBackgroundColor(getResources().getColor(R.color.bgWhite));
                        // Undoes the brightBlue background and white text that selectTagListener
                        // applied, so the word looks selectable again.
                        TextView itemText = (TextView) selectedView.findViewById(R.id.tv_tag_item_contain);
                        itemText.setTextColor(getResources().getColor(R.color.fontBlack));
                    }
                }
            });
        }
    }

    /**
     * Marks the tapped view as chosen and disables it so it cannot be added twice. It then appends
     * a copy built from tag.text to the input.
     */
    private OnTagClickListener selectTagListener = new OnTagClickListener() {
        @Override
        public void onTagClick(int position, Tag tag, View tagView, TextView contentText) {
            //背景变色，字体变色，禁用后添加到 InputTagView

            tagView.setBackgroundColor(getResources().getColor(R.color.brightBlue));
            contentText.setTextColor(getResources().getColor(R.color.bgWhite));
            // While disabled, the view cannot add a second copy of its word. It is enabled again
            // only when that copy is removed from the input.
            tagView.setEnabled(false);

            Tag newTag = new Tag(tag.text);
            // The map holds this exact object. The input listener's remove(tag) finds it only when
            // TagView hands back the same instance.
            selectedTagViews.put(newTag , tagView);
            newTag.tagTextSize = 16;
            newTag.isDeletable = false;
            newTag.tagTextColor = getResources().getColor(R.color.fontBlack);
            newTag.background = getResources().getDrawable(R.color.bgWhite);
            inputTagView.addTag(newTag);
            inputTagView.invalidate();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the wrong-input message with 24dp padding on every side. The OK button has no listener
     * and only closes the dialog.
     */
    private void showErrorDialog() {
        CircleDialog.Builder dialogBuilder = new CircleDialog.Builder(this);
        dialogBuilder.setText(getString(R.string.backup_mnemonic_verify_dialog_error_input));
        dialogBuilder.configText(new ConfigText() {
            @Override
            public void onConfig(TextParams params) {
                int padding = ViewUtil.dpToPx(24);
                params.padding = new int[]{padding,padding,padding,padding};
            }
        });
        dialogBuilder.setPositive(getString(android.R.string.ok), null);
        dialogBuilder.configPositive(new ConfigButton() {
            @Override
            public void onConfig(ButtonParams params) {
                params.textSize = ViewUtil.dpToPx(16);
            }
        });
        dialogBuilder.show();
    }

    @Override
    public boolean useFullScreen() {
        return true;
    }

    @OnClick(R.id.btn_backup_mnemonic_next)
    public void onNextButtonClicked() {
        // Fewer input tags than words fails at once. For example, 12 words with 11 tags shows the
        // error.
        List<Tag> inputTags = inputTagView.getTags();
        if (inputTags==null || inputTags.size() <mnemonicWords.size()){
            showErrorDialog();
            return;
        }
        // Indexes mnemonicWords with the input's index. With words [a, b, c] and input [a, c, b],
        // the check fails at index 1.
        for (int i = 0;i< inputTags.size();i++) {
            Tag tag = inputTags.get(i);
            if(!tag.text.equals(mnemonicWords.get(i))){
                showErrorDialog();
                return;
            }
        }

        CircleDialog.Builder dialogBuilder = new CircleDialog.Builder(this);
        // Cannot be dismissed by back or by an outside tap, so the user must press one of the two
        // buttons, and both finish.
        dialogBuilder.setCanceledOnTouchOutside(false);
        dialogBuilder.setCancelable(false);
        dialogBuilder.configText(new ConfigText() {
            @Override
            public void onConfig(TextParams params) {
                params.textSize = ViewUtil.dpToPx(16);
                params.text = getString(R.string.backup_mnemonic_verify_dialog_remove_message);
                params.textColor = getResources().getColor(R.color.fontBlack);
                params.gravity = Gravity.LEFT;
                int padding = ViewUtil.dpToPx(24);
                params.padding = new int[]{padding,padding,padding,padding};
            }
        });
        dialogBuilder.setPositive(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing strRandom means UpdatePasswordActivity later skips re-encrypting this
                // account. The activity still finishes when no account matches the address.
                WalletAccount account = WalletAccount.findByAddress(walletAddress);
                if (account != null) {
                    account.strRandom = null;
                    App.boxFor(WalletAccount.class).put(account);
                    // Posts the account's address on the app event bus after the account has been
                    // put into its box.
                    App.getEventBus().post(new AddressHolder(account.walletAddress));
                }
                finish();
            }
        });
        dialogBuilder.configPositive(new ConfigButton() {
            @Override
            public void onConfig(ButtonParams params) {
                params.text = getString(android.R.string.ok);
                params.textSize = UIUtil.dip2px(VerifyMnemonicActivity.this, 16.0);
                params.textColor = getResources().getColor(R.color.brightBlue);
            }
        });
        // Cancel finishes without touching the account, so strRandom keeps its value.
        dialogBuilder.setNegative(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialogBuilder.configNegative(new ConfigButton() {
            @Override
            public void onConfig(ButtonParams params) {
                params.textSize = UIUtil.dip2px(VerifyMnemonicActivity.this, 16.0);
                params.text = getString(android.R.string.cancel);
                params.textColor = getResources().getColor(R.color.fontGrey);
            }
        });
        dialogBuilder.show();
    }
}
