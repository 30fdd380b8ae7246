/*
 * Shows the list of supported banks under a notice header and returns the tapped bank to the
 * caller. start launches the screen for a result. onCreate sets up the title bar, adds the header
 * and attaches BankAdapter, and loadBanks fills the adapter from the BankRepository singleton.
 * onItemClick converts the tapped list position to an adapter index and looks up the BankModel; if
 * it finds one, it returns the model under EXTRA_BANK with RESULT_OK and finishes. BankAdapter
 * inflates item_bank rows and reuses them through a BankViewHolder kept in each row's tag.
 */
package com.fentadex.logistics.consignor.usercenter.account.bank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.logistics.common.uis.widgets.BaseListAdapter;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.consignor.R;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.util.DensityUtil;

public class ChooseBankActivity extends CommonActivity implements
        AdapterView.OnItemClickListener {

    /**
     * Key under which the chosen BankModel is put into the result Intent, so the caller reads it
     * in onActivityResult.
     */
    public static final String EXTRA_BANK = "data.bank";

    ListView listBank;
    BankAdapter adapter;

    /**
     * startActivityForResult lets the caller receive the selection, and req comes back to it
     * unchanged as the request code.
     */
    public static void start(Activity activity, int req) {
        activity.startActivityForResult(new Intent(activity, ChooseBankActivity.class), req);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_bank);

        XwTitlebar titleBar = (XwTitlebar) findViewById(R.id.xwtitle);
        titleBar.setTitle("选择开户行");
        titleBar.setLeftBack(this);

        listBank = (ListView) findViewById(R.id.list_bank);
        // The header is added before setAdapter, which older ListView versions require. It also
        // moves every bank down by one list position.
        listBank.addHeaderView(createHeaderView());
        adapter = new BankAdapter(this);
        listBank.setAdapter(adapter);
        listBank.setOnItemClickListener(this);

        loadBanks();
    }

    private void loadBanks() {
        adapter.setDatas(BankRepository.getInstance().getBanks());
        listBank.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // List positions include the header view
        position -= listBank.getHeaderViewsCount();

        // With one header, a tap on the first bank arrives as position 1 and becomes adapter index
        // 0 here.
        BankModel model = adapter.getItem(position);

        // The result is set and the screen closed only when a model was found; otherwise the
        // screen stays open.
        if (model != null) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_BANK, model);
            setResult(RESULT_OK, intent);

            finish();
        }
    }

    /**
     * Builds the notice shown above the banks: 14sp text in the tertiary text color, with 15dp of
     * padding converted to pixels for the screen density.
     */
    private TextView createHeaderView() {
        TextView tv = new TextView(this);
        tv.setTextSize(14);
        tv.setTextColor(ContextCompat.getColor(this, R.color.textColorThirdary));
        int padding = DensityUtil.dp2px(this, 15);
        tv.setPadding(padding, padding, padding, padding);
        tv.setBackgroundColor(Color.TRANSPARENT);
        tv.setText("目前仅支持以下的银行借记卡，请务必使用这些银行对应的借记卡");

        return tv;
    }


    /**
     * Holds a row's logo and name views so that a reused row needs no findViewById lookups.
     */
    static class BankViewHolder {
        public ImageView logoView;
        public TextView nameView;
    }

    static class BankAdapter extends BaseListAdapter<BankModel> {

        public BankAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BankViewHolder holder = null;
            // A null convertView means no recycled row is available, so a new row is inflated and
            // its holder stored as the tag; otherwise the holder from that earlier inflation is
            // read back.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_bank, parent, false);

                holder = new BankViewHolder();
                holder.logoView = (ImageView) convertView.findViewById(R.id.iv_bank_logo);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_bank_name);

                convertView.setTag(holder);
            } else {
                holder = (BankViewHolder) convertView.getTag();
            }

            BankModel item = getItem(position);

            // The logo is a resource id on the model, loaded into the row's ImageView through
            // ImageLoader.
            ImageLoader.with(getContext())
                    .load(item.iconResId)
                    .into(holder.logoView);
            holder.nameView.setText(item.bankName);

            return convertView;
        }
    }
}
