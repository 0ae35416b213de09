/*
 * Covers the contact list, its picker mode and the add and edit screen, all launched from a bare
 * host Activity. The list is fed by a live ObjectBox query, so listOf idles the main looper until
 * the expected count arrives; contacts are written straight through ContactBean to drive it. The
 * address scan goes through CaptureActivity, whose result is handed back with receiveResult.
 */
package com.mitaren.becwallet.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import bec.wallet.app.R;

import com.google.zxing.client.android.CaptureActivity;
import com.mitaren.storage.bean.ContactBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {
  private static final String ANN = "0x2b5ad5c4795c026514f8317c7a215e218dccd6cf";
  private static final String BOB = "0x6813eb9362372eef6200f3b1dbc3f819671cba69";

  /**
   * A plain activity used only as the caller of ContactActivity.start, so started intents can be
   * read from its shadow.
   */
  private final Activity host = Robolectric.setupActivity(Activity.class);

  /**
   * A negative requestCode means the screen was started without a result; otherwise the intent is
   * read from startActivityForResult, though the code itself is not compared.
   */
  private <T extends Activity> T next(Class<T> type, int requestCode) {
    Intent intent = requestCode < 0 ? shadowOf(host).getNextStartedActivity()
        : shadowOf(host).getNextStartedActivityForResult().intent;
    assertEquals(type.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  /** Shows the list once ObjectBox's live query has delivered n contacts. */
  private RecyclerView listOf(ContactActivity activity, int n) throws InterruptedException {
    RecyclerView list = activity.findViewById(R.id.recyclerView);
    // Up to 100 rounds of 20 ms, about 2 seconds; idling the main looper lets posted query results
    // reach the adapter.
    for (int i = 0; i < 100 && list.getAdapter().getItemCount() != n; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(n, list.getAdapter().getItemCount());
    // A fixed 480 by 800 layout turns the rows into real children, so getChildAt works.
    list.measure(0, 0);
    list.layout(0, 0, 480, 800);
    return list;
  }

  @Test
  public void listFollowsTheStoreAndPicksARecipient() throws Exception {
    // Request code 200 opens the list as a picker for a result, and the empty layout shows until a
    // contact exists.
    ContactActivity.start(host, 200);
    ContactActivity picker = next(ContactActivity.class, 200);
    assertTrue(picker.findViewById(R.id.emptyLayout).isShown());

    ContactBean.save(new ContactBean("Ann", null, ANN, "", "ann@mail.org", ""));
    RecyclerView list = listOf(picker, 1);
    assertTrue(list.isShown());
    assertEquals(ANN, ((TextView) list.getChildAt(0).findViewById(R.id.txtAddr)).getText().toString());
    // Tapping a row in picker mode returns its address as EXT_RETURN_CONTACT_ADDRESS with
    // RESULT_OK and finishes.
    list.getChildAt(0).performClick();
    assertTrue(picker.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    assertEquals(ANN, shadowOf(picker).getResultIntent().getStringExtra("EXT_RETURN_CONTACT_ADDRESS"));
  }

  @Test
  public void addScreenChecksItsInputAndScansTheAddress() {
    // With request code 0 the list is started without a result, so a tapped row opens the contact
    // rather than returning it.
    ContactActivity.start(host, 0);
    ContactActivity contacts = next(ContactActivity.class, -1);
    contacts.findViewById(R.id.titlebar_right).performClick();
    AddContactActivity add = (AddContactActivity) Robolectric.buildActivity(AddContactActivity.class,
        shadowOf(contacts).getNextStartedActivity()).setup().get();
    Button finish = add.findViewById(R.id.btnFinish);
    EditText name = add.findViewById(R.id.editName), addr = add.findViewById(R.id.editAddr);
    EditText mail = add.findViewById(R.id.editMail);
    // Finish stays disabled until both name and address are non-empty; their format is checked on
    // click.
    assertFalse(finish.isEnabled());
    name.setText("Ann");
    assertFalse(finish.isEnabled());
    addr.setText("0x1234");
    assertTrue(finish.isEnabled());

    // Each case is an address, an email and the expected message name: a short address fails the
    // address check, and both a malformed and an empty email fail the email check.
    String[][] refused = {{"0x1234", "ann@mail.org", "please_input_wallet_address"},
        {ANN, "ann@mail", "please_input_vaild_email"}, {ANN, "", "please_input_vaild_email"}};
    for (String[] input : refused) {
      addr.setText(input[0]);
      mail.setText(input[1]);
      finish.performClick();
      int message = add.getResources().getIdentifier(input[2], "string", add.getPackageName());
      assertEquals(add.getString(message), ShadowToast.getTextOfLatestToast());
      assertFalse(add.isFinishing());
    }
    assertTrue(ContactBean.loadAll().isEmpty());
    name.setText("");
    assertFalse(finish.isEnabled());
    name.setText("Ann");

    // The scan button starts CaptureActivity for a result; typing into its edit field and
    // confirming makes that result, which receiveResult feeds back to fill the address.
    add.findViewById(R.id.imgScan).performClick();
    Intent scan = shadowOf(add).getNextStartedActivityForResult().intent;
    assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
    CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
    ((EditText) capture.findViewById(android.R.id.edit)).setText(BOB);
    capture.findViewById(android.R.id.button1).performClick();
    shadowOf(add).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    assertEquals(BOB, addr.getText().toString());

    mail.setText("ann@mail.org");
    finish.performClick();
    assertTrue(add.isFinishing());
    List<ContactBean> saved = ContactBean.loadAll();
    assertEquals(1, saved.size());
    assertEquals("Ann", saved.get(0).name);
    assertEquals(BOB, saved.get(0).walletAddr);
    // A new contact gets one of the head_N.png assets, with a single digit N, as its avatar.
    assertTrue(saved.get(0).avatar.matches("file:///android_asset/head_\\d\\.png"));
  }

  @Test
  public void aContactOpenedFromTheListIsEdited() throws Exception {
    ContactBean.save(new ContactBean("Ann", null, ANN, "123", "ann@mail.org", "friend"));
    ContactActivity.start(host, 0);
    RecyclerView list = listOf(next(ContactActivity.class, -1), 1);
    list.getChildAt(0).performClick();
    // Outside picker mode a tapped row starts AddContactActivity from the list's activity with the
    // contact loaded.
    AddContactActivity edit = (AddContactActivity) Robolectric.buildActivity(AddContactActivity.class,
        shadowOf((Activity) list.getContext()).getNextStartedActivity()).setup().get();
    Button save = edit.findViewById(R.id.btnFinish);
    // In edit mode the button reads save_contact and starts enabled, and fields such as memo are
    // filled from the stored contact.
    assertEquals(edit.getString(R.string.save_contact), save.getText().toString());
    assertTrue(save.isEnabled());
    assertEquals("friend", ((EditText) edit.findViewById(R.id.editMemo)).getText().toString());

    ((EditText) edit.findViewById(R.id.editName)).setText("Anna");
    ((EditText) edit.findViewById(R.id.editAddr)).setText(BOB);
    save.performClick();
    // Saving updates the same record: there is still one contact, with the new name and address
    // and the phone kept, and no toast is shown.
    List<ContactBean> saved = ContactBean.loadAll();
    assertEquals(1, saved.size());
    assertEquals("Anna", saved.get(0).name);
    assertEquals(BOB, saved.get(0).walletAddr);
    assertEquals("123", saved.get(0).phone);
    assertNull(ShadowToast.getLatestToast());
  }
}
