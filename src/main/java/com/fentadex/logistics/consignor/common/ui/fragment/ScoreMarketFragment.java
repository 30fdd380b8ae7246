/*
 * Runs the score market screen: a list of exchangeable goods read by a CursorLoader on
 * ScoreGoods.CONTENT_URI, limited to _flag 1 and sorted by _order_value descending. Header views
 * link to the gain detail list, the purchase history and a rules web page, and there is a back
 * button. The loader is created in onStart and destroyed only in onDestroy under one id per
 * instance, while each onResume runs a ScoreMarketTask. Each row's exchange button gets its own
 * ScoreExchangeClickListener, and exchangeGift starts a ScoreExchangeTask for one goods id.
 * reportPageView and reportGiftTap send log events as a JSON string in the data extra of a
 * broadcast.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.ScoreGainDetailActivity;
import com.fentadex.logistics.consignor.common.ui.ScoreGoodsBoughtDetailActivity;
import com.fentadex.logistics.consignor.common.ui.ViewWebContentActivity;
import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;
import com.fentadex.logistics.consignor.common.ui.widget.LoadableImageView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import app.model.AppPrefs;
import app.model.ScoreGoods;
import app.provider.RecordBatchStore;
import app.util4.LoaderIds;

public class ScoreMarketFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks, View.OnClickListener {
    TextView totalScoreView;
    private TextView ruleView;
    private TextView recordView;
    private TextView detailView;
    /**
     * Taken once from LoaderIds when the fragment is built, and reused for every initLoader and
     * destroyLoader call.
     */
    private final int loaderId = LoaderIds.nextId();

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        handleCursor(loader, (Cursor) data);
    }

    @Override
    protected void bindItem(Object item, View view) {
        onGoodsClick((ScoreGoods) item, view);
    }

    @Override
    protected View createItemView(Object item, View view) {
        return fillGoodsView((ScoreGoods) item, view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_score_market;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // tv_score_rule and tv_buy_record get this fragment as their listener here and again
        // below. The second call replaces the first with the same listener.
        rootView.findViewById(R.id.tv_score_rule).setOnClickListener(this);
        rootView.findViewById(R.id.tv_buy_record).setOnClickListener(this);

        totalScoreView = ((TextView) rootView.findViewById(R.id.tv_total_score));
        totalScoreView.setOnClickListener(this);
        ruleView = ((TextView) rootView.findViewById(R.id.tv_score_rule));
        ruleView.setOnClickListener(this);
        recordView = ((TextView) rootView.findViewById(R.id.tv_buy_record));
        recordView.setOnClickListener(this);
        detailView = ((TextView) rootView.findViewById(R.id.tv_score_detail));
        detailView.setOnClickListener(this);
        // The ll_score container leads to the same gain detail page as the total score and detail
        // labels.
        rootView.findViewById(R.id.ll_score).setOnClickListener(this);

        TextView titleView = (TextView) rootView.findViewById(R.id.tv_title);
        titleView.setText("积分商城");

        View backBtn = rootView.findViewById(R.id.btn_title_left_img);
        backBtn.setOnClickListener(this);
        return rootView;
    }

    /**
     * Builds a "points" page view event with the given requestId and empty refer fields, then
     * broadcasts it with the points log action. For example, requestId "r1" gives
     * {"page_name":"points","event_type":"view","element_id":"pageview","request_id":"r1",...}. It
     * needs an attached activity, and any failure in put surfaces as a JSONException to the
     * caller.
     */
    public void reportPageView(String requestId) throws JSONException {
        Intent intent = new Intent("com.fentadex.logistics.consignor.log.module.points");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page_name", "points");
        jsonObject.put("event_type", "view");
        jsonObject.put("element_id", "pageview");
        jsonObject.put("request_id", requestId);
        jsonObject.put("refer_request_id", "");
        jsonObject.put("refer_page_name", "");

        intent.putExtra("data", jsonObject.toString());
        getActivity().sendBroadcast(intent);
    }

    /**
     * Same broadcast as reportPageView, but with event type "tap", element "change_gift", an empty
     * request_id and the numeric gift_id added.
     */
    public void reportGiftTap(long giftId) throws JSONException {
        Intent intent = new Intent("com.fentadex.logistics.consignor.log.module.points");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page_name", "points");
        jsonObject.put("event_type", "tap");
        jsonObject.put("element_id", "change_gift");
        jsonObject.put("request_id", "");
        jsonObject.put("refer_request_id", "");
        jsonObject.put("refer_page_name", "");
        jsonObject.put("gift_id", giftId);

        intent.putExtra("data", jsonObject.toString());
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the task is started again each time the screen returns to the
        // foreground.
        loadGoods();
    }

    @Override
    public void onStart() {
        super.onStart();
        // One id from LoaderIds per fragment instance, reused on every start.
        getActivity().getSupportLoaderManager().initLoader(loaderId, null, this);
    }

    /**
     * Unlike the other score fragments, the loader is kept through onStop and destroyed only here.
     * A later onStart therefore finds the loader under the same id, and initLoader reuses it
     * instead of creating a new one.
     */
    @Override
    public void onDestroy() {
        if (getActivity() != null) {
            getActivity().getSupportLoaderManager().destroyLoader(loaderId);
        }
        super.onDestroy();
    }

    private void loadGoods() {
        new ScoreMarketTask(this, getActivity()).execute();
    }

    /**
     * create the view when the dataset is empty.
     * You can override this method to create your preferred empty view or return null for no data view
     * Note: For 'ScoreMarket' is no need. so here i override it,then just return null
     *
     * @return an empty view or null
     */
    @Override
    public View createEmptyView() {
        return null;
    }

    /**
     * Binds one goods row, reusing the holder from the row's tag when a view is passed in. A price
     * above zero is shown as the number with "分", for example 300 gives "300分"; zero or less shows
     * "免积分". The buy count is placed inside a fixed text, for example 12 gives "当前 12 人兑换".
     */
    protected View fillGoodsView(ScoreGoods goods, View view) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        MarketViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_score_goods, null);
            holder = new MarketViewHolder();
            holder.imageView = (LoadableImageView) view.findViewById(R.id.img_goods);
            holder.nameView = (TextView) view.findViewById(R.id.tv_goods_name);
            holder.scoreView = (TextView) view.findViewById(R.id.tv_score_price);
            holder.exchangeButton = (Button) view.findViewById(R.id.btn_buy);
            holder.boughtCountView = (TextView) view.findViewById(R.id.tv_bought_count);
            view.setTag(holder);
        } else {
            holder = (MarketViewHolder) view.getTag();
        }
        if (!TextUtils.isEmpty(goods.getPicture())) {
            holder.imageView.setUrl(AppPrefs.getFileServerUrl() + goods.getPicture());
        }
        holder.nameView.setText(goods.getTitle());
        holder.scoreView.setText(goods.getScorePrice() > 0 ? goods.getScorePrice() + "分" : "免积分");
        // The goods is stored on the button's tag, and a new listener for it is set on every bind.
        // A reused row's button therefore acts on the goods the row now shows.
        holder.exchangeButton.setTag(goods);
        holder.boughtCountView.setText("当前 " + goods.getGoodsBuyCount() +" 人兑换");
        holder.exchangeButton.setOnClickListener(new ScoreExchangeClickListener(this, goods));
        return view;
    }

    /**
     * Starts one ScoreExchangeTask for the given goods id each time it is called.
     */
    void exchangeGift(long goodsId) {
        new ScoreExchangeTask(this, getActivity(), goodsId).execute();
    }

    class MarketViewHolder {
        LoadableImageView imageView;
        TextView nameView;
        TextView scoreView;
        Button exchangeButton;
        TextView boughtCountView;
    }

    /**
     * Builds and shows a fixed success dialog with AlertDialog2; it needs an attached activity.
     */
    protected void showExchangeSuccessDialog() {
        AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(getActivity());
        builder.setTitle("恭喜您兑换成功！");
        builder.setMessage("小安将人工或快递发放,继续努力赚取更多积分！");
        builder.show();
    }

    protected void onGoodsClick(ScoreGoods goods, View view) {
        // implement in the subclass
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        Uri baseUri = ScoreGoods.CONTENT_URI;
        // Unlike the history lists, the selection does not filter by user; all rows with _flag 1
        // are listed.
        return new CursorLoader(
                getActivity(),           // Parent activity context
                baseUri,                 // Content to query
                null,                 // All columns
                "_flag=?",
                new String[]{"1"},
                "_order_value DESC ");        // Sort order
    }

    public void handleCursor(Loader loader, Cursor data) {
        applyCursor(data);
    }

    /**
     * Converts the cursor rows through RecordBatchStore.readRecords and replaces the list items
     * with the result.
     */
    private void applyCursor(Cursor data) {
        RecordBatchStore store = RecordBatchStore.getInstance();
        List<ScoreGoods> goodsList = store.readRecords(data);
        setItems(goodsList);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        applyCursor((Cursor) null);
    }


    @Override
    public void onClick(View v) {
        // The score container, total score and detail views open the gain detail screen. The
        // record view opens the purchase history. The rule view opens a web page at
        // AppPrefs.getHttpWebUrl() followed by "/logistics/pay/points.html". The back button
        // finishes the activity.
        switch (v.getId()) {
            case R.id.ll_score:
            case R.id.tv_total_score:
            case R.id.tv_score_detail:
                Intent gainDetailIntent = new Intent();
                gainDetailIntent.setClass(getActivity(), ScoreGainDetailActivity.class);
                startActivity(gainDetailIntent);
                break;
            case R.id.tv_buy_record:
                Intent boughtRecordIntent = new Intent();
                boughtRecordIntent.setClass(getActivity(), ScoreGoodsBoughtDetailActivity.class);
                startActivity(boughtRecordIntent);
                break;
            case R.id.tv_score_rule:
                Intent rulesIntent = new Intent();
                rulesIntent.setClass(getActivity(), ViewWebContentActivity.class);
                rulesIntent.putExtra("title", "积分细则");
                rulesIntent.putExtra("url", AppPrefs.getHttpWebUrl() + "/logistics/pay/points.html");
                startActivity(rulesIntent);
                break;
            case R.id.btn_title_left_img:
                getActivity().finish();
                break;
            default:
                break;
        }
    }
}
