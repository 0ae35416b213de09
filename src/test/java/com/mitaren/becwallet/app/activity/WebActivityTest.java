/*
 * Tests the risk page that CreateWalletActivity opens before import. riskPageFromCreate taps
 * import on a fresh create screen, checks that it finishes and starts WebActivity, and builds that
 * page. The page's WebViewClient is then driven directly with bec addresses to pass the test and
 * enter the wallet, or the skip button is tapped instead. KVBean's passRiskTest flag decides
 * whether a later create screen goes straight to import.
 */
package com.mitaren.becwallet.app.activity;

import static com.mitaren.becwallet.app.activity.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import bec.wallet.app.R;

import com.mitaren.storage.bean.KVBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The risk gate in front of create and import. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private static Intent next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Relies on passRiskTest being unset, so the tap routes to the risk page rather than import.
     */
    private static WebActivity riskPageFromCreate() {
        CreateWalletActivity create = Robolectric.buildActivity(CreateWalletActivity.class).setup().get();
        click(create.findViewById(R.id.btn_create_import_wallet));
        assertTrue(create.isFinishing());
        Intent intent = next(create);
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void passedTestIsStoredAndEntersTheWallet() {
        WebActivity page = riskPageFromCreate();
        WebView web = page.findViewById(R.id.webView);
        // The exam page is loaded at creation, in the en language.
        assertEquals("https://static.walletapp.example/en/examine/index.html", shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client is called directly, as the page would call it on navigating to this address.
        client.shouldOverrideUrlLoading(web, "bec://sendExamPass");
        assertTrue(KVBean.getBoolean("passRiskTest", false));
        // Passing only stores the flag; the page stays open until enterWallet.
        assertFalse(page.isFinishing());
        client.shouldOverrideUrlLoading(web, "bec://enterWallet");
        assertEquals(ImportWalletActivity.class.getName(), next(page).getComponent().getClassName());
        // Entering the wallet starts the import screen and finishes the risk page.
        assertTrue(page.isFinishing());

        // With the pass stored, the import button opens the import screen directly.
        CreateWalletActivity create = Robolectric.buildActivity(CreateWalletActivity.class).setup().get();
        click(create.findViewById(R.id.btn_create_import_wallet));
        assertEquals(ImportWalletActivity.class.getName(), next(create).getComponent().getClassName());
    }

    @Test
    public void skipOpensTheTargetWithoutPassing() {
        WebActivity page = riskPageFromCreate();
        click(page.findViewById(R.id.titlebar_right));
        assertEquals(ImportWalletActivity.class.getName(), next(page).getComponent().getClassName());
        assertTrue(page.isFinishing());
        // Skipping leaves passRiskTest unset.
        assertFalse(KVBean.getBoolean("passRiskTest", false));

        // A page without a create/import target has no skip button.
        Intent help = new Intent(page, WebActivity.class).putExtra("url", "https://static.walletapp.example/en/help.html");
        WebActivity helpPage = Robolectric.buildActivity(WebActivity.class, help).setup().get();
        // findViewById returns null, so the button is absent from the view tree, not just hidden.
        assertEquals(null, helpPage.findViewById(R.id.titlebar_right));
    }
}
