/*
 * Shows the current wallet's address for receiving funds: as text, as a QR code, and through copy
 * and share buttons. onCreate finishes when there is no current account. Otherwise it fills the
 * address, wires both buttons to one listener and starts a QrCodeThread. That thread encodes the
 * bitmap off the main thread and hands it to showQrCode, which moves to the UI thread before
 * setting the image. The left title button is swapped for a close button that calls doBackPressed.
 */
package com.mitaren.becwallet.app.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bec.wallet.app.R;

import com.mitaren.becwallet.app.BaseTitleActivity;
import com.mitaren.storage.bean.WalletAccount;
import com.mitaren.util.ClipboardUtil;
import com.google.zxing.client.android.QRCodeEncoder;

import java.lang.ref.WeakReference;

public class TransferInActivity extends BaseTitleActivity {
  /**
   * Empty until onCreate sets it. Copy and share use whatever it holds when clicked.
   */
  private String walletAddress = "";

  /**
   * Shared by the copy and share buttons and dispatched by view id. Any other id does nothing.
   */
  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      int vid = v.getId();
      if (vid == R.id.transferin_bt_copy) {
        ClipboardUtil.copyToClipboard(walletAddress, TransferInActivity.this);
        Toast.makeText(TransferInActivity.this, R.string.copied, Toast.LENGTH_SHORT).show();
      } else if (vid == R.id.transferin_bt_share) {
        // Sends the address as plain text through a chooser titled with the share_to string.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, walletAddress);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent,
            getResources().getText(R.string.share_to)));
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_transferin);
    setTitle(R.string.transfer_in_code);

    WalletAccount ownWallet = WalletAccount.findCurrent();
    if (ownWallet == null) {
      finish();
      return;
    }

    walletAddress = ownWallet.walletAddress;
    ((TextView) findViewById(R.id.transferin_txt_addr))
        .setText(walletAddress);

    findViewById(R.id.transferin_bt_copy).setOnClickListener(clickListener);
    findViewById(R.id.transferin_bt_share).setOnClickListener(clickListener);

    Resources r = getResources();
    // The size comes from a dimension resource in pixels and is passed to the encoder with the
    // address.
    QrCodeThread thread = new QrCodeThread(this, walletAddress,
        r.getDimensionPixelSize(R.dimen.qrcode_size));
    thread.start();
  }

  @Override
  protected View createLeftBackButton(ViewGroup container) {
    View view = LayoutInflater.from(this)
        .inflate(R.layout.titlebar_left_close, container, false);
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        doBackPressed();
      }
    });
    return view;
  }

  /**
   * Called from QrCodeThread. It returns early if the screen is finishing, and the check repeats
   * after the hop to the UI thread, since the screen may finish in between.
   */
  private void showQrCode(final Bitmap bitmap) {
    if (isFinishing()) {
      return;
    }
    if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          showQrCode(bitmap);
        }
      });
    } else {
      ImageView imageView = (ImageView) findViewById(R.id.transferin_img_qrcode);
      // The null check skips setting the bitmap if the layout has no QR image view.
      if (imageView != null) {
        imageView.setImageBitmap(bitmap);
      }
    }
  }

  // Builds the address QR code off the main thread; holds the activity weakly.
  private static class QrCodeThread extends Thread {
    /**
     * The weak reference lets a closed activity be collected while encoding runs. A cleared
     * reference simply drops the bitmap.
     */
    private WeakReference<TransferInActivity> activityRef;
    private String address;
    private int size;

    public QrCodeThread(TransferInActivity activity, String address, int size) {
      activityRef = new WeakReference<TransferInActivity>(activity);
      this.address = address;
      this.size = size;
    }

    @Override
    public void run() {
      Bitmap bitmap = QRCodeEncoder.encodeAsBitmap(
          address, size);
      TransferInActivity activity = activityRef.get();
      // A null bitmap from the encoder means nothing is shown, and the image view stays as the
      // layout left it.
      if (bitmap != null && activity != null) {
        activity.showQrCode(bitmap);
      }
    }
  }
}
