/*
 * Shows the saved contacts in a vertical list and keeps it in step with the database. onCreate
 * loads every ContactBean once, then subscribes an ObjectBox query whose observer redraws the
 * list, or the empty view, on the main thread whenever the contact box changes. Started through
 * start with a positive request code, it acts as a picker: tapping a contact returns its wallet
 * address to the caller and closes. Otherwise tapping a contact opens it for editing, and the
 * title-bar button opens a blank add-contact screen. onDestroy cancels the subscription so the
 * observer stops touching these views.
 */
package com.mitaren.becwallet.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bec.wallet.app.R;

import com.mitaren.becwallet.app.App;
import com.mitaren.becwallet.app.BaseTitleActivity;
import com.mitaren.becwallet.app.adapter.ContactAdapter;
import com.mitaren.becwallet.app.view.EmptyLayout;
import com.mitaren.storage.bean.ContactBean;

import io.objectbox.android.AndroidScheduler;
import io.objectbox.query.Query;
import io.objectbox.reactive.DataObserver;
import io.objectbox.reactive.DataSubscription;

import java.util.List;

public class ContactActivity extends BaseTitleActivity implements View.OnClickListener{

	private EmptyLayout emptyLayout;
	private RecyclerView recyclerView;
	private ContactAdapter contactAdapter;

	private Query<ContactBean> contactQuery;
	private DataSubscription contactsSubscription;
	private List<ContactBean> contacts;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		setTitle(R.string.contact);

		emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
		emptyLayout.setImageIcon(R.drawable.img_no_people);
		emptyLayout.setMessage(R.string.non_contact);

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		contactAdapter = new ContactAdapter();
		// The edit listener is set first as the default; in picker mode the block below replaces
		// it, so only one listener is in effect.
		contactAdapter.setClickListener(contactClickListener);
		// 如果为选择联系人模式
		if (getIntent().getIntExtra("EXT_REQUEST_CODE", -1) > 0) {
			contactAdapter.setClickListener(new ContactAdapter.OnContactClickListener() {
				@Override
				public void onContactClick(ContactBean contactBean) {
					Intent dataIntent = new Intent();
					dataIntent.putExtra("EXT_RETURN_CONTACT_ADDRESS", contactBean.walletAddr);
					setResult(RESULT_OK, dataIntent);
					finish();
				}
			}) ;
		}
		recyclerView.setAdapter(contactAdapter);

		contacts = ContactBean.loadAll();
		if (contacts != null && contacts.size() != 0) {
			contactAdapter.setContacts(contacts);
		}
		else {
			showEmptyState(true);
		}

		contactQuery = App.getInstance().getBoxStore().boxFor(ContactBean.class).query().build();
		// Callbacks are delivered on the main thread, which contactsObserver needs because it
		// changes view visibility and the adapter's data.
		contactsSubscription = contactQuery.subscribe().on(AndroidScheduler.mainThread()).observer(contactsObserver);
	}

	@Override
	protected View createRightButton(ViewGroup container)
	{
		TextView button = new TextView(this);
		button.setText(R.string.add);
		button.setTextColor(getResources().getColor(R.color.bgWhite));
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		button.setOnClickListener(this);

		return button;
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.titlebar_right :
			AddContactActivity.start(this, null);
			break;
		}
	}

	private void showEmptyState(boolean isEmpty)
	{
		recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
		emptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
	}

	private DataObserver<List<ContactBean>> contactsObserver = new DataObserver<List<ContactBean>>()
	{
		@Override
		public void onData(List<ContactBean> accounts)
		{
			// A null list and an empty list are handled alike: both hide the list and show the
			// placeholder.
			if (accounts != null && accounts.size() != 0) {
				showEmptyState(false);
				contactAdapter.setContacts(accounts);
			}
			else {
				showEmptyState(true);
			}
		}
	};

	private ContactAdapter.OnContactClickListener contactClickListener = new ContactAdapter.OnContactClickListener()
	{
		@Override
		public void onContactClick(ContactBean contactBean)
		{
			AddContactActivity.start(ContactActivity.this, contactBean);
		}
	};

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (contactsSubscription != null) {
			contactsSubscription.cancel();
		}
		contactsSubscription = null;
		// Not closed here: a publish already queued on ObjectBox's thread would run on the closed query
		// and crash natively. The garbage collector closes it once nothing refers to it.
		contactQuery = null;
	}

	public static void start(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, ContactActivity.class);
		// A request code of zero or below starts the screen plainly, with no result expected and
		// no picker extra, so tapping a contact edits it instead of returning it.
		if (requestCode > 0) {
			intent.putExtra("EXT_REQUEST_CODE", requestCode);
			activity.startActivityForResult(intent, requestCode);
		}
		else
			activity.startActivity(intent);
	}
}
