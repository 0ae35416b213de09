/*
 * Shows the details of one transaction: amount, state, addresses, fee, memo, time, block and hash.
 * start passes the transaction as JSON together with a wallet address. onCreate parses them and
 * finishes when either is unusable. Each onStart shows a blocking progress dialog and asks the API
 * for that transaction by address, chain type and hash. A successful reply is saved locally,
 * inserted or updated by hash, and then shown. An error falls back to the parsed copy.
 * refreshDetails moves to the main thread and fills the amount line, then bindTransaction fills
 * the rest. Tapping the hash opens its Etherscan page in WebActivity.
 */
package com.mitaren.becwallet.app.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bec.wallet.app.R;

import butterknife.InjectView;

import com.mitaren.becwallet.app.BaseTitleActivity;
import com.mitaren.becwallet.app.log.AppLogger;
import com.mitaren.util.TextUtil;
import com.mitaren.util.ToastUtil;
import com.mitaren.http.api.WalletApi;
import com.mitaren.http.net.ApiCallback;
import com.mitaren.http.net.ApiClient;
import com.mitaren.http.bean.TransactionBean;
import com.mitaren.http.bean.TransactionResponseBean;
import com.mitaren.thread.ThreadHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class TransferDetailActivity extends BaseTitleActivity {
  /**
   * The extra keys must match the ones onCreate reads.
   */
  public static void start(Context context, String addr, String json) {
    Intent intent = new Intent(context, TransferDetailActivity.class);
    intent.putExtra("EXT_TRANSACTION_JSON", json);
    intent.putExtra("EXT_WALLET_ADDRESS", addr);
    context.startActivity(intent);
  }

  /**
   * Starts as the copy parsed from the intent. It is replaced by the server's copy when a query
   * succeeds.
   */
  private TransactionBean transaction = null;
  private String walletAddress;

  /**
   * The fields are public because TransferDetailActivity$$ViewInjector assigns them directly.
   */
  @InjectView(R.id.text_trans_detail_amount)
  public TextView amountTextView;

  @InjectView(R.id.text_trans_detail_state)
  public TextView stateTextView;

  @InjectView(R.id.text_t_detail_from_address)
  public TextView fromTextView;

  @InjectView(R.id.text_t_detail_to_address)
  public TextView toTextView;

  @InjectView(R.id.text_t_detail_alias)
  public TextView aliasView;

  @InjectView(R.id.text_t_detail_gas_price)
  public TextView feeTextView;

  @InjectView(R.id.text_t_detail_note)
  public TextView noteTextView;

  @InjectView(R.id.text_t_detail_timestamp)
  public TextView timestampTextView;

  @InjectView(R.id.text_t_detail_block)
  public TextView blockTextView;

  @InjectView(R.id.text_t_detail_tid)
  public TextView tidTextView;

  @InjectView(R.id.trans_detail_banner)
  public View banner;

  @InjectView(R.id.trans_detail_icon)
  public ImageView iconView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentViewNoTitlebar(R.layout.activity_trans_detail);
    setupTitlebar(null);
    findViewById(R.id.titlebar_layout).setBackgroundColor(
        getResources().getColor(R.color.brightBlue));
    setTitle(R.string.transfer_detail_title);

    Intent intent = getIntent();
    walletAddress = intent.getStringExtra("EXT_WALLET_ADDRESS");
    // A missing or malformed JSON extra throws here. The catch leaves transaction null, and the
    // check below then finishes the screen.
    try {
      transaction = TransactionBean.fromJson(new JSONObject(
          intent.getStringExtra("EXT_TRANSACTION_JSON")));
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (transaction == null || !transaction.isValid() ||
        TextUtils.isEmpty(walletAddress)) {
      finish();
      return;
    }

    // The underline marks the hash as the tappable link to the block explorer.
    tidTextView.setPaintFlags(tidTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    tidTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openEtherscan();
      }
    });
  }

  @Override
  protected void onStart() {
    super.onStart();

    // This runs in onStart, so the query repeats each time the screen becomes visible. The dialog
    // is indeterminate, and user cancel is turned off (the false argument).
    final ProgressDialog dialog = ProgressDialog.show(
        this, null,
        getResources().getString(R.string.fetching_transaction),
        true, false,
        new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialog) {
            finish();
          }
        });

    WalletApi clientApi = ApiClient.getWalletApi();
    Map<String, String> m = ApiClient.buildCommonParams();
    m.put("chain_addr", walletAddress);
    m.put("chain_type", String.valueOf(transaction.chain_type));
    m.put("tx_hash", String.valueOf(transaction.tx_hash));

    Call<TransactionResponseBean> call = clientApi.getTransactionShow(m);
    call.enqueue(new ApiCallback<TransactionResponseBean>() {
      @Override
      public void onSuccess(TransactionResponseBean result, boolean success) {
        dialog.dismiss();
        // When the call is not marked successful, the intent copy is kept. A successful reply with
        // a null transaction leads to the toast and finish below.
        if (success) {
          transaction = result.transaction;
        }
        if (transaction == null) {
          ToastUtil.showToast(R.string.failed_to_query_transaction);
          finish();
        } else {
          // Upsert by hash: an unseen transaction is saved, and a known one is updated from the
          // server copy.
          TransactionBean tb = TransactionBean.findByHash(transaction.tx_hash);
          if (tb == null) {
            transaction.save();
          } else {
            tb.updateFrom(transaction);
          }
          refreshDetails();
        }
      }

      @Override
      public void onError(Call<TransactionResponseBean> call,
          Throwable thr, Response response, int code) {
        AppLogger.debug(code);
        dialog.dismiss();
        // The intent copy passed isValid in onCreate, so here it is normally non-null and its data
        // is shown instead.
        if (transaction == null) {
          ToastUtil.showToast(R.string.failed_to_query_transaction);
          finish();
        } else {
          refreshDetails();
        }
      }
    });
  }

  private void refreshDetails() {
    // API callbacks may arrive off the main thread. Comparing thread ids decides whether this
    // method reposts itself to the main handler before touching views.
    if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
      ThreadHelper.getMainHandler().post(new Runnable() {
        @Override
        public void run() {
          refreshDetails();
        }
      });
      return;
    }

    // Skips binding once finish() has been called, for example after a failed query.
    if (isFinishing()) {
      return;
    }

    double value = transaction.getValueAmount();
    // tx_type 2 gets a plus sign and every other type a minus sign. The two %s take the value and
    // token_unit, so a value of 3 with unit X becomes "+ 3 X" or "- 3 X" as formatted by TextUtil.
    String fmt = transaction.tx_type == 2 ? "+ %s %s" : "- %s %s";
    amountTextView.setText(TextUtil.formatDecimalWithSuffix(
        fmt, value, transaction.token_unit));

    bindTransaction();
  }

  public void bindTransaction() {
    fromTextView.setText(transaction.from);
    toTextView.setText(transaction.to);

    feeTextView.setText(TextUtil.formatAmountWithUnit(
        transaction.getFeeAmount(), getString(R.string.eth)));
    noteTextView.setText(transaction.memo);

    // A timestamp below 1 falls back to created_at. Both are treated as seconds, so created_at 100
    // becomes new Date(100000). A value of 0 or less leaves the field blank.
    long timestamp = transaction.timestamp;
    if (timestamp < 1) {
      timestamp = transaction.created_at;
    }
    if (timestamp > 0) {
      SimpleDateFormat fmt = new SimpleDateFormat(
          "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
      timestampTextView.setText(fmt.format(new Date(timestamp * 1000)));
    } else {
      timestampTextView.setText("");
    }
    // A block number of 0 or less shows blank, as for a transaction not yet in a block.
    if (transaction.block_numbder > 0) {
      blockTextView.setText(String.valueOf(transaction.block_numbder));
    } else {
      blockTextView.setText("");
    }

    // Status 1 shows success on green, 0 shows waiting on blue, and any other value shows failed
    // with a literal ARGB banner color.
    if (transaction.status == 1) {
      iconView.setImageResource(R.drawable.ic_right);
      stateTextView.setText(R.string.transaction_success);
      banner.setBackgroundColor(getResources().getColor(R.color.brightGreen));
    } else if (transaction.status == 0) {
      iconView.setImageResource(R.drawable.ic_wait);
      stateTextView.setText(R.string.transaction_wait_for_packing);
      banner.setBackgroundColor(getResources().getColor(R.color.brightBlue));
    } else {
      iconView.setImageResource(R.drawable.ic_fail);
      stateTextView.setText(R.string.transaction_failed);
      banner.setBackgroundColor(0xFFFF845A);
    }
    tidTextView.setText(transaction.tx_hash);
  }

  /**
   * The page URL is the explorer's transaction path followed by tx_hash.
   */
  private void openEtherscan() {
    WebActivity.start(this,getString(R.string.transfer_detail_title),
        "https://etherscan.io/tx/"+transaction.tx_hash);
  }
}
