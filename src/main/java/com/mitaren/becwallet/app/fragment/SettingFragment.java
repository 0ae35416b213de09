/*
 * Shows the settings screen with rows for currency unit, language, help and about, each opening
 * its own screen, and labels the first two with the stored choices. It subscribes to the whole
 * KVBean box on the main thread; any change sets needsRefresh so the labels are reread on the next
 * onResume, and a change of saved language finishes the hosting activity. updateLabels does its
 * work only while needsRefresh is set, so the settings are reread once after creation and once
 * after each change.
 */
package com.mitaren.becwallet.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bec.wallet.app.R;

import com.mitaren.becwallet.app.App;
import com.mitaren.becwallet.app.AppConstants;
import com.mitaren.becwallet.app.BaseFragment;
import com.mitaren.becwallet.app.activity.AboutActivity;
import com.mitaren.becwallet.app.activity.CurrencyUnitActivity;
import com.mitaren.becwallet.app.activity.LanguageActivity;
import com.mitaren.becwallet.app.activity.WebActivity;
import com.mitaren.locale.LanguageHelper;
import com.mitaren.storage.bean.KVBean;

import io.objectbox.android.AndroidScheduler;
import io.objectbox.query.Query;
import io.objectbox.reactive.DataObserver;
import io.objectbox.reactive.DataSubscription;

import java.util.List;

public class SettingFragment extends BaseFragment implements View.OnClickListener {
	private TextView titleView;
	private TextView languageValue;
	private TextView currencyValue;

	private View currencyLayout;
	private View languageLayout;
	private View helpLayout;
	private View aboutLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.setting_fragment, container, false);

		//检索子控件
		titleView = (TextView) rootView.findViewById(R.id.titlebar_title);
		titleView.setText(R.string.setting);

		languageLayout = rootView.findViewById(R.id.layoutLangSetting);
		languageValue = (TextView) rootView.findViewById(R.id.txtLangValue);
		languageLayout.setOnClickListener(this);

		currencyLayout = rootView.findViewById(R.id.layoutCurrencyUnit);
		currencyValue = (TextView) rootView.findViewById(R.id.txtCurrencyValue);
		currencyLayout.setOnClickListener(this);

		helpLayout = rootView.findViewById(R.id.layoutHelpBar);
		helpLayout.setOnClickListener(this);

		aboutLayout = rootView.findViewById(R.id.layoutAboutUS);
		aboutLayout.setOnClickListener(this);

		//订阅KVBean的变化
		kvQuery = App.getInstance().getBoxStore().boxFor(KVBean.class)
		 .query()
		 .build();
		// dataObserver receives every KVBean list update through this subscription. One left by
		// an earlier view of this fragment is cancelled first; the last is cancelled in onDestroy.
		if (subscription != null) {
			subscription.cancel();
		}
		subscription = kvQuery.subscribe()
		 .on(AndroidScheduler.mainThread())
		 .observer(dataObserver);

		updateLabels();

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		updateLabels();
	}

	private void updateLabels() {
		// Skips the reads when nothing has changed since the last update.
		if (!needsRefresh)
			return;

		needsRefresh = false;

		///////////货币单位///////////
		String currencyUnit = KVBean.getString("currency_unit",
		 AppConstants.Currency.getCurrencyCode());
		// Only CNY and USD have labels; any other code leaves the text as it was.
		switch (currencyUnit) {
			case "CNY": {
				currencyValue.setText(R.string.setCNY);
				break;
			}

			case "USD": {
				currencyValue.setText(R.string.setUSD);
				break;
			}

			default:
				break;
		}

		///////////语言设置///////////
		savedLanguage = KVBean.getString("language",
		 LanguageHelper.getLanguageTag());
		switch (savedLanguage) {
			case "en": {
				languageValue.setText(R.string.En);
				break;
			}

			case "zh-Hans": {
				languageValue.setText(R.string.Zh);
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layoutCurrencyUnit:
				CurrencyUnitActivity.start(getActivity());
				break;
			case R.id.layoutLangSetting:
				LanguageActivity.start(getActivity());
				break;
			case R.id.layoutHelpBar: {
				final String url = AppConstants.WebLinks.getWebUrl(R.string.helpBar);
				// The helpBar string serves both as the page title and as the key for the web
				// link.
				WebActivity.start(getContext(), getString(R.string.helpBar), url);
				break;
			}
			case R.id.layoutAboutUS:
				AboutActivity.start(getActivity());
				break;
			default:
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		//取消订阅
		if (subscription != null) {
			subscription.cancel();
		}
		subscription = null;

		// Not closed here: a publish already queued on ObjectBox's thread would run on the closed query
		// and crash natively. The garbage collector closes it once nothing refers to it.
		kvQuery = null;
	}

	/**
	 * Starts true so that the first updateLabels call in onCreateView fills the labels.
	 */
	private boolean needsRefresh = true;
	private String savedLanguage;

	private DataSubscription subscription;
	private Query<KVBean> kvQuery;

	private DataObserver<List<KVBean>> dataObserver
	 = new DataObserver<List<KVBean>>() {
		@Override
		public void onData(List<KVBean> data) {
			// Labels are marked stale even when an unrelated key changed.
			needsRefresh = true;
			String lang = KVBean.getString("language",
			 LanguageHelper.getLanguageTag());
			// Compared ignoring case. For example, switching from en to zh-Hans finishes the
			// activity, while a currency change only marks the labels stale.
			if (!lang.equalsIgnoreCase(savedLanguage)) {
				getActivity().finish();
				//FIXME:进一步优化处理语言变更
			}
		}
	};
}
