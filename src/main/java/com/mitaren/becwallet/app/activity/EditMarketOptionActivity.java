/*
 * Lets the user reorder the followed markets in a drag-sort list. The comma-separated market_focus
 * string, or a built-in default, is split into marketList, which the adapter works on, and onPause
 * writes the list back in its current order.
 */
package com.mitaren.becwallet.app.activity;

import android.os.Bundle;
import android.text.TextUtils;

import bec.wallet.app.R;

import butterknife.InjectView;

import com.mitaren.becwallet.app.BaseTitleActivity;
import com.mitaren.becwallet.app.adapter.MarketEditAdapter;
import com.mitaren.storage.bean.KVBean;
import com.mobeta.android.dslv.DragSortListView;

import java.util.LinkedList;

public class EditMarketOptionActivity extends BaseTitleActivity {

	@InjectView(R.id.list_edit_market) public DragSortListView dragListView;

	private MarketEditAdapter marketAdapter;
	private LinkedList<String> marketList = new LinkedList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_market);
		setTitle(R.string.market_edit_title);

		// Result code 13 is set before any user action, so the caller receives it however the
		// screen is closed.
		setResult(13);

		String marketOptions = KVBean.getString("market_focus", "OKEx:bch_usdt,Bitfinex:bch_usd,OKEx:etc_usdt,OKEx:eth_usdt,Kraken:eth_usd");
		String[] markets = marketOptions.split(",");
		for (String market : markets) {
			// Empty pieces are skipped, so the trailing comma written by buildMarketString never
			// yields an empty entry.
			if (TextUtils.isEmpty(market)) continue;
			marketList.add(market);
		}

		marketAdapter = new MarketEditAdapter();
		marketAdapter.setData(marketList);
		marketAdapter.setListView(dragListView);
	}

	private String buildMarketString()
	{
		StringBuilder options = new StringBuilder();
		for (String option : marketList)
		{
			// Every entry gets a trailing comma, for example [A, B] becomes "A,B,".
			options.append(option + ",");
		}
		return options.toString();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Saving in onPause keeps the new order whenever the screen is left, with no separate save
		// step.
		KVBean.putString("market_focus", buildMarketString());
	}
}
