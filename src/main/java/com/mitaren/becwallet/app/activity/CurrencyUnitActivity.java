/*
 * Lets the user choose CNY or USD as the display currency. On open it marks the unit stored under
 * currency_unit, falling back to the app's default currency code; tapping a row marks that unit
 * and saves it.
 */
package com.mitaren.becwallet.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import bec.wallet.app.R;

import com.mitaren.becwallet.app.AppConstants;
import com.mitaren.becwallet.app.BaseTitleActivity;
import com.mitaren.storage.bean.KVBean;

public class CurrencyUnitActivity extends BaseTitleActivity implements View.OnClickListener{

	private RelativeLayout layoutCny;
	private RelativeLayout layoutUsd;

	private View cnyCheck;
	private View usdCheck;

	@SuppressLint("WrongViewCast")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_currency_unit);
		setTitle(R.string.currencyUnit);

		layoutCny = (RelativeLayout) findViewById(R.id.layoutCNY);
		layoutUsd = (RelativeLayout) findViewById(R.id.layoutUSD);

		layoutCny.setOnClickListener(this);
		layoutUsd.setOnClickListener(this);

		cnyCheck = layoutCny.findViewById(R.id.vCNY);
		usdCheck = layoutUsd.findViewById(R.id.vUSD);
		// Passing false only marks the current unit without writing it back to storage.
		selectUnit(KVBean.getString("currency_unit", AppConstants.Currency.getCurrencyCode()), false);
	}

	private void selectUnit(String cUnit, boolean saved)
	{
		switch (cUnit) {
			case "CNY":
				cnyCheck.setVisibility(View.VISIBLE);
				usdCheck.setVisibility(View.GONE);
				break;
			case "USD":
				cnyCheck.setVisibility(View.GONE);
				usdCheck.setVisibility(View.VISIBLE);
				break;
			// Any other code leaves both marks as they were and, because of the early return,
			// saves nothing even when saved is true.
			default:
				return;
		}
		if (saved) {
			KVBean.putString("currency_unit", cUnit);
		}
	}

	public static void start(Activity activity)
	{
		Intent launcher = new Intent(activity, CurrencyUnitActivity.class);
		activity.startActivity(launcher);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.layoutCNY:
			selectUnit("CNY", true);
			break;
		case R.id.layoutUSD:
			selectUnit("USD", true);
			break;
		}
	}
}
