/*
 * Shows a driver's detail page with authentication flags, truck data, comment counts, recent deals
 * and common lines. onCreate reads the intent extras first, because the title, the visibility of
 * the sections and the choice of load task all depend on them. When isRegister is false it hides
 * the personal and auth sections and runs ViewAuthStatusNewLoadTask. Otherwise, for a non-negative
 * id, it runs ViewAuthStatusNewTask, and for a negative id it finishes. In all cases onStart
 * registers a CursorLoader for the AuthenticateModel row of driverId, and bindData renders that
 * row. bindData also stores dealCount, which bindDeals later compares with the number of deals
 * loaded by loadDeals. onMoreClick opens ViewCommentHistoryActivity for the same driver.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import truck.TruckTypes;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.UserAvatarImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.model.AuthenticateModel;
import app.model.CarrierDealInfoModel;
import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

import app.provider.OrderDao;
import app.region.CityRepository;
import app.util4.AppDirs;
import app.util4.ChineseCurrencyFormatter;
import app.util4.DateTimeHelper;
import app.util4.LoaderIds;

/**
 * 查看车辆认证状态.
 */

public class ViewAuthStatusNewActivity extends CommonFragmentActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    // 基本信息

    @ViewInject(id = R.id.id_number)
    private TextView idNumberText;
    @ViewInject(id = R.id.tv_truck_number)
    private TextView truckNumberText;
    @ViewInject(id = R.id.tv_truck_age)
    private TextView truckAgeText;
    @ViewInject(id = R.id.tv_truck_length)
    private TextView truckLengthText;
    @ViewInject(id = R.id.tv_truck_load)
    private TextView truckLoadText;
    @ViewInject(id = R.id.tv_truck_type)
    private TextView truckTypeText;
    @ViewInject(id = R.id.img_id_authenticated)
    private ImageView idAuthenticatedImage;
    @ViewInject(id = R.id.img_car_authenticated)
    private ImageView carAuthenticatedImage;
    @ViewInject(id = R.id.img_auth_flag)
    private ImageView authFlagImage;
    @ViewInject(id = R.id.img_user_avatar)
    private UserAvatarImageView avatar;
    @ViewInject(id = R.id.tv_name)
    private TextView nameText;

    @ViewInject(id = R.id.ll_deal_item)
    private LinearLayout dealItemLayout;

    @ViewInject(id = R.id.ll_deal_more)
    private RelativeLayout dealMoreLayout;

    @ViewInject(id = R.id.ll_auth_info)
    private RelativeLayout authInfoLayout;

    @ViewInject(id = R.id.tv_person_info_tag)
    private TextView personInfoTag;

    @ViewInject(id = R.id.tv_good_comment_count)
    private TextView goodCommentCount;
    @ViewInject(id = R.id.tv_normal_comment_count)
    private TextView normalCommentCount;
    @ViewInject(id = R.id.tv_bad_comment_count)
    private TextView badCommentCount;


    @ViewInject(id = R.id.tv_common_lines)
    private TextView commonLinesTitle;
    @ViewInject(id = R.id.ll_common_lines)
    private LinearLayout commonLinesLayout;

    @ViewInject(id = R.id.sv)
    private ScrollView scrollView;


    @ViewInject(id = R.id.ll_check_ok_not_authen)
    private ViewGroup checkOkNotAuthenLayout;

    @ViewInject(id = R.id.tv_deal_info_string)
    private TextView dealInfoText;
    @ViewInject(id = R.id.tv_deal_count)
    private TextView dealCountText;

    /**
     * Read from the "userId" extra. It is the key for the loader selection, the deal query, the
     * log event and the comment-history intent.
     */
    long driverId = -1;
    /**
     * Set from the model's order count in bindData. bindDeals hides the "more" row when the number
     * of fetched deals equals this value.
     */
    private int dealCount;
    /**
     * Filled in readIntentExtras, which runs before onStart registers the loader. bindTruckInfo,
     * reached only through onLoadFinished, therefore finds the array set.
     */
    private String[] truckTypes;
    /**
     * Defaults to true when the extra is absent. It selects the task to run and the branch
     * bindData takes.
     */
    private boolean isRegister;
    private boolean isFromTruckInfo;
    private final int maxLines = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_auth_status_new);
        // Must precede readIntentExtras, which already changes the visibility of injected views.
        FinalActivity.initInjectedView(this);

        readIntentExtras();
        initClickListeners();

        // A JSONException while building the log payload is printed and ignored, so the page still
        // opens.
        try {
            sendTruckInfoLog();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendTruckInfoLog() throws JSONException {
        // The event is sent as a broadcast with this action. The JSON text goes in the "data"
        // extra, and driver_id is the id read from the intent just before.
        Intent intent = new Intent("com.fentadex.logistics.consignor.log.module.truck_info");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page_name", "driverdetail");
        jsonObject.put("event_type", "view");
        jsonObject.put("element_id", "pageview");
        jsonObject.put("request_id", "");
        jsonObject.put("refer_request_id", "");
        jsonObject.put("refer_page_name", "");
        jsonObject.put("driver_id", driverId);
        intent.putExtra("data", jsonObject.toString());
        sendBroadcast(intent);
    }

    private void initClickListeners() {
        findViewById(R.id.btn_title_left_img).setOnClickListener(
                new ViewAuthStatusNewCloseListener(this));
        // isFromTruckInfo must already be read, so this runs after readIntentExtras.
        if (!isFromTruckInfo) {
            ((TextView) findViewById(R.id.tv_title)).setText(R.string.authen_status2);
        } else {
            ((TextView) findViewById(R.id.tv_title)).setText("查看车源信息");
        }

    }

    private void readIntentExtras() {
        driverId = getIntent().getLongExtra("userId", -1);
        isRegister = getIntent().getBooleanExtra("isRegister", true);
        isFromTruckInfo = getIntent().getBooleanExtra("is_from_truck_info", false);
        // The unregistered path hides the personal tag and auth block up front and does not check
        // driverId for a negative value, unlike the registered path.
        if (!isRegister) {
            personInfoTag.setVisibility(View.GONE);
            authInfoLayout.setVisibility(View.GONE);
            loadDealHistory();
        } else {
            if (driverId >= 0)
                loadDriverInfo();
            else
                finish();
        }
        truckTypes = getResources().getStringArray(R.array.trucks_type_old);

    }

    private void loadDriverInfo() {
        new ViewAuthStatusNewTask(ViewAuthStatusNewActivity.this, ViewAuthStatusNewActivity.this,
                R.string.loading, 0, false, true, false).execute();
    }

    final void loadDealHistory() {
        new ViewAuthStatusNewLoadTask(this, ViewAuthStatusNewActivity.this).execute();
    }

    private final int loaderId = LoaderIds.nextId();

    @Override
    protected void onStart() {
        super.onStart();
        getSupportLoaderManager().initLoader(loaderId, null, this);
    }

    // implements LoaderManager.LoaderCallbacks<Cursor>
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Same selection scheme as the deal query: driverId becomes the only _id argument.
        return new CursorLoader(this, AuthenticateModel.CONTENT_URI, null, "_id=?",
                new String[]{"" + driverId}, null);
    }

    // implements LoaderManager.LoaderCallbacks<Cursor>
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        bindData(data);
    }

    private void bindData(Cursor data) {
        if (data == null)
            return;

        // An empty cursor leaves every view untouched, including a scroll view that may still be
        // hidden.
        if (!data.moveToFirst())
            return;

        AuthenticateModel model = new AuthenticateModel(data);

        if (model == null)
            return;
        // Three flags drive the registered layout: the avatar flag for the platform auth block,
        // the authenticated flag for the ID badges, and the number flag for the car badge. A value
        // of 1 means set.
        if (isRegister) {
            boolean isPlatAuth = model.getAvatarAuthenticated() == 1L;
            boolean isIdAuth = model.getAuthenticated() == 1L;
            boolean isCarAuth = model.getNumberAuthenticated() == 1L;
            scrollView.setVisibility(View.VISIBLE);

            //这里填充个人信息
            if (!isPlatAuth) {
                //未进行平台认证
                personInfoTag.setVisibility(View.GONE);
                authInfoLayout.setVisibility(View.GONE);
            } else {
                personInfoTag.setVisibility(View.VISIBLE);
                authInfoLayout.setVisibility(View.VISIBLE);
            }

            if (isIdAuth) {
                showAuthFlags();
            } else {
                hideAuthFlags();
            }
            // The car badge is only ever made visible here; nothing in this branch hides it again.
            if (isCarAuth) {
                showCarAuth();
            }
            goodCommentCount.setText(model.getGoodCommentCount() + "");
            normalCommentCount.setText(model.getNormalCommentCount() + "");
            badCommentCount.setText(model.getBadCommentCount() + "");
            // An empty order string hides both the text and the divider above it. Otherwise the
            // text is shown with its digits highlighted.
            if (TextUtils.isEmpty(model.getOrderString())) {
                dealInfoText.setVisibility(View.GONE);
                this.findViewById(R.id.line_evaluate_top).setVisibility(View.GONE);
            } else {
                dealInfoText.setVisibility(View.VISIBLE);
                this.findViewById(R.id.line_evaluate_top).setVisibility(View.VISIBLE);
                highlightNumbers(dealInfoText, model.getOrderString());
            }
        } else {
            // For unregistered drivers the check-ok banner is hidden. showCarAuth runs and then
            // the car badge is set to GONE, so the badge ends up hidden.
            checkOkNotAuthenLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            showCarAuth();
            carAuthenticatedImage.setVisibility(View.GONE);
        }

        //车辆信息
        nameText.setText(model.getUserName());
        // An empty truck number is shown as the "unknow" string instead of blank.
        truckNumberText.setText(TextUtils.isEmpty(model.getTruckNumber()) ? getString(R.string.unknow) : model.getTruckNumber());
        idNumberText.setText(model.getIdNumber());
        bindTruckInfo(model);

        // Set basic info
        if (!TextUtils.isEmpty(model.getAvatarUrl())) {
            avatar.setUrl(AppDirs.joinPath(model.getAvatarUrl()));
        }
        nameText.setText(model.getUserName());

        // Must be stored before loadDeals runs, because bindDeals compares against it.
        dealCount = model.getOrderCount();
        dealCountText.setText(model.getOrderCount() + "");
        String commonLines = model.getCommonLines();

        if (!TextUtils.isEmpty(commonLines)) {
            commonLinesTitle.setVisibility(View.VISIBLE);
            commonLinesLayout.setVisibility(View.VISIBLE);
            // The common lines are rendered in a posted Runnable, which runs after the current
            // message on this thread. The post is skipped once the activity is finishing.
            if (!isFinishing())
                new Handler().post(new ShowCommonLinesRunnable(this, commonLines));
            commonLinesLayout.setOnClickListener(new OpenNewCommentHistoryListener(this));
        }
    }

    private void highlightNumbers(TextView dealInfoText, String dealInfo) {
        // Finds each maximal run of ASCII digits as a [start, end) pair and gives it a green
        // colour and a 24dip size. Example: "Deals 12, rate 95" yields (6,8) for "12" and, through
        // the end-of-text check, (15,17) for "95".
        char[] array = dealInfo.toCharArray();
        ArrayList<Pair<Integer, Integer>> numbers = new ArrayList<Pair<Integer, Integer>>();
        int start = 0;
        boolean prevNumber = false;
        for (int i = 0; i < array.length; i++) {
            char ch = array[i];
            // Only '0' to '9' count as digits, so full-width digits and the decimal point split or
            // end a run.
            if (ch >= '0' && ch <= '9') {
                if (!prevNumber) {
                    prevNumber = true;
                    start = i;

                }
            } else {
                if (prevNumber) {
                    prevNumber = false;
                    numbers.add(new Pair<Integer, Integer>(start, i));
                }
            }
        }
        // a number at the very end of the text
        if (prevNumber) {
            numbers.add(new Pair<Integer, Integer>(start, array.length));
        }
        SpannableString spannableText = new SpannableString(dealInfo);
        for (Pair<Integer, Integer> posPair : numbers) {
            // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at a run's start would take the style
            // and text inserted at its end would not.
            spannableText.setSpan(new ForegroundColorSpan(Color.parseColor("#5fb081")), posPair.first, posPair.second, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableText.setSpan(new AbsoluteSizeSpan(24, true), posPair.first, posPair.second, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        dealInfoText.setText(spannableText);
    }

    private void hideAuthFlags() {
        authFlagImage.setVisibility(View.GONE);
        idAuthenticatedImage.setVisibility(View.GONE);
    }

    private void showAuthFlags() {
        authFlagImage.setVisibility(View.VISIBLE);
        idAuthenticatedImage.setVisibility(View.VISIBLE);
    }

    private void showCarAuth() {
        carAuthenticatedImage.setVisibility(View.VISIBLE);
    }

    final void loadDeals() {
        // ContentResolver.query runs synchronously on the calling thread. The rows are sorted
        // newest first, and the limit of 3 is passed to toLimitedList.
        ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver.query(CarrierDealInfoModel.CONTENT_URI, null,
                "_carrier_id=?", new String[]{"" + driverId},
                "_update_time DESC");
        List<CarrierDealInfoModel> dealList = OrderDao.getInstance().toLimitedList(cursor, 3);
        bindDeals(dealList);
    }

    private void bindDeals(List<CarrierDealInfoModel> items) {
        // With no deals the "more" row is hidden and nothing is appended.
        if (items == null || items.size() == 0) {
            dealMoreLayout.setVisibility(View.GONE);
            return;
        }
        // Example: dealCount 2 and two fetched deals hide "more". dealCount 10 and three fetched
        // deals keep it.
        if (items.size() == dealCount)
            dealMoreLayout.setVisibility(View.GONE);

        // Rows are appended without clearing dealItemLayout, so each call adds to any rows already
        // there.
        for (int i = 0; i < items.size(); ++i) {
            addDealItem(items.get(i));
        }
    }

    private void addDealItem(CarrierDealInfoModel item) {
        CityRepository cityRepo = CityRepository.getInstance(this);
        // The row is inflated without a parent and added to dealItemLayout at the end.
        View itemView = LayoutInflater.from(this).inflate(R.layout.list_item_carrier_deal_log_simple, null);
        TextView nameView = (TextView) itemView.findViewById(R.id.tv_name);
        TextView startView = (TextView) itemView.findViewById(R.id.tv_start);
        TextView endView = (TextView) itemView.findViewById(R.id.tv_end);
        TextView timeView = (TextView) itemView.findViewById(R.id.tv_time);
        TextView commentView = (TextView) itemView.findViewById(R.id.tv_comment);
        TextView evaluateView = (TextView) itemView.findViewById(R.id.tv_evaluate);
        nameView.setText(item.getCargoName());
        // The start and end numbers are resolved through CityRepository, and the display name of
        // the returned city is used directly.
        startView.setText(cityRepo.queryCityByNumber(item
                .getStart()).getDisplayName());
        endView.setText(cityRepo.queryCityByNumber(item.getEnd())
                .getDisplayName());
        timeView.setText(DateTimeHelper.getInstance(this)
                .formatSmartDate(item.getUpdateTime()));
        commentView.setText(item.getComment());

        if (TextUtils.isEmpty(item.getComment()))
            commentView.setVisibility(View.GONE);
        else
            commentView.setVisibility(View.VISIBLE);

        // Scores map as 0–1 bad, 2–4 normal and 5 good. Any other score leaves the label as the
        // layout inflated it.
        switch (item.getScore()) {
            case 0:
            case 1:
                evaluateView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_evaluate_bad), null, null, null);
                evaluateView.setText("差评");
                break;
            case 2:
            case 3:
            case 4:
                evaluateView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_evaluate_normal), null, null, null);
                evaluateView.setText("中评");
                break;
            case 5:
                evaluateView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_evaluate_good), null, null, null);
                evaluateView.setText("好评");
                break;
            default:
                break;
        }

        dealItemLayout.addView(itemView);
    }

    private void bindTruckInfo(AuthenticateModel model) {
        int type = model.getTruckType();
        // The type is checked with TruckTypes.isValidType before it indexes truckTypes. Types that
        // fail the check show car_type_unknown.
        if (!TruckTypes.isValidType(type))
            truckTypeText.setText(R.string.car_type_unknown);
        else
            truckTypeText.setText(truckTypes[type]);

        String length = model.getTruckLength();
        // An empty length, or one that parses to zero or less, shows the unknown format. A
        // non-numeric string makes Double.valueOf throw NumberFormatException.
        if (TextUtils.isEmpty(length) || Double.valueOf(length) <= 0) {
            truckLengthText.setVisibility(View.VISIBLE);
            truckLengthText.setText(getString(R.string.car_length_format_unknown));
        } else {
            truckLengthText.setVisibility(View.VISIBLE);
            truckLengthText.setText(getString(R.string.car_length_format2,
                    ChineseCurrencyFormatter.formatNumber(Double.valueOf(length))));
        }

        double load = model.getTruckLoad();
        // Only exactly 0 counts as an unknown load. Any other value, negative included, is
        // formatted.
        if (load == 0) {
            truckLoadText.setVisibility(View.VISIBLE);
            truckLoadText.setText(getString(R.string.load_number_format_unknown));

        } else {
            truckLoadText.setVisibility(View.VISIBLE);
            truckLoadText.setText(getString(R.string.load_number_format2,
                    ChineseCurrencyFormatter.formatNumber(model.getTruckLoad())));
        }

        // Age counts the build year as year 1. A truck built this year is 1, and one built 24
        // years ago is 25. Anything outside 1 to 25, such as a build year of 0, shows "unknow".
        int age = Calendar.getInstance().get(Calendar.YEAR) - model.getTruckBirth() + 1;
        if (age >= 1 && age <= 25) {
            truckAgeText.setText(getString(R.string.age_format, age));
        } else {
            truckAgeText.setText(getString(R.string.unknow));
        }
    }

    /**
     * Public with a single View parameter, the form an android:onClick handler must have. It
     * passes driverId under the same "userId" key that ViewCommentHistoryActivity reads.
     */
    public void onMoreClick(View v) {
        Intent intent = new Intent(getBaseContext(), ViewCommentHistoryActivity.class);
        intent.putExtra("userId", driverId);
        startActivity(intent);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // A null cursor makes bindData return at once, so the last bound values stay on screen.
        bindData(null);
    }

}
