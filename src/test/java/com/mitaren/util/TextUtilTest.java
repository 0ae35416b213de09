/*
 * Exercises TextUtil's static helpers under Robolectric, which supplies working Android classes
 * such as SpannableString and a shadowed Activity that records the intents it starts. The tests
 * are independent except for one shared object: the amount test swaps the symbols of TextUtil's
 * static decimalFormat and puts the old ones back in a finally block, so later tests in the same
 * JVM still see the device locale.
 */
package com.mitaren.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.view.View;

import com.mitaren.becwallet.app.activity.WebActivity;
import com.mitaren.becwallet.app.view.WebLinkSpan;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextUtilTest {

    @Test
    public void lengthRangeIncludesBothEndsAndRejectsNull() {
        assertFalse(TextUtil.isLengthInRange(null, 1, 20, true));
        assertFalse(TextUtil.isLengthInRange("", 1, 20, false));
        assertTrue(TextUtil.isLengthInRange("a", 1, 20, false));
        // Both bounds are inclusive: with 8 and 20, lengths 8 and 20 pass while 7 and 21 fail.
        assertTrue(TextUtil.isLengthInRange("12345678", 8, 20, true));
        assertFalse(TextUtil.isLengthInRange("1234567", 8, 20, true));
        assertTrue(TextUtil.isLengthInRange("12345678901234567890", 8, 20, true));
        assertFalse(TextUtil.isLengthInRange("123456789012345678901", 8, 20, true));
    }

    @Test
    public void twoDaysAgoReadsAsDays() {
        // The timestamp lies 2 days plus one minute back (2 × 86,400,000 + 60,000 ms), and the
        // expected text drops the spare minute.
        assertEquals("2 days ago",
                TextUtil.formatRelativeTime(System.currentTimeMillis() - 2 * 86_400_000L - 60_000L));
    }

    @Test
    public void amountsLoseTrailingZerosWhereTheDecimalSeparatorIsAComma() throws Exception {
        // The format takes the device's locale when the class loads: here one with a comma.
        Field field = TextUtil.class.getDeclaredField("decimalFormat");
        // decimalFormat is private, so it is opened by reflection; get(null) works because the
        // field is static.
        field.setAccessible(true);
        DecimalFormat format = (DecimalFormat) field.get(null);
        DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
        // Locale.GERMANY symbols make the decimal separator a comma, so 1.5 must come out as "1,5"
        // rather than "1.5".
        format.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.GERMANY));
        try {
            assertEquals("1,5 ETH", TextUtil.formatAmountWithUnit(1.5, "ETH"));
        } finally {
            // Restoring in finally keeps a failed assertion from leaving the shared format on
            // German symbols for other tests.
            format.setDecimalFormatSymbols(symbols);
        }
    }

    @Test
    public void emailNeedsNameAtDomainDotTld() {
        // Dots and a plus in the name and a multi-level domain are accepted; a missing top-level
        // domain, a space or an empty name is rejected.
        assertTrue(TextUtil.isEmail("Ann.Lee+w@mail.example.com"));
        assertFalse(TextUtil.isEmail("ann@example"));
        assertFalse(TextUtil.isEmail("ann lee@example.com"));
        assertFalse(TextUtil.isEmail("@example.com"));
    }

    @Test
    public void agreementLinkCoversTheTermsNamesAndOpensTheTermsPage() {
        // setupActivity creates and resumes the Activity, so its shadow can record what the span's
        // click starts.
        Activity activity = Robolectric.setupActivity(Activity.class);
        SpannableString text = TextUtil.buildAgreementSpan(activity);
        // Takes the first WebLinkSpan, so the text must carry at least one span or indexing [0]
        // throws.
        WebLinkSpan span = text.getSpans(0, text.length(), WebLinkSpan.class)[0];
        assertEquals("User Service Agreement and Privacy Statement",
                text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        // Any View will do for the click; the span's target is then read from the shadow's next
        // started intent.
        span.onClick(new View(activity));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://static.walletapp.example/en/tos.html", started.getStringExtra("url"));
        // The link text says "and" while the page title passed to WebActivity says "&".
        assertEquals("User Service Agreement & Privacy Statement", started.getStringExtra("titleName"));
    }
}
