/*
 * Shows the personal menu screen and turns taps on its four entries into launches of the wallet
 * management, transaction list, message and contact screens. onCreateView inflates the layout and
 * registers the fragment itself as the click listener for each entry; onClick then picks the
 * screen by the tapped view's id.
 */
package com.mitaren.becwallet.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bec.wallet.app.R;

import com.mitaren.becwallet.app.BaseFragment;
import com.mitaren.becwallet.app.activity.ContactActivity;
import com.mitaren.becwallet.app.activity.ManageWalletActivity;
import com.mitaren.becwallet.app.activity.MessageBarActivity;
import com.mitaren.becwallet.app.activity.TransactionListActivity;

public class MeFragment extends BaseFragment implements View.OnClickListener {
    private TextView msgCountView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.me_fragment, container, false);

		//绑定点击时间
		rootView.findViewById(R.id.txtManageWallet).setOnClickListener(this);
		rootView.findViewById(R.id.txtTransactionList).setOnClickListener(this);
		rootView.findViewById(R.id.layoutMsgBar).setOnClickListener(this);
		rootView.findViewById(R.id.layoutLinkman).setOnClickListener(this);

		msgCountView = rootView.findViewById(R.id.txtMsgCount);

		return rootView;
	}

	@Override
	public void onClick(View v) {
		// Only the four ids registered in onCreateView reach a case; any other id falls through to
		// default and does nothing.
		switch (v.getId()) {
			case R.id.txtManageWallet: {
				ManageWalletActivity.start(getActivity());
				break;
			}

			case R.id.txtTransactionList: {
				TransactionListActivity.start(getActivity());
				break;
			}

			case R.id.layoutMsgBar: {
				MessageBarActivity.start(getActivity());
				break;
			}

			case R.id.layoutLinkman: {
                ContactActivity.start(getActivity(), 0);
				break;
			}

			default:
				break;
		} //switch (v.getId()) {}
	}
}
