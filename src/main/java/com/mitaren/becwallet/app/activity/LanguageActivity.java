/*
 * Lets the user switch the app between simplified Chinese and English. The stored language, or the
 * current tag from LanguageHelper, is both the original and the starting selection; tapping a row
 * changes only the selection and its checkmark. The title-bar save button is shown only while the
 * selection differs from the original. Saving stores the choice and, if it changed, applyLanguage
 * sets the new locale, restarts MainActivity in a fresh task and passes the language to the push
 * SDK.
 */
package com.mitaren.becwallet.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bec.wallet.app.R;

import com.mitaren.becwallet.app.BaseTitleActivity;
import com.mitaren.locale.LanguageHelper;
import com.mitaren.storage.bean.KVBean;
import com.renvozo.pushkit.sdk.MeituPush;

import java.util.Locale;

public class LanguageActivity extends BaseTitleActivity implements View.OnClickListener{

	private RelativeLayout layoutZh;
	private RelativeLayout layoutEn;
	private View checkZh;
	private View checkEn;

	private String selectedLanguage;
	private String originalLanguage;

	private TextView actionView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_language);
		setTitle(R.string.setLanguage);

		layoutZh = (RelativeLayout) findViewById(R.id.layoutZh);
		layoutEn = (RelativeLayout) findViewById(R.id.layoutEn);

		layoutZh.setOnClickListener(this);
		layoutEn.setOnClickListener(this);

		checkZh = layoutZh.findViewById(R.id.vZh);
		checkEn = layoutEn.findViewById(R.id.vEn);

		// originalLanguage stays fixed while the screen is open; both the save button's visibility
		// and the restart decision compare against it.
		originalLanguage = selectedLanguage = KVBean.getString("language", LanguageHelper.getLanguageTag());
		updateCheckState(selectedLanguage);
	}

	private void updateCheckState(String language)
	{
		// actionView must already exist, so createRightButton has to have run before onCreate
		// first calls this; the comparison ignores case, so "EN" counts as unchanged from "en".
		actionView.setVisibility(originalLanguage.equalsIgnoreCase(language) ? View.INVISIBLE : View.VISIBLE);

		// A string switch is case-sensitive, so any tag other than exactly zh-Hans or en leaves
		// both checkmarks as they were.
		switch (language) {
			case "zh-Hans":
				checkZh.setVisibility(View.VISIBLE);
				checkEn.setVisibility(View.GONE);
				break;
			case "en":
				checkZh.setVisibility(View.GONE);
				checkEn.setVisibility(View.VISIBLE);
				break;
		}
	}

	public static void start(Activity activity)
	{
		Intent intent = new Intent(activity, LanguageActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected View createRightButton(ViewGroup container)
	{
		actionView = new TextView(this);
		actionView.setText(R.string.wallet_update_pwd_save);
		actionView.setTextColor(getResources().getColor(R.color.bgWhite));
		actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		actionView.setOnClickListener(this);

		return actionView;
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.layoutEn :
			selectedLanguage = "en";
			updateCheckState(selectedLanguage);
			break;
		case R.id.layoutZh :
			selectedLanguage = "zh-Hans";
			updateCheckState(selectedLanguage);
			break;
		case R.id.titlebar_right :
			// The choice is stored even when unchanged, but only a changed choice closes this
			// screen and restarts the app.
			KVBean.putString("language", selectedLanguage);
			if (!selectedLanguage.equalsIgnoreCase(originalLanguage)) {
				finish();
				applyLanguage(this, selectedLanguage);
			}
			break;
		}
	}

	public static void applyLanguage(Context context, String language)
	{
		/* 设置app的语言并重新打开主界面 */
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// A tag other than these two keeps the current locale, yet the configuration is still
		// applied and the restart still happens.
		if("zh-Hans".equalsIgnoreCase(language)){
			config.locale = Locale.SIMPLIFIED_CHINESE;
		}else if ("en".equalsIgnoreCase(language)){
			config.locale = Locale.ENGLISH;
		}
		resources.updateConfiguration(config, dm);

		if (context instanceof Activity) {
			((Activity) context).finish();
			Intent intent = new Intent(context, MainActivity.class);
			// NEW_TASK with CLEAR_TASK removes every activity in the task before MainActivity
			// starts, so each screen is rebuilt with the updated resources.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(intent);
		}
		MeituPush.bindAppLang(language);
	}
}
