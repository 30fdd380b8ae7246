/*
 * Shows the chosen cargo entries on a shareable card together with the consignor's name, phone and
 * trade counts, then renders that card to a JPEG file and passes it to ShareManager. It is opened
 * through startFromMultiple or startFromRadio, which tag the caller's bundle with an entrance
 * value that later goes into each tap log and into the share-result statistics. The card's size is
 * fixed on its first pre-draw, and the share button captures it through shareAsImage. Share
 * outcomes are recorded with the id of the first cargo in the list, and a nested adapter lays out
 * each cargo's details.
 */
package com.fentadex.logistics.consignor.cargo.blackboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.xiwei.common.statistics.StatisticsBuilder;
import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.commonbusiness.citychooser.CityManager;
import com.fentadex.logistics.common.uis.widgets.BaseListAdapter;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.model.ConsignorProfile;
import com.fentadex.logistics.consignor.model.MyGoods;
import com.fentadex.logistics.consignor.model.UserSession;
import com.fentadex.logistics.consignor.service.log.LogHelper;
import com.fentadex.logistics.restful.share.ShareApi;
import com.fentadex.logistics.restful.share.ShareRecorder;
import com.fentadex.logistics.util.SeparatedTextBuilder;
import com.fentadex.logistics.util.DateTimeUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.StartEndView;
import com.lorvonix.lib.commonbusiness.ymmbase.util.IoUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.NumberFormatUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.NumberFormatUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ViewCapture;
import com.lorvonix.lib.util.TaskRunner;
import com.lorvonix.lib.util.UiUtils;

import dict.LoadingMethodDict;
import retrofit2.Call;
import retrofit2.Response;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseCallback;
import profile.ProfileManager;
import sharing.ShareParams;
import sharing.ShareSender;
import share.ShareCallback;
import share.ShareError;
import share.ShareInfo;
import share.ShareListener;
import share.ShareManager;
import truck.TruckTypes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareCargoActivity extends CommonActivity implements View.OnClickListener {
    /**
     * Set by bindViews, which onCreate must call before the bundle is read, because the bundle
     * branch writes to these views.
     */
    private ImageView bondImage;
    private TextView tradeAmountView;
    private TextView deliverAmountView;
    private static final String SHARE_IMAGE_FILE_NAME = "share_cargo.jpg";
    /**
     * The card that shareAsImage renders to an image; its layout size is set once by the pre-draw
     * listener.
     */
    private View sharedView;

    /**
     * entrance comes from the launch bundle and tags tap logs and share statistics.
     */
    private String entrance, imagePath;
    /**
     * Holds -1 until onCreate takes the id of the first entry in the goods list; both share
     * callbacks record it.
     */
    private long cargoId = -1;

    /**
     * Records each share outcome: a success logs the channel id with true, a failure logs the
     * error code with false, and both are tagged with cargoId.
     */
    private ShareSender shareSender = new ShareSender(new ShareCallback() {
        @Override
        public void onShared(ShareInfo shareInfo, int platform) {
            ShareRecorder.record(8, shareInfo.getChannelId(), true, cargoId);
        }

        @Override
        public void onShareFailed(ShareInfo shareInfo, ShareError error) {
            ShareRecorder.record(8, error.getCode(), false, cargoId);
        }
    });

    /**
     * Of the three callbacks, only onItemClick does any work, logging which channel was tapped.
     */
    private ShareListener shareListener = new ShareListener() {
        @Override
        public void onStart(List<ShareInfo> infoList) {

        }

        @Override
        public void onComplete(List<ShareInfo> infoList) {

        }

        @Override
        public void onItemClick(ShareInfo info, int channelId) {
            reportTap("on_item_click_share", String.valueOf(channelId));
        }
    };

    /**
     * Both entry points write the entrance key into the caller's own bundle before launching, so
     * that bundle must not be null, and the change is also visible to the caller.
     */
    public static void startFromMultiple(Activity activity, ArrayList<MyGoods> goods, Bundle bundle) {
        bundle.putString("entrance", "share_cargo_entrance_multiple");
        launch(activity, goods, bundle);
    }

    public static void startFromRadio(Activity activity, ArrayList<MyGoods> goods, Bundle bundle) {
        bundle.putString("entrance", "share_cargo_entrance_radio");
        launch(activity, goods, bundle);
    }

    /**
     * Unlike SelectShareActivity.start, this does not override the transition.
     */
    private static void launch(Activity activity, ArrayList<MyGoods> goods, Bundle bundle) {
        Intent intent = new Intent(activity, ShareCargoActivity.class);
        intent.putExtra(EXTRA_BUNDLE_TAG, bundle);
        intent.putParcelableArrayListExtra(EXTRA_ARGS_DATA, goods);
        activity.startActivity(intent);
    }

    private static final String EXTRA_ARGS_DATA = "args.data";
    private static final String EXTRA_BUNDLE_TAG = "bundle_tag";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_cargo_new);
        XwTitlebar titlebar = (XwTitlebar) findViewById(R.id.xwtitle);
        titlebar.setTitle("货源");
        titlebar.setLeftBack(this);
        // Must run before the bundle block below, which sets text and visibility on the views
        // bound here.
        bindViews();
        ListView listView = (ListView) findViewById(R.id.list_share);
        ArrayList<MyGoods> goodsList = getIntent().getParcelableArrayListExtra(EXTRA_ARGS_DATA);
        // The list must be non-empty. The first entry's id becomes cargoId for share recording;
        // when the list comes from SelectShareActivity, this is the earliest selected row.
        cargoId = goodsList.get(0).getId();
        ShareCargoAdapter adapter = new ShareCargoAdapter(this);
        adapter.setDatas(goodsList);
        listView.setAdapter(adapter);
        sharedView = findViewById(R.id.shared_view);
        findViewById(R.id.tv_share).setOnClickListener(this);
        Bundle bundle = getIntent().getBundleExtra(EXTRA_BUNDLE_TAG);
        // Missing keys read as false, 0 and null. When no bundle arrives, entrance stays null and
        // is logged that way.
        if (bundle != null) {
            boolean bondTip = bundle.getBoolean("bailTip");
            int messageCount = bundle.getInt("messageCount");
            int orderCount = bundle.getInt("orderCount");
            entrance = bundle.getString("entrance");
            if (bondTip) {
                bondImage.setVisibility(View.VISIBLE);
            } else {
                bondImage.setVisibility(View.GONE);
            }
            tradeAmountView.setText(String.format("交易 %s", orderCount));
            deliverAmountView.setText(String.format("发货 %s", messageCount));
        }
        ConsignorProfile consignorProfile = ProfileManager.getInstance().getProfile(this, UserSession.getUserId());
        if (consignorProfile != null) {
            TextView nameView = (TextView) findViewById(R.id.tv_name);
            // Keeps only the first character of the user name before the fixed suffix; an empty or
            // null name shows the suffix alone.
            String name = TextUtils.isEmpty(consignorProfile.getUserName()) ? "老板" : consignorProfile.getUserName().substring(0, 1) + "老板";
            nameView.setText(name);
            TextView phoneView = (TextView) findViewById(R.id.tv_telephone);
            phoneView.setText(String.format("速联系%s", consignorProfile.getTelephone()));
        }
        // Once measured, the share card keeps its height and gets width = height / 1.6
        sharedView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes this run only once, on the first frame after
                // layout. With a measured height of 801, the width becomes (int)(801 / 1.6) = 500,
                // because the cast drops the fraction; returning true lets that frame draw.
                sharedView.getViewTreeObserver().removeOnPreDrawListener(this);
                int h = sharedView.getMeasuredHeight();
                ViewGroup.LayoutParams layoutParams = sharedView.getLayoutParams();
                layoutParams.height = h;
                layoutParams.width = (int) (h / 1.6f);
                sharedView.setLayoutParams(layoutParams);
                return true;
            }
        });

    }

    private void bindViews() {
        bondImage = findViewById(R.id.is_bond_img);
        tradeAmountView = findViewById(R.id.trade_amount_txt);
        deliverAmountView = findViewById(R.id.deliver_goods_amount_txt);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_share) {
            reportTap("on_click_share", null);
            shareAsImage();
        }
    }

    /**
     * Treats a null state as unmounted; shareAsImage uses this to choose between the external
     * cache and the internal files directory.
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return state != null && state.equals(Environment.MEDIA_MOUNTED);
    }

    private void reportTap(String elementId, String param) {
        HashMap<String, String> params = new HashMap<>();
        // "from" is always put, even when entrance is null. "channel" is added only for a
        // non-empty param, so on_click_share logs carry no channel.
        params.put("from", entrance);
        if (!TextUtils.isEmpty(param)) {
            params.put("channel", param);
        }
        LogHelper.getInstance().reportLog("share_cargo", "tap", elementId, params, false);
    }

    private void shareAsImage() {
        // The loading indicator stays until the callback below hides it, on both success and
        // failure.
        showLoading();
        TaskRunner.execute(new TaskRunner.Task() {
            @Override
            public Object prepare() {
                Bitmap bitmap = ViewCapture.capture(sharedView, Bitmap.Config.ARGB_8888, false);
                // A failed capture ends the task with null, which the callback turns into a toast.
                if (bitmap == null) return null;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // The JPEG at quality 100 is held in memory first, then written to the file in one
                // go from the buffer.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                File file;
                // Both locations use the same file name, so each share overwrites the previous
                // image.
                if (isExternalStorageMounted()) {
                    file = new File(getExternalCacheDir(), SHARE_IMAGE_FILE_NAME);
                } else {
                    file = new File(getFilesDir(), SHARE_IMAGE_FILE_NAME);
                }
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    bos.writeTo(out);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    IoUtils.close(out);
                    IoUtils.close(bos);
                    bitmap.recycle();
                }
                return file;
            }
        }).then(new TaskRunner.Callback() {
            @Override
            public void action(Object result) {
                hideLoading();
                File file = (File) result;
                // A null result covers both a failed capture and a failed write.
                if (file == null) {
                    UiUtils.showToast(getActivity(), "图片生成失败");
                } else {
                    // Only the image path is filled in. The statistics tag the share result with
                    // the same entrance as the tap logs, and the channel list is fixed to 1, 2 and
                    // 4.
                    ShareInfo shareInfo = new ShareInfo("", "", file.getAbsolutePath(), null);
                    StatisticsBuilder statistics = new StatisticsBuilder().page("share_cargo").action("tap")
                            .elementId("on_item_click_share_result").param("from", entrance);
                    ShareParams params = new ShareParams(shareInfo, statistics);
                    params.setChannels(1, 2, 4);
                    ShareManager.getInstance().share(getActivity(), params, shareSender, shareListener);
                }
            }
        });
    }


    private void requestShareInfo(int type) {
        ShareApi.getInstance().shareInfo(new ShareApi.ShareRequest(type)).enqueue(shareResponseCallback);
    }

    /**
     * An HTTP error or an empty channel list shows the network toast. A body marked unsuccessful
     * shows the server's own error message. Otherwise, the returned channels are shared with
     * imagePath.
     */
    private ResponseCallback<ShareApi.ShareResult> shareResponseCallback = new ResponseCallback<ShareApi.ShareResult>() {
        @Override
        public void onResponse(Call<ShareApi.ShareResult> call, Response<ShareApi.ShareResult> response) {
            if (!response.isSuccessful()) {
                showNetworkError();
                return;
            }
            if (response.body().isSuccess()) {
                List<ShareInfo> shareInfoList = response.body().getShareInfoList();
                if (shareInfoList.size() == 0) {
                    showNetworkError();
                } else {
                    shareToPlatforms(shareInfoList, imagePath);
                }
            } else {
                Toast.makeText(ShareCargoActivity.this, response.body().getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<ShareApi.ShareResult> call, Throwable t) {
            showNetworkError();
        }
    };

    private void showNetworkError() {
        Toast.makeText(this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    private void shareToPlatforms(List<ShareInfo> shareInfoList, String imagePath) {
        ShareInfo shareInfo = new ShareInfo("", "", imagePath, null);
        StatisticsBuilder statistics = new StatisticsBuilder().page("share_cargo").action("tap")
                .elementId("on_item_click_share_result").param("from", entrance);
        ShareParams params = new ShareParams(shareInfo, statistics);
        // Builds one channel id per ShareInfo, in response order, in place of the fixed list used
        // by shareAsImage.
        int[] ids = new int[shareInfoList.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = shareInfoList.get(i).getChannelId();
        }
        params.setChannels(ids);
        ShareManager.getInstance().share(getActivity(), params, shareSender, shareListener);
    }

    /**
     * Lays out each cargo row on the card; the city formatter is fetched once per adapter and
     * reused for every row.
     */
    static class ShareCargoAdapter extends BaseListAdapter<MyGoods> {
        CityManager addressFormatter;

        public ShareCargoAdapter(Context context) {
            super(context);
            addressFormatter = CityManager.getInstance(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_share_cargo_new, parent, false);
            }
            MyGoods myGoods = getItem(position);
            if (myGoods == null) {
                return null;
            }
            StartEndView startEndView = convertView.findViewById(R.id.share_sev);
            TextView cargoInfo = (TextView) convertView.findViewById(R.id.share_cargo_info);
            TextView cargoFeeTxt = (TextView) convertView.findViewById(R.id.cargo_fee_txt);
            String start = addressFormatter.getFullName(myGoods.getStart(), " ");
            String end = addressFormatter.getFullName(myGoods.getEnd(), " ");
            startEndView.setStartText(start).setEndText(end);
            // One joiner builds two lines. First it joins truck, weight/volume and cargo name with
            // slashes; then it is cleared and reused for the loading details.
            SeparatedTextBuilder joiner = new SeparatedTextBuilder("/", 0xffcecece);
            // Comma-separated lengths become slash-separated before the unit; for example,
            // "4.2,6.8" gives "4.2/6.8", followed by the unit and the truck type name.
            String replacedLength = myGoods.getTruckLengthSet().replaceAll(",", "/") + "米" + TruckTypes.getName(myGoods.getTruckType());
            joiner.append(replacedLength, COLOR_DARK);
            // Weight and volume share one segment, added only when at least one of them is
            // nonzero; when both are set, they are joined with no separator between them.
            if (myGoods.getWeight() != 0.0 || myGoods.getVolume() != 0.0) {
                StringBuilder stringBuilder = new StringBuilder();
                if (myGoods.getWeight() != 0.0) {
                    stringBuilder.append(NumberFormatUtil.format(myGoods.getWeight())).append("吨");
                }
                if (myGoods.getVolume() != 0.0) {
                    stringBuilder.append(NumberFormatUtil.format(myGoods.getVolume())).append("方");
                }
                joiner.append(stringBuilder.toString(), COLOR_DARK);
            }
            joiner.append(myGoods.getCargoName(), COLOR_DARK);
            int conveyFee = myGoods.getConveyFee();
            if (conveyFee > 0) {
                // The fee is divided by 100 before formatting, so 12345 becomes 123.45. INVISIBLE
                // rather than GONE keeps the fee's space in the row when there is no fee.
                cargoFeeTxt.setText(String.format("￥%s", NumberFormatUtil.format(conveyFee / 100f)));
                cargoFeeTxt.setVisibility(View.VISIBLE);
            } else {
                cargoFeeTxt.setVisibility(View.INVISIBLE);
            }
            cargoInfo.setText(joiner.getBuilder());

            TextView cargoOtherInfoTxt = convertView.findViewById(R.id.cargo_other_info);
            TextView description = convertView.findViewById(R.id.cargo_description);
            String loadingTime = DateTimeUtil.format(myGoods.getLoadingTime()).format(false, "");
            String loadingType = (String) LoadingMethodDict.getInstance().lookup(Integer.valueOf(myGoods.getLoadingMethod()));
            String payMethod = myGoods.getPayMethod();
            // Clearing lets the same joiner, with its separator and color, build the loading line
            // from scratch.
            joiner.getBuilder().clear();
            if (!TextUtils.isEmpty(loadingTime)) {
                joiner.append(loadingTime, COLOR_GRAY);
            }
            if (!TextUtils.isEmpty(loadingType)) {
                joiner.append(loadingType, COLOR_GRAY);
            }
            if (!TextUtils.isEmpty(payMethod)) {
                joiner.append(payMethod, COLOR_GRAY);
            }
            // The loading line appears only when at least one of loading time, loading method and
            // payment method is non-empty.
            if (!TextUtils.isEmpty(joiner.getBuilder())) {
                cargoOtherInfoTxt.setText("装货:" + joiner.getBuilder());
                cargoOtherInfoTxt.setVisibility(View.VISIBLE);
            } else {
                cargoOtherInfoTxt.setVisibility(View.GONE);
            }

            String des = myGoods.getDes();
            if (!TextUtils.isEmpty(des)) {
                description.setText(des);
                description.setVisibility(View.VISIBLE);
            } else {
                description.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * COLOR_DARK is used for the cargo line and COLOR_GRAY for the loading details; separators
         * use the joiner's own color.
         */
        private static final int COLOR_DARK = 0xff569df2;
        private static final int COLOR_GRAY = 0xff666666;

    }
}
