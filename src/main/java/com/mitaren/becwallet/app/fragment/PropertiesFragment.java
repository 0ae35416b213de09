/*
 * Shows the assets screen for the current wallet: either a panel with its address, avatar, total
 * value and token list, or an empty panel offering to create or import a wallet when there is
 * none. refreshWalletPanels chooses the panel on create and on every start, then starts the load
 * chain loadFavoriteTokens, loadTokenBalances, loadPrices and showTokens; swipe-to-refresh reruns
 * the same chain. Balances are read on the work thread, while display and the end of the refresh
 * spinner are posted to the main handler. View fields are cleared in onDestroyView, so the loaders
 * check them for null before touching the screen.
 */
package com.mitaren.becwallet.app.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bec.wallet.app.R;

import com.mitaren.becwallet.app.App;
import com.mitaren.becwallet.app.AppConstants;
import com.mitaren.becwallet.app.BaseFragment;
import com.mitaren.becwallet.app.activity.AddNewFavActivity;
import com.mitaren.becwallet.app.activity.CreateWalletActivity;
import com.mitaren.becwallet.app.activity.ImportWalletActivity;
import com.mitaren.becwallet.app.activity.ManageWalletActivity;
import com.mitaren.becwallet.app.activity.TransferInActivity;
import com.mitaren.becwallet.app.activity.WebActivity;
import com.mitaren.becwallet.app.adapter.FavTokenAdapter;
import com.mitaren.becwallet.app.adapter.Token2;
import com.mitaren.becwallet.app.log.AppLogger;
import com.mitaren.becwallet.app.manager.RateUtils;
import com.mitaren.becwallet.keystore.EthClient;
import com.mitaren.becwallet.keystore.EthKeyStoreManager;
import com.mitaren.http.api.WalletApi;
import com.mitaren.http.bean.PriceBean;
import com.mitaren.http.bean.PriceListBean;
import com.mitaren.http.bean.WTokenListBean;
import com.mitaren.http.net.ApiCallback;
import com.mitaren.http.net.ApiClient;
import com.mitaren.storage.bean.KVBean;
import com.mitaren.storage.bean.Token;
import com.mitaren.storage.bean.WalletAccount;
import com.mitaren.thread.ThreadHelper;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.web3j.utils.Convert;

import retrofit2.Call;
import retrofit2.Response;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class PropertiesFragment extends BaseFragment {
    //子物件
	private ConstraintLayout walletPanel;
	private ConstraintLayout emptyPanel;
	/**
	 * Also serves as the loaders' check that the view still exists, since onDestroyView sets it to
	 * null.
	 */
	private FavTokenAdapter tokenAdapter;
    private SwipeRefreshLayout swipeContainer;

    private View dropdownWallets;
    private View plusButton;

   @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    final View rootView = inflater.inflate(R.layout.assets_fragment, container, false);

	    tokenAdapter = new FavTokenAdapter(getContext());

	    //搜集子物件
	    walletPanel = rootView.findViewById(R.id.properties_panel_wallet);
	    emptyPanel = rootView.findViewById(R.id.properties_panel_empty);
	    dropdownWallets = rootView.findViewById(R.id.properties_dropdown_wallets);
	    plusButton = rootView.findViewById(R.id.properties_bt_plus);
	    RecyclerView rv = rootView.findViewById(R.id.properties_list);
	    rv.setLayoutManager(new LinearLayoutManager(getContext()));
	    rv.setAdapter(tokenAdapter);

        swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.properties_swipe_container);
        swipeContainer.setOnRefreshListener(refreshListener);
        swipeContainer.setColorSchemeColors(getResources().getColor(R.color.brightBlue));

        // Listeners are bound before refreshWalletPanels, which binds the address and avatar again
        // when a wallet exists.
        bindClickListeners();
	   	refreshWalletPanels();

	    return rootView;
    }

    @Override
    public void onDestroyView() {
	    super.onDestroyView();

	    // Nulling these makes late callbacks from the network or the work thread return early
	    // instead of touching a destroyed view.
	    swipeContainer = null;
	    tokenAdapter = null;
	    walletPanel = null;
	    emptyPanel = null;
	    dropdownWallets = null;
	    plusButton = null;
    }

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so a wallet chosen, created or imported in another screen shows on
		// return.
		refreshWalletPanels();
	}

	private void showWalletDropdown(View v) {
	   final WalletAccount[] accounts = WalletAccount.findAll();
	   // With no wallets, there is nothing to choose and no popup is shown.
	   if (accounts.length == 0) return;

	    List<DropdownPopup.DropdownItem> items = new ArrayList<>();
	    for (int i = 0, count = accounts.length; i < count; i++) {
		    items.add(new WalletItem(accounts[i]));
	    }

	    DropdownPopup popup = new DropdownPopup(getContext());
	    // The popup items are built in the same order as accounts, so a selected position indexes
	    // straight back into the accounts array.
	    popup.setItems(items.toArray(new WalletItem[accounts.length]));
	    popup.setOnItemSelectedListener(new DropdownPopup.OnItemSelectedListener() {
		    @Override
		    public void onItemSelected(int position) {
			    WalletAccount act = accounts[position];
			    //更新当前钱包
			    WalletAccount.setCurrent(act);
			    //刷新title
			    TextView txt = (TextView) dropdownWallets.findViewById(R.id.properties_txt_wallet);
			    txt.setText(act.walletName);
			    //刷新当前钱包的属性列表
			    refreshWalletPanels();
		    }
	    });
	    popup.showAsDropDown(v, 0, 0);
    }

    private void showAddDropdown(View v) {
	    // Row order is the contract with the switch below: 0 adds an asset, 1 creates a wallet, 2
	    // imports one.
	    DropdownPopup.DropdownItem[] items = new DropdownPopup.DropdownItem[] {
			    new DropdownPopup.DropdownItem() {
				    @Override
				    public int getIconRes() {
					    return R.drawable.ic_asset;
				    }

				    @Override
				    public int getTextRes() {
					    return R.string.new_property;
				    }
			    },
			    new DropdownPopup.DropdownItem() {
				    @Override
				    public int getIconRes() {
					    return R.drawable.ic_wallet;
				    }

				    @Override
				    public int getTextRes() {
					    return R.string.create_wallet;
				    }
			    },
			    new DropdownPopup.DropdownItem() {
				    @Override
				    public int getIconRes() {
					    return R.drawable.ic_leadingin;
				    }

				    @Override
				    public int getTextRes() {
					    return R.string.wallet_create_import;
				    }
			    }
	    };

	    DropdownPopup popup = new DropdownPopup(getContext());
	    popup.setItems(items);
	    popup.setOnItemSelectedListener(new DropdownPopup.OnItemSelectedListener() {
		    @Override
		    public void onItemSelected(int position) {
			    switch (position) {
				    case 0: {
				    	//添加新资产
					    Intent intent = new Intent(getContext(), AddNewFavActivity.class);
					    startActivity(intent);
					    break;
				    }
				    case 1: {
					    //创建钱包
					    showCreateWalletPage();
					    break;
				    }
				    case 2: {
					    //导入钱包
					    showImportWalletPage();
					    break;
				    }
				    default:
					    break;
			    }
		    }
	    });
	    popup.showAsDropDown(v, 0, 0);
    }

    private void showCreateWalletPage() {
	    // Until the risk-test flag is stored as true (it defaults to false when absent), the
	    // risk-test web page is opened instead, with CreateWalletActivity passed along to
	    // WebActivity.
	    boolean b = KVBean.getBoolean("passRiskTest", false);
	    if (b) {
		    CreateWalletActivity.start(getActivity());
	    } else {
		    String title = getString(R.string.riskTest);
		    String url = AppConstants.WebLinks.getWebUrl(R.string.riskTest);
		    WebActivity.start(getActivity(), title, url, CreateWalletActivity.class);
	    }
    }

    private void showImportWalletPage() {
	    // Same gate as showCreateWalletPage, with ImportWalletActivity passed as the follow-on
	    // screen.
	    boolean b = KVBean.getBoolean("passRiskTest", false);
	    if (b) {
		    ImportWalletActivity.start(getActivity());
	    } else {
		    String title = getString(R.string.riskTest);
		    String url = AppConstants.WebLinks.getWebUrl(R.string.riskTest);
		    WebActivity.start(getActivity(), title, url, ImportWalletActivity.class);
	    }
    }

    private void loadFavoriteTokens() {
    	final WalletAccount act = getCurrentWallet();
    	if (act == null) {
    		stopRefreshing();
    		return;
	    }

	    // If the wallet already has favourite tokens, balances are loaded straight away on the
	    // work thread. If not, the server is first asked for the wallet's favourite tokens, which
	    // are stored before balances are loaded.
	    int c = act.getFavoriteTokenCount();
    	if (c > 0) {
    		//执行余额查询
		    ThreadHelper.getWorkHandler().post(new Runnable() {
			    @Override
			    public void run() {
				    loadTokenBalances(act);
			    }
		    });
	    } else {
	    	//执行常用资产查询
		    WalletApi api = ApiClient.getWalletApi();
		    Map<String, String> params = ApiClient.buildCommonParams();
		    params.put("chain_addr", act.walletAddress);

		    api.getFavoriteTokens(params).enqueue(new ApiCallback<WTokenListBean>() {
			    @Override
			    public void onSuccess(WTokenListBean responseValue, boolean hasCache) {
			    	// A false hasCache is logged as no data and only ends the refresh.
			    	if (!hasCache) {
					    AppLogger.info("reqFavoriteTokens: no data");
					    //结束刷新状态
					    stopRefreshing();
			    	} else {
			    		//添加数据
			    		if (act != null) {
						    // The fetched tokens are added to the wallet first, because
						    // loadTokenBalances reads them back through getFavoriteTokens.
						    act.addTokens(responseValue.tokens);
						    //执行查询余额操作
						    loadTokenBalances(act);
					    } else {
			    			//结束刷新状态
						    stopRefreshing();
					    }
					} //if (!hasCache) ... else ...
			    } //onSuccess

			    @Override
			    public void onError(Call<WTokenListBean> call, Throwable t, Response response, int errorCode) {
				    AppLogger.debug(errorCode);
				    //结束刷新状态
				    stopRefreshing();
			    } //onFailure
		    }) ;
		} //if (c > 0) ...else ...
    }

	/**
	 * Reads each favourite token's balance with synchronous client calls, one at a time, then
	 * posts the rest of the work to the main handler. A wallet with no favourite tokens just ends
	 * the refresh.
	 */
	private void loadTokenBalances(final WalletAccount act) {
		if (tokenAdapter == null) return;

		EthKeyStoreManager kstm = EthKeyStoreManager.getInstance(getContext(), null);
		EthClient ec = kstm.getEthClient(act.walletAddress);
		final Token[] tokens = act.getFavoriteTokens();
		//没有需要查询的地址则直接显示结果
		if (tokens.length == 0) {
			//结束刷新状态
			stopRefreshing();
			return;
		}

		StringBuilder sb = new StringBuilder();
		for (int i = 0, count = tokens.length; i < count; i++) {
			BigInteger bi = null;
			Token dt = tokens[i];
			// Tokens without an underlying token record are skipped and keep their previous
			// balance.
			if (dt.token == null) continue;

			try {
				// chain_type 2 with symbol ETH is read as the native coin through getBalance.
				// Every other token goes through getTokenBalance with its contract address and the
				// wallet address minus its first two characters, so an address written as 0x
				// followed by hex digits loses the 0x.
				if (dt.token.chain_type == 2
						&& "ETH".equals(dt.token.symbol)) {
					bi = ec.getBalance(act.walletAddress);
				} else {
					bi = ec.getTokenBalance(dt.token.address, act.walletAddress.substring(2));
				}
			} catch (Exception e) { //FIXME: 更好的方式处理这些异常
				e.printStackTrace();
			}

			if (bi != null) {
				dt.setBalance(bi);
				// Builds a comma-separated list of the symbols whose balance was just set; for
				// example, tokens ETH and ABC give "ETH,ABC".
				if (sb.length() > 0) sb.append(',');
				sb.append(dt.symbol);
			} //if (bi != null)
		}

		//最后显示结果
		final StringBuilder symbols = sb;
		ThreadHelper.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				// When no balance was fetched there is nothing to price, so the tokens are shown
				// with whatever values they already hold.
				if (symbols.length() > 0) {
					//根据symbol请求价格数据
					loadPrices(act, symbols.toString(), tokens);
				} else {
					//显示数据
					if (tokenAdapter != null) {
						showTokens(act, tokens);
						//结束刷新状态
						stopRefreshing();
					}
				} //if (symbols.length() > 0) ... else...
			} //run
		});
	}

	private void loadPrices(final WalletAccount act, String symbols, final Token[] tokens) {
		if (tokenAdapter == null) return;

		// One request fetches prices for all the symbols together.
		ApiClient.getMarketApi().getPrice(symbols).enqueue(new ApiCallback<PriceListBean>() {
			@Override
			public void onSuccess(PriceListBean responseValue, boolean hasCache) {
				if (!hasCache) {
					AppLogger.info("reqPrices: no data");
					//结束刷新状态
					stopRefreshing();
				} else {
					for (PriceBean bean : responseValue.prices) {
						// Each returned price is attached to the wallet's token whose symbol
						// matches the pair's base; a price for a token the wallet lacks is only
						// logged.
						Token dt = act.findToken(bean.pair.base, false);
						if (dt != null) {
							dt.setPriceBean(bean);
						} else {
							AppLogger.warn("got a price " + bean.pair.base + " but no token");
						}
					}

					// Both the display and stopRefreshing post to the main handler in this order,
					// so the list updates before the spinner stops.
					ThreadHelper.getMainHandler().post(new Runnable() {
						@Override
						public void run() {
							//显示数据
							showTokens(act, tokens);
						}
					});
					//结束刷新状态
					stopRefreshing();
				}
			}

			@Override
			public void onError(Call<PriceListBean> call, Throwable t,
			                         Response response, int errorCode) {
				AppLogger.debug(errorCode);
				//结束刷新状态
				stopRefreshing();
			}
		});
	}

	/**
	 * Writes views, and every caller in this class reaches it through the main handler. The total
	 * is the wallet's stored value, and every token is wrapped as a favourite TokenItem before it
	 * replaces the adapter's list.
	 */
	public void showTokens(WalletAccount act, Token[] tokens) {
		if (walletPanel == null) return;

		double totalValue = act.getTotalValueInCurrency();
		TextView txt = walletPanel.findViewById(R.id.properties_txt_values);
		txt.setText(String.format(this.getResources().getString(R.string.approximate_values_fmt),
		                          totalValue));

		//更新资产条目
		ArrayList<Token2> adapterTokens = new ArrayList<>();
		for (int i = 0; i < tokens.length; i++) {
			adapterTokens.add(new TokenItem(tokens[i], true));
		}
		tokenAdapter.updateTokens(adapterTokens, false);
	}

	private WalletAccount getCurrentWallet() {
		return WalletAccount.findCurrent();
	}

	private void bindClickListeners() {
		//切换当前钱包的下拉菜单按钮
		if (dropdownWallets != null) {
			dropdownWallets.setOnClickListener(clickListener);
		}

		//添加按钮
		if (plusButton != null) {
			plusButton.setOnClickListener(clickListener);
		}

		// Both panels must exist before their buttons are looked up: create and import live in the
		// empty panel, address and avatar in the wallet panel.
		if (walletPanel != null && emptyPanel != null) {
			View btn = emptyPanel.findViewById(R.id.properties_bt_create_layout);
			btn.setOnClickListener(clickListener);
			btn = emptyPanel.findViewById(R.id.properties_bt_import);
			btn.setOnClickListener(clickListener);
			btn = walletPanel.findViewById(R.id.properties_txt_address);
			btn.setOnClickListener(clickListener);
			btn = walletPanel.findViewById(R.id.properties_img_avatar);
			btn.setOnClickListener(clickListener);
		}
	}

	private void refreshWalletPanels() {
    	//如果钱包信息面板或者空资产面板为空，则不做进一步操作
		if (walletPanel == null || emptyPanel == null)
			return;

		//查找当前钱包，如果没有则显示空资产面板
		WalletAccount act = getCurrentWallet();
		// With no current wallet, the empty panel is shown, the wallet panel and dropdown are
		// hidden with INVISIBLE (so they keep their layout space), and the token list is cleared.
		if (act == null) {
			emptyPanel.setVisibility(View.VISIBLE);
			walletPanel.setVisibility(View.INVISIBLE);
			dropdownWallets.setVisibility(View.INVISIBLE);
			//清空资产条目
			tokenAdapter.updateTokens(null, false);
		} else {
			// The adapter gets the wallet address before any tokens are loaded for this wallet.
			tokenAdapter.setWalletAddress(act.walletAddress);

			emptyPanel.setVisibility(View.INVISIBLE);
			walletPanel.setVisibility(View.VISIBLE);
			dropdownWallets.setVisibility(View.VISIBLE);

			Resources res = getContext().getResources();

			String currencySymbol = RateUtils.currencySymbol();
			TextView txt = walletPanel.findViewById(R.id.properties_txt_dollars_label);
			// The label takes the currency symbol; the total shows the value stored now, which the
			// load started below may later replace through showTokens.
			txt.setText(String.format(res.getString(R.string.your_all_properties_dollars_fmt), currencySymbol));
			txt = walletPanel.findViewById(R.id.properties_txt_values);
			txt.setText(String.format(res.getString(R.string.approximate_values_fmt),
			                          act.getTotalValueInCurrency()));

			txt = walletPanel.findViewById(R.id.properties_txt_address);
			txt.setText(act.walletAddress);
			txt.setOnClickListener(clickListener);

			ImageView img = walletPanel.findViewById(R.id.properties_img_avatar);
			Glide.with(App.getInstance()).load(act.avatarPath).apply(RequestOptions.circleCropTransform()).into(img);
			img.setOnClickListener(clickListener);

			txt = dropdownWallets.findViewById(R.id.properties_txt_wallet);
			txt.setText(act.walletName);

			//请求当前钱包最新的资产数据
			loadFavoriteTokens();
		}
	}

	/**
	 * Posts to the main handler because it is reached from network callbacks and from the work
	 * thread. The null check covers a view destroyed in the meantime.
	 */
	private void stopRefreshing() {
		ThreadHelper.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				if (swipeContainer != null) {
					swipeContainer.setRefreshing(false);
				}
			}
		});
	}

	/**
	 * One listener handles all the screen's buttons, dispatched by view id; ids without a case are
	 * ignored.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.properties_txt_address: {
					Intent intent = new Intent(getContext(), TransferInActivity.class);
					startActivity(intent);
					break;
				}
				case R.id.properties_img_avatar: {
					ManageWalletActivity.start(getActivity());
					break;
				}
				case R.id.properties_dropdown_wallets:{
					showWalletDropdown(v);
					break;
				}

				case R.id.properties_bt_plus: {
					showAddDropdown(v);
					break;
				}

				case R.id.properties_bt_create_layout: {
					showCreateWalletPage();
					break;
				}

				case R.id.properties_bt_import: {
					showImportWalletPage();
					break;
				}

				default:
					break;
			}
		}
	}; //clickListener

	/**
	 * Swipe-to-refresh reruns only the load chain, not the panel choice made in
	 * refreshWalletPanels.
	 */
	private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			loadFavoriteTokens();
		}
	};

	/**
	 * Supplies only an avatar path, a title and the current flag. DropdownPopup therefore uses the
	 * large row layout for wallets and highlights the current one.
	 */
	private static class WalletItem extends DropdownPopup.DropdownItem {
		private WalletAccount account;

		public WalletItem(WalletAccount act) {
			this.account = act;
		}

		@Override
		public String getIconPath() {
			return account.avatarPath;
		}

		@Override
		public String getTitle() {
			return account.walletName;
		}

		//当前项高亮显示
		@Override
		public boolean isCurrent() {
			return account.isCurrent;
		}
	}

    private static class TokenItem implements Token2 {
		private Token token;
	    private double balance;
		private double fiatValue;
		private boolean selected; //是否显示

	    /**
	     * Converts the stored wei balance to ether and, when a price is present, multiplies it by
	     * the last USD price. For example, 1500000000000000000 wei gives 1.5, and at a price of
	     * 2.0 the fiat value is 3.0. With no price, fiatValue stays 0.
	     */
	    public TokenItem(Token t, boolean favorited) {
			token = t;
			selected = favorited;
			if (token != null && token.balance != null) {
				balance = Convert.fromWei(token.balance.toString(10), Convert.Unit.ETHER).doubleValue();
				if (token.priceBean != null) { //价格数据可能还没返回
					fiatValue = balance * token.priceBean.last_usd;
				}
			} else {
				balance = 0;
				fiatValue = 0;
			}
	    }

	    //////////Token2///////////
		@Override
		public String getIconUrl() { //从具体币种上获取图标
			if (token == null || token.token == null)
				return null;

			return token.token.icon_url;
		}

		@Override
		public String getSymbol() {
			return (token == null) ? null : token.symbol;
		}

		@Override
		public String getName() { //从具体币种上去描述
			return (token == null || token.token == null) ? null : token.token.description;
		}

		@Override
		public boolean isFavorite() {
			return selected;
		}

		@Override
		public void setFavorite(boolean favorite) {
			selected = favorite;
		}

		@Override
		public double getAmount() {
			return balance;
		}

		@Override
		public double getValue() { //对应美元的法币
			// The USD-based fiat value is multiplied by RateUtils' rate for USD and the saved
			// currency unit; when no unit is saved, the app's currency code is used.
			double rate = RateUtils.getRate("USD",
			 KVBean.getString("currency_unit",
				AppConstants.Currency.getCurrencyCode()));
			return fiatValue * rate;
		}

		@Override
		public String getKey() {
			return (token == null) ? null : token.symbol;
		}

		@Override
		public int getFavType() {
			// Falls back to fav type 2 when there is no token record.
			return (token == null || token.token == null)
			 ? 2
			 : token.token.fav_type;
		}
	}
}
