/*
 * Shows market trading pairs grouped by base symbol, with one page per base, pages sorted by name,
 * and a MagicIndicator tab strip. onCreate restores the focused pair ids saved under
 * "market_focus", starts with zero pages, and requests all pairs. On success, a runnable on the
 * main thread groups the pairs and hands them to MarketPagerAdapter, then refreshes the navigator.
 * Every page's MarketOptionAdapter shares focusedPairs, which onPause saves as a comma-separated
 * string.
 */
package com.mitaren.becwallet.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import bec.wallet.app.R;

import butterknife.InjectView;

import com.mitaren.becwallet.app.BaseTitleActivity;
import com.mitaren.becwallet.app.adapter.MarketOptionAdapter;
import com.mitaren.becwallet.app.log.AppLogger;
import com.mitaren.http.bean.PairBean;
import com.mitaren.http.bean.PairListBean;
import com.mitaren.http.net.ApiCallback;
import com.mitaren.http.net.ApiClient;
import com.mitaren.storage.bean.KVBean;
import com.mitaren.thread.ThreadHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import retrofit2.Call;
import retrofit2.Response;

public class MarketOptionalActivity extends BaseTitleActivity {

    @InjectView(R.id.pager_market_option)
    public ViewPager marketOptionViewPager;

    @InjectView(R.id.indicator_market_optional)
    public MagicIndicator indicator;

    @InjectView(R.id.progressBar)
    public ProgressBar progressBar;

    private MarketPagerAdapter pagerAdapter;
    /**
     * This one instance is given to every page's MarketOptionAdapter, and onPause serializes it
     * back to storage.
     */
    private LinkedList<String> focusedPairs = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_optional);
        setTitle(R.string.market_option_title);
        // Result code 1111 is set up front, so the activity that started this screen receives it
        // however the screen closes, unless something sets the result again.
        setResult(1111);

        restoreFocusList();

        // applyPairs treats null as empty, so the pager has zero pages until the request succeeds.
        pagerAdapter = new MarketPagerAdapter(null);
        marketOptionViewPager.setAdapter(pagerAdapter);

        // 加载PairList
        progressBar.setVisibility(View.VISIBLE);
        // Started before the navigator exists. That is still fine: the success update is posted to
        // the main looper, so it cannot run until onCreate returns and indicator.setNavigator has
        // been called.
        loadMarketPairs();

        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setScrollPivotX(0.25f);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count is read from pagerAdapter on every call, so the navigator's
                // notifyDataSetChanged picks up the new number of pages.
                return pagerAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                return pagerAdapter.createIndicatorTitle(context, i);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(getResources().getColor(R.color.brightBlue));
                return indicator;
            }
        });
        indicator.setNavigator(navigator);
        // The binding passes the pager's scroll and selection events to the indicator so the
        // highlighted title follows swipes.
        ViewPagerHelper.bind(indicator, marketOptionViewPager);
    }

    // 加载PairList
    private void loadMarketPairs() {
        ApiClient.getMarketApi().getPairs(null)
                .enqueue(new ApiCallback<PairListBean>() {

                    @Override
                    public void onSuccess(PairListBean pairListBean, boolean isNewDada) {
                        final List<PairBean> pairs = pairListBean.pairs;
                        AppLogger.debug("token size: %d", pairs.size());
                        // 更新UI lists
                        ThreadHelper.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                // Grouping happens inside the posted runnable, so the adapter is
                                // updated on the main thread and setPairs applies it immediately.
                                HashMap<String, List<PairBean>> pairMap = groupPairsByBase(pairs);

                                // 更新页面索引
                                pagerAdapter.setPairs(pairMap);
                                // The navigator keeps its own title views, so it must be told
                                // separately from the pager that the page count changed.
                                indicator.getNavigator().notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onError(Call<PairListBean> call, Throwable throwable, Response response, int code) {
                        // On failure only the spinner is hidden; the pager keeps zero pages and
                        // the request is not retried.
                        AppLogger.error("请求市场信息失败: " + Log.getStackTraceString(throwable));

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                    }
                });
    }

    // 上次选中的Id
    private void restoreFocusList() {
        // Splits only when the stored text contains a comma. serializeFocusList ends every id with
        // a comma, so the single id "a" is stored as "a," and passes this check; "a,b," splits to
        // [a, b] because split drops trailing empty strings.
        String kvData = KVBean.getString("market_focus", "");
        if (!TextUtils.isEmpty(kvData) && kvData.contains(",")) {
            for (String id : kvData.split(",")) {
                focusedPairs.add(id);
            }
        }
    }

    // 保存选中的Id
    private String serializeFocusList() {
        // Each id is followed by a comma: [a, b] becomes "a,b,", and an empty list becomes "",
        // which restoreFocusList skips.
        StringBuilder builder = new StringBuilder();
        for (String id : focusedPairs) {
            builder.append((id + ","));
        }
        return builder.toString();
    }

    @Override
    protected void onPause() {
        // Saved on every pause, so changes to the shared list persist even if the activity is
        // never destroyed.
        super.onPause();

        // 保存关注列表
        KVBean.putString("market_focus", serializeFocusList());
    }

    // 按 base 分组
    private HashMap<String, List<PairBean>> groupPairsByBase(List<PairBean> pairs) {
        // Pairs with the same base share one LinkedList in arrival order: pairs p1(X), p2(Y),
        // p3(X) become {X: [p1, p3], Y: [p2]}.
        HashMap<String, List<PairBean>> map = new HashMap<>();
        for (PairBean bean : pairs) {
            List<PairBean> baseList = map.get(bean.base);
            if (baseList == null) {
                baseList = new LinkedList<>();
                map.put(bean.base, baseList);
            }
            baseList.add(bean);
        }

        return map;
    }

    private class MarketPagerAdapter extends PagerAdapter {

        private volatile ArrayList<String> pageTitles;
        private volatile HashMap<String, List<PairBean>> pairsByBase;

        /**
         * Both collections are allocated first because applyPairs clears them before checking its
         * argument.
         */
        public MarketPagerAdapter(HashMap<String, List<PairBean>> pairsByBase) {
            this.pageTitles = new ArrayList<>();
            this.pairsByBase = new HashMap<>();

            setPairs(pairsByBase);
        }

        public void setPairs(final HashMap<String, List<PairBean>> pairsByBase) {
            // Called from another thread, the update is posted to the main handler, so applyPairs
            // and notifyDataSetChanged run on the UI thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                ThreadHelper.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        applyPairs(pairsByBase);
                    }
                });
            } else {
                applyPairs(pairsByBase);
            }
        }

        /**
         * Replaces all contents, then sorts titles in natural String order, so keys {ETH, BTC}
         * give pages [BTC, ETH]. Null or empty input leaves zero pages, and the pager is notified
         * in either case.
         */
        public void applyPairs(HashMap<String, List<PairBean>> pairsByBase) {
            this.pairsByBase.clear();
            this.pageTitles.clear();
            if (pairsByBase != null && !pairsByBase.isEmpty()) {
                for (Map.Entry<String, List<PairBean>> entry : pairsByBase.entrySet()) {
                    this.pairsByBase.put(entry.getKey(), entry.getValue());
                    this.pageTitles.add(entry.getKey());
                }
                Collections.sort(this.pageTitles);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return pageTitles.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the ListView itself, as returned by instantiateItem.
            return object == view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (pageTitles.size() < position) {
                return null;
            }

            // Every page inflates a fresh ListView whose adapter shares focusedPairs; its rows are
            // the pair list for the base at that position in the sorted titles.
            ListView listView = (ListView) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.pager_market_option, null);
            listView.setAdapter(new MarketOptionAdapter(null, focusedPairs));
            String base = pageTitles.get(position);
            List<PairBean> pairs = pairsByBase.get(base);
            ((MarketOptionAdapter) listView.getAdapter()).setData(pairs);
            container.addView(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return listView;
        }

        // for indicator
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are the base symbols in the sorted order that applyPairs set.
            return pageTitles.get(position);
        }

        /**
         * Each title view captures its index, so a tap selects that page in the pager.
         */
        public IPagerTitleView createIndicatorTitle(Context context, final int index) {
            SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
            titleView.setText(getPageTitle(index));
            titleView.setTextSize(16);
            titleView.setSelectedColor(context.getResources().getColor(R.color.brightBlue));
            titleView.setNormalColor(context.getResources().getColor(R.color.fontBlack));
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    marketOptionViewPager.setCurrentItem(index);
                }
            });
            return titleView;
        }
    }
}
