/*
 * Checks that getWebUrl builds a page address from a string id and the language saved under the
 * language key, falling back to the app language when none is saved.
 */
package com.mitaren.becwallet.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import bec.wallet.app.R;

import com.mitaren.storage.bean.KVBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppConstantsTest {

    @Test
    public void webPagesFollowTheSavedLanguageAndElseTheAppLanguage() {
        assertEquals("https://static.walletapp.example/en/examine/index.html",
                AppConstants.WebLinks.getWebUrl(R.string.riskTest));
        // A saved zh-Hans maps to the zh-cn folder, so the saved code is translated rather than
        // used as is.
        KVBean.putString("language", "zh-Hans");
        assertEquals("https://static.walletapp.example/zh-cn/support/what-mnemonic.html",
                AppConstants.WebLinks.getWebUrl(R.string.whatMnemonic));
        KVBean.putString("language", "en");
        assertEquals("https://static.walletapp.example/en/support/what-keystore.html",
                AppConstants.WebLinks.getWebUrl(R.string.whatKeystore));
        // A string id with no page gives null.
        assertNull(AppConstants.WebLinks.getWebUrl(R.string.justNow));
    }
}
