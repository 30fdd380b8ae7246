/*
 * Collects a rating and comment on the driver for one order. An activity launched without an order
 * id finishes at once. Otherwise it loads cached comment tags, hosts a comment fragment that uses
 * this activity as its provider for tags, tip text and input hint, and broadcasts a page-view log.
 * Submitting broadcasts a tap log, shows loading and sends the evaluation. A successful result
 * finishes with `RESULT_OK`, either right after a toast or after the user dismisses a dialog
 * announcing points earned.
 */
package com.fentadex.logistics.consignor.comment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.commonbusiness.comment.CommentEntry;
import com.fentadex.commonbusiness.comment.CommentFragment;
import com.fentadex.commonbusiness.comment.CommentProvider;
import com.fentadex.commonbusiness.comment.CommentTag;
import com.fentadex.commonbusiness.comment.CommentTagParser;
import com.fentadex.logistics.consignor.R;
import com.lorvonix.lib.commonbusiness.ymmbase.network.BizCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.PromptDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ErrorLogger;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;

import java.util.List;

import cache.CacheEntry;
import cache.CacheManager;
import retrofit2.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends CommonActivity implements CommentProvider {
    private static final String PAGE_NAME = "evaluate_page";
    public static final String EXTRA_ORDER_ID = "order_id";
    private CommentFragment commentFragment;
    /**
     * `tags` stays null when the cache entry is missing, empty, unparsable or parses to an empty
     * list. In that case `getTags` hands null to the fragment.
     */
    private List<CommentTag> tags;
    private long orderId;

    public static void start(Activity activity, long orderId, int requestCode) {
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static Intent newIntent(Context context, long orderId) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        orderId = getIntent().getLongExtra(EXTRA_ORDER_ID, 0);
        // 0 is the default of `getLongExtra`, so a missing extra ends up here. `finish` does not
        // stop `onCreate`, which is why the setup lives in the else branch.
        if (orderId == 0) {
            finish();
        } else {
            CacheEntry cache = CacheManager.getInstance().get("commentTag");
            // Parse failures are only printed, and the page still opens without tags.
            if (cache != null && !TextUtils.isEmpty(cache.value)) {
                try {
                    JSONObject jsonObject = new JSONObject(cache.value);
                    List<CommentTag> list = CommentTagParser.parse(jsonObject);
                    if (list != null && list.size() > 0) {
                        tags = list;
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            commentFragment = new CommentFragment();
            commentFragment.setCommentProvider(this);
            // `replace` puts a fresh fragment into the container, in place of any fragment already
            // there.
            getSupportFragmentManager().beginTransaction().replace(R.id.root_consignor_comment, commentFragment).commit();
            try {
                // The order id is passed as its decimal string. For example, order 42 is logged as
                // "42".
                sendPageViewLog(orderId + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public List<CommentTag> getTags() {
        return tags;
    }

    @Override
    public void setupTip(TextView textView) {
        textView.setText("您的评价可以帮助我们挑选出优质司机");
    }

    @Override
    public void setupInputHint(EditText editText) {
        editText.setHint("对司机我还有一些话要说...");
    }

    @Override
    public void onSubmit(String comment, int score, List<CommentEntry> itemList) {
        try {
            sendEvaluateLog(orderId + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading();
        Call<EvaluateResult> call = CommentService.evaluate(comment, score, orderId, itemList);
        call.enqueue(new BizCallback<EvaluateResult>(this) {
            @Override
            protected void onSuccessResponse(EvaluateResult body) {
                handleResult(body);
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                CommentActivity.this.hideLoading();
            }

            protected void handleResult(EvaluateResult body) {
                // The response's `score` is the number of points awarded. It decides which way the
                // activity finishes.
                int integralCount = body.score;
                // Zero or negative points give a toast and an immediate finish with `RESULT_OK`.
                // Positive points show a dialog, and the result is set only when its button is
                // pressed.
                if (integralCount <= 0) {
                    ToastUtil.showToast(CommentActivity.this, "评价成功！");
                    CommentActivity.this.setResult(Activity.RESULT_OK);
                    CommentActivity.this.finish();
                } else {
                    // If the activity is no longer active, it returns without setting a result or
                    // finishing.
                    if (!CommentActivity.this.isActive()) {
                        return;
                    }
                    PromptDialog.Builder builder = new PromptDialog.Builder(CommentActivity.this);
                    builder.setTitle("恭喜你评价成功！");
                    builder.setIcon(R.drawable.ic_score);
                    String str = "获得" + integralCount + "积分，更多积分等你来拿！";
                    SpannableString spannableString = new SpannableString(str);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ffec7d59"));
                    // The span colours only the number. For 15 points, the start is the length of
                    // the prefix, 2, and the end is 2 plus two digits, 4, so exactly "15" is
                    // highlighted.
                    spannableString.setSpan(colorSpan, "获得".length(), ("获得" + integralCount).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    builder.setMessage(spannableString);
                    builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CommentActivity.this.setResult(Activity.RESULT_OK);
                            CommentActivity.this.finish();
                        }
                    });
                    builder.show();
                }
            }

            @Override
            public void onFailure(Call<EvaluateResult> call, Throwable t) {
                // The failure is logged with the order id before the base class handles it.
                ErrorLogger.error()
                        .model("orders")
                        .scenario("comment")
                        .param("order_id", orderId)
                        .exception(t)
                        .report();
                super.onFailure(call, t);
            }
        });
    }

    /**
     * The page-view event is sent as a broadcast carrying a JSON string under "data". The request
     * and referrer fields are sent as empty strings.
     */
    private void sendPageViewLog(String orderId) throws JSONException {
        Intent orderLog = new Intent("com.fentadex.logistics.consignor.log.common");
        JSONObject commonData = new JSONObject();
        commonData.put("page_name", PAGE_NAME);
        commonData.put("request_id", "");
        commonData.put("refer_request_id", "");
        commonData.put("refer_page_name", "");
        commonData.put("element_id", "pageview");
        commonData.put("event_type", "view");
        commonData.put("order_id", orderId);
        orderLog.putExtra("data", commonData.toString());
        sendBroadcast(orderLog);
    }

    /**
     * This has the same shape as the page-view log, but marks a tap on the evaluate button.
     */
    private void sendEvaluateLog(String orderId) throws JSONException {
        Intent orderLog = new Intent("com.fentadex.logistics.consignor.log.common");
        JSONObject commonData = new JSONObject();
        commonData.put("page_name", PAGE_NAME);
        commonData.put("request_id", "");
        commonData.put("refer_request_id", "");
        commonData.put("refer_page_name", "");
        commonData.put("element_id", "evaluate_btn");
        commonData.put("event_type", "tap");
        commonData.put("order_id", orderId);
        orderLog.putExtra("data", commonData.toString());
        sendBroadcast(orderLog);
    }
}
