/*
 * Detail screen for one token of one wallet: its balance, its value in the chosen currency, a
 * two-line chart of balance and value history, and the token's transaction list. onCreate resolves
 * the wallet and token from intent extras and closes if either is missing. onStart reloads the
 * token, starts block-height polling on the worker handler (stopped in onStop), and requests
 * balance history and the transaction list. Network replies are converted from wei to ether,
 * stored transactions are merged into the token, and all view updates are posted to the main
 * handler. Posted work checks isFinishing and the adapter, which onDestroy clears, so late replies
 * do nothing.
 */
package com.mitaren.becwallet.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import bec.wallet.app.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.mitaren.becwallet.AbstractWallet;
import com.mitaren.becwallet.app.AppConstants;
import com.mitaren.becwallet.app.BaseTitleActivity;
import com.mitaren.becwallet.app.adapter.Record;
import com.mitaren.becwallet.app.adapter.TransferRecordAdapter;
import com.mitaren.becwallet.app.manager.RateUtils;
import com.mitaren.becwallet.app.log.AppLogger;
import com.mitaren.becwallet.keystore.EthClient;
import com.mitaren.http.api.WalletApi;
import com.mitaren.http.bean.AmountsResponse;
import com.mitaren.http.bean.TransactionBean;
import com.mitaren.http.bean.TransactionListBean;
import com.mitaren.http.bean.WToken;
import com.mitaren.http.net.ApiClient;
import com.mitaren.storage.bean.KVBean;
import com.mitaren.storage.bean.Token;
import com.mitaren.storage.bean.WalletAccount;
import com.mitaren.thread.ThreadHelper;
import com.mitaren.util.TextUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.formatter.SimpleAxisValueFormatter;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONStringer;
import org.web3j.utils.Convert;

public class TokenDetailActivity extends BaseTitleActivity {
    public static void start(Context context, String address, String tokenSymbol) {
        Intent intent = new Intent(context, TokenDetailActivity.class);
        intent.putExtra("EXT_WALLET_ADDRESS", address);
        intent.putExtra("EXT_TOKEN_SYMBOL", tokenSymbol);
        context.startActivity(intent);
    }

    private LineChartView chartView;
    private TransferRecordAdapter adapter;

    private WalletAccount walletAccount;
    /**
     * Replaced by the symbol from the intent extra in onCreate; loadToken looks the token up by
     * it.
     */
    private String tokenSymbol = "";
    private Token token;

    /**
     * Holds the latest block number read in refresh on the worker thread; the posted main-thread
     * runnable passes it to the adapter.
     */
    private long cachedBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        walletAccount = WalletAccount.findByAddress(intent.getStringExtra("EXT_WALLET_ADDRESS"));
        if (walletAccount == null) {
            finish();
            return;
        }

        tokenSymbol = intent.getStringExtra("EXT_TOKEN_SYMBOL");
        loadToken();
        if (token == null || token.token == null) {
            finish();
            return;
        }

        adapter = new TransferRecordAdapter(this);
        adapter.setTokenSymbol(walletAccount.walletAddress);

        setContentView(R.layout.activity_token_detail);
        chartView = (LineChartView) findViewById(R.id.token_detail_chart);

        RecyclerView rv = (RecyclerView) findViewById(R.id.token_detail_list);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rv.setAdapter(adapter);

        setTitle(token.symbol);

        double amount = 0.0d;
        double valueRmb = 0.0d;
        if (token != null && token.balance != null) {
            // Balance is stored in wei; converting to ether divides by 10^18, so
            // 1500000000000000000 wei shows as 1.5.
            amount = Convert.fromWei(token.balance.toString(10), Convert.Unit.ETHER).doubleValue();

            if (token.priceBean != null) {
                // Value = USD price × amount × USD-to-currency rate; e.g. price 2, amount 1.5 and
                // rate 7 give 21. The currency comes from the stored "currency_unit" setting, else
                // the app's default code.
                double v = token.priceBean.last_usd;
                double rate = RateUtils.getRate("USD", KVBean.getString("currency_unit", AppConstants.Currency.getCurrencyCode()));
                valueRmb = v * amount * rate;
            }
        }

        ((TextView)findViewById(R.id.token_detail_amount)).setText(String.valueOf(amount));
        ((TextView)findViewById(R.id.token_detail_value)).setText(
                String.format(getResources().getString(R.string.approximate_unit_values_fmt),
                        RateUtils.currencySymbol(), valueRmb));

        findViewById(R.id.token_detail_bt_transferout).setOnClickListener(buttonClickListener);
        findViewById(R.id.token_detail_bt_receive).setOnClickListener(buttonClickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the adapter makes refresh and showTransactions return early for callbacks that
        // arrive after destroy.
        adapter = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels pending polls so the worker stops querying block numbers while the screen is not
        // visible.
        ThreadHelper.getWorkHandler().removeCallbacks(refreshRunnable);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Reloaded on each start so the screen reflects the stored token state; as in onCreate,
        // the screen closes when the token or its token data is gone.
        loadToken();
        if (token == null || token.token == null) {
            finish();
            return;
        }

        // Starts block-height polling; see refresh for the thread hand-off and the 10-second
        // repeat.
        refresh();

        WalletApi walletApi = ApiClient.getWalletApi();
        Map<String, String> params;
        {
            params = ApiClient.buildCommonParams();
            params.put("chain_addr", walletAccount.walletAddress);
            params.put("chain_type", (token.token == null) ? Integer.toString(2) : String.valueOf(token.token.chain_type));
            params.put("token_id", String.valueOf(token.token.tokenId));
            // The server history holds past balances in wei; each is converted to ether, and the
            // current balance is appended as the last point.
            walletApi.getBalanceHistory(params).enqueue(new Callback<AmountsResponse>() {
                @Override
                public void onResponse(Call<AmountsResponse> call, Response<AmountsResponse> response) {
                    final AmountsResponse resp = response.body();
                    // An HTTP error status leaves no body.
                    if (resp == null || !resp.isValid()) {
                        AppLogger.info("reqBalanceHistory: no data");
                        return;
                    }

                    ThreadHelper.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            int count = resp.amounts.size();
                            for (int i = 0; i < count; ++i) {
                                // The history values arrive as doubles in wei and are replaced in
                                // place by their ether values before charting.
                                BigDecimal wei = new BigDecimal(resp.amounts.get(i).doubleValue());
                                double eth = Convert.fromWei(wei, Convert.Unit.ETHER).doubleValue();
                                resp.amounts.set(i, eth);
                            }

                            if (token != null && token.balance != null) {
                                BigInteger wei = token.balance;
                                double eth = Convert.fromWei(wei.toString(10), Convert.Unit.ETHER).doubleValue();
                                // The chart therefore ends at the present balance; drawChart gives
                                // this last point a blank date label.
                                resp.amounts.add(eth);
                            }

                            drawChart(resp.amounts);
                        }
                    });
                }

                @Override
                public void onFailure(Call<AmountsResponse> call, Throwable t) {
                    AppLogger.debug(t);
                }
            });
        }

        // Transactions already stored on the token are shown at once, before the network reply.
        showTransactions(token.getTransactions());

        {
            params = ApiClient.buildCommonParams();
            params.put("chain_addr", walletAccount.walletAddress);
            params.put("chain_type", (token.token == null) ? Integer.toString(2) : String.valueOf(token.token.chain_type));
            params.put("limit", String.valueOf(100));
            params.put("token_id_list", String.valueOf(token.token.tokenId));
            walletApi.getTransactionList(params).enqueue(new Callback<TransactionListBean>() {
                @Override
                public void onResponse(Call<TransactionListBean> call, Response<TransactionListBean> response) {
                    final TransactionListBean resp = response.body();
                    if (resp == null || !resp.isValid()) {
                        AppLogger.info("reqTransactionList: no data");
                        return;
                    }

                    // Replies are persisted and merged into the token before the redraw is posted,
                    // so the redraw lists both old and new entries.
                    TransactionBean.saveOrUpdateAll(resp.transactions);
                    token.addTransactions(resp.transactions);
                    ThreadHelper.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            showTransactions(token.getTransactions());
                        }
                    });
                }

                @Override
                public void onFailure(Call<TransactionListBean> call, Throwable t) {
                    AppLogger.debug(t);
                }
            });
        }
    }

    /**
     * Reads the token for tokenSymbol from the wallet account; the result can be null and callers
     * close the screen then.
     */
    private void loadToken() {
        token = walletAccount.findToken(tokenSymbol, true);
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    /**
     * Runs in two phases: called on the main thread, it only queues itself on the worker handler;
     * on the worker it queries the block number and posts the result back.
     */
    private void refresh() {
        // Called on the main thread: move the work to the worker handler
        if (ThreadHelper.getMainHandler().getLooper().getThread().getId() == Thread.currentThread().getId()) {
            // Removing before posting keeps a single queued poll when onStart runs again.
            ThreadHelper.getWorkHandler().removeCallbacks(refreshRunnable);
            ThreadHelper.getWorkHandler().post(refreshRunnable);
            return;
        }

        if (isFinishing() || adapter == null) {
            return;
        }


        // Query the latest block number
        EthClient client = AbstractWallet.getInstance(this, null).getEthClient(walletAccount.walletAddress);
        BigInteger blockHeight = null;
        try {
            // A failed query leaves blockHeight null; the next poll is then scheduled here.
            blockHeight = client.getBlockNumber();
        } catch (Exception ex) {
        }

        if (blockHeight != null) {
            // Only this worker step writes the field; the main-thread runnable posted next reads
            // it.
            cachedBalance = blockHeight.longValue();

            ThreadHelper.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing() || adapter == null) {
                        return;
                    }

                    adapter.setBlockHeight(cachedBalance);
                    adapter.notifyDataSetChanged();

                    // The next poll is scheduled 10000 ms after the views are updated, so polls
                    // run one after another rather than overlapping.
                    ThreadHelper.getWorkHandler().postDelayed(refreshRunnable, 10000);
                }
            });
        } else {
            ThreadHelper.getWorkHandler().postDelayed(refreshRunnable, 10000);
        }
    }

    /**
     * Formats right-axis labels by mapping a drawn height back to a currency value, with a fixed
     * number of decimals.
     */
    private static class ChartValueFormatter extends SimpleAxisValueFormatter
    {
        private float scale, offset;
        private int digits;

        public ChartValueFormatter(float scale, float offset, int digits) {
            this.scale = scale;
            this.offset = offset;
            this.digits = digits;
        }

        @Override
        public int formatValueForAutoGeneratedAxis(char[] formattedValue, float value, int autoDecimalDigits) {
            // Inverse of the transform in computeChartLines: with scale 0.02 and offset 0, a drawn
            // height of 2 is labelled 100.
            value = (value + offset) / scale;
            return super.formatValueForAutoGeneratedAxis(formattedValue, value, digits);
        }
    }

    /**
     * Charts one point per amount on the main thread: a balance line and a currency-value line
     * scaled to the same height, with date labels on the X axis.
     */
    public void drawChart(List<Double> amounts) {
        if (isFinishing()) {
            return;
        }

        final double usdRatio;

        if (token != null && token.priceBean != null) {
            double usd = token.priceBean.last_usd;
            double rate = RateUtils.getRate("USD", KVBean.getString("currency_unit", AppConstants.Currency.getCurrencyCode()));
            usdRatio = usd * rate;
        } else {
            // Without a price the value line is all zeros, and computeChartLines then falls back
            // to a ratio of 1.
            usdRatio = 0.0d;
        }

        ArrayList<Line> lines = new ArrayList<>();

        int count = amounts.size();

        ArrayList<AxisValue> axes = new ArrayList<>();
        ArrayList<PointValue> data = new ArrayList<>();
        ArrayList<PointValue> usdData = new ArrayList<>();

        double[] amtvals = new double[count];
        double[] usdvals = new double[count];

        Date now = new Date();
        Calendar cal = Calendar.getInstance();

        cal.setTime(now);
        // The calendar starts count - 1 days back, and each loop step adds a day first. With count
        // 3 the labels are yesterday and today, and the last point gets a blank label.
        cal.add(Calendar.DATE, -count + 1);

        SimpleDateFormat df = new SimpleDateFormat("MM/dd");
        int i = 0;
        for (; i < count - 1; ++i) {
            cal.add(Calendar.DATE, 1);
            String date = df.format(cal.getTime());
            axes.add(new AxisValue(i, date.toCharArray()));

            amtvals[i] = amounts.get(i).doubleValue();
            usdvals[i] = amounts.get(i).doubleValue() * usdRatio;
        }

        // After the loop i equals count - 1, so this fills the final point, which is the current
        // balance appended in onStart.
        axes.add(new AxisValue(i, new char[] { ' ' } ));
        amtvals[i] = amounts.get(i).doubleValue();
        usdvals[i] = usdRatio * amounts.get(i).doubleValue();

        Axis[] chartAxes = new Axis[2];
        computeChartLines(amtvals, usdvals, data, usdData, chartAxes);

        Resources res = getResources();
        lines.add(createLine(data, res.getColor(R.color.brightGreen)));
        lines.add(createLine(usdData, res.getColor(R.color.brightBlue)));

        LineChartData lineData = new LineChartData(lines);
        Axis axisX = new Axis(axes).setHasLines(true);
        Axis axisY0 = chartAxes[0];
        Axis axisY1 = chartAxes[1];
        axisX.setTextColor(res.getColor(R.color.fontGrey));
        axisY0.setTextColor(res.getColor(R.color.fontGrey));
        axisY1.setTextColor(res.getColor(R.color.fontGrey));
        lineData.setAxisXBottom(axisX);
        lineData.setAxisYLeft(axisY0);
        lineData.setAxisYRight(axisY1);

        chartView.setLineChartData(lineData);
    }

    /**
     * Finds the largest balance and the largest value. The value series is scaled by max / usdMax
     * so both peaks reach the same height, and the right axis gets a formatter that undoes the
     * scaling.
     */
    private void computeChartLines(double[] amounts, double[] usds, ArrayList<PointValue> amountTransformed, ArrayList<PointValue> usdTransformed, Axis[] axes) {
        int count = amounts.length;

        // Both maxima start at 0, so only positive values can raise them.
        double max = 0.0d;
        double usdMax = 0.0d;
        for (int i = 0; i < count; ++i) {
            if (amounts[i] > max) {
                max = amounts[i];
            }
            if (usds[i] > usdMax) {
                usdMax = usds[i];
            }
        }

        // Scale the value line so that both lines share the same height
        final float ratio;
        final float usdOffset;
        // Example: largest balance 4 and largest value 200 give ratio 0.02, so a value of 100 is
        // drawn at 2. usdOffset evaluates to 0 here.
        if (usdMax > 0.0d) {
            ratio = (float)(max / usdMax);
            usdOffset = (float)(ratio * 0.0 / 2.0);
        } else {
            ratio = 1.0f;
            usdOffset = 0.0f;
        }

        for (int i = 0; i < count; ++i) {
            amountTransformed.add(new PointValue(i, (float)amounts[i]));
            usdTransformed.add(new PointValue(i, (float)(usds[i] * ratio - usdOffset)));
        }

        // The left axis labels raw balances; the right axis shows values through
        // ChartValueFormatter with 2 decimals.
        axes[0] = new Axis().setMaxLabelChars(5).setInside(true);
        axes[1] = new Axis().setMaxLabelChars(8).setFormatter(new ChartValueFormatter(ratio, usdOffset, 2)).setInside(true);
    }

    /**
     * Straight, filled line of width 1 with no point markers or value labels.
     */
    private Line createLine(ArrayList<PointValue> points, int color) {
        Line line = new Line(points);
        line.setColor(color);
        line.setCubic(false);
        line.setFilled(true);
        line.setHasLabels(false);
        line.setHasLabelsOnlyForSelected(false);
        line.setHasLines(true);
        line.setHasPoints(false);
        line.setStrokeWidth(1);
        return line;
    }

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.token_detail_bt_transferout) {
                // Transfer passes this wallet and the token symbol; receive opens its screen with
                // no extras.
                TransferOutActivity.start(TokenDetailActivity.this, walletAccount.walletAddress, token.symbol);
            }
            else if (id == R.id.token_detail_bt_receive) {
                Intent intent = new Intent(TokenDetailActivity.this, TransferInActivity.class);
                startActivity(intent);
            }
        }
    };

    /**
     * Builds one Record per stored transaction and hands the whole list to the adapter; tx_type 2
     * gets a "+" amount prefix, any other type gets "-".
     */
    private void showTransactions(List<TransactionBean> transactions) {
        if (isFinishing() || adapter == null) {
            return;
        }

        List<Record> records = new ArrayList<>();
        WToken wToken = (token != null) ? token.token : null;

        for (TransactionBean tx : transactions) {
            String desc = TextUtil.formatDecimalWithSuffix(tx.tx_type == 2 ? "+ %s %s" : "- %s %s", tx.getValueAmount(), tx.token_unit);
            TransactionListItem item = new TransactionListItem(tx, desc);
            records.add(item);
        }

        adapter.setRecords(records, false);
    }

    /**
     * Adapts a TransactionBean to the Record interface the transfer adapter displays.
     */
    private static class TransactionListItem implements Record {
        private TransactionBean transaction;
        private long timestampMillis;
        private String amountText;

        public TransactionListItem(TransactionBean tx, String text) {
            transaction = tx;
            // Times are taken as seconds and converted to milliseconds; without a positive
            // timestamp the creation time is used, e.g. 1500 s becomes 1500000 ms.
            if (transaction.timestamp > 0) {
                timestampMillis = transaction.timestamp * 1000L;
            }
            else {
                timestampMillis = transaction.created_at * 1000L;
            }
            amountText = text;
        }

        @Override
        public boolean isComplete() {
            return transaction.tx_type == 2;
        }

        @Override
        public String getLabel() {
            // Type 2 shows the sender address, any other type shows the recipient.
            return isComplete() ? transaction.from : transaction.to;
        }

        @Override
        public long getCreatedAt() {
            return timestampMillis;
        }

        @Override
        public String getDescription() {
            return amountText;
        }

        @Override
        public int getStatus() {
            return transaction.status;
        }

        /**
         * Serializes the transaction to JSON; if serialization throws, the trace is printed and
         * whatever was written so far is returned.
         */
        @Override
        public String getReference() {
            JSONStringer sb = new JSONStringer();
            try {
                transaction.toJson(sb);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

            return sb.toString();
        }

        @Override
        public long getUpdatedAt() {
            // Returns the transaction's block_numbder field, not a time value.
            return transaction.block_numbder;
        }
    }
}
