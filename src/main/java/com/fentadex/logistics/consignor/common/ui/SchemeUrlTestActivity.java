/*
 * Provides a test screen for jumping to in-app scheme URLs. A fixed list of labelled URLs is shown
 * in a RecyclerView; tapping a row copies the URL between the 【 and 】 brackets into the input box.
 * Pressing the keyboard's go action checks the text, asks SchemeRouter whether it can resolve it,
 * and if so starts ConfigChangeActivity with the text as the schemeUrl extra. The view fields are
 * filled by ButterKnife through the generated binder.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentadex.logistics.consignor.R;

import java.util.ArrayList;
import java.util.List;

import android.support.v7.widget.DividerItemDecoration;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

import router.SchemeRouter;

public class SchemeUrlTestActivity extends Activity implements View.OnClickListener {
    /**
     * Package-private so the generated binder can assign it; null until ButterKnife.bind runs.
     */
    @BindView(R.id.scheme_url_list)
    RecyclerView schemeUrlRv;

    @BindView(R.id.input_scheme_url)
    EditText inputSchemeUrl;

    @BindView(R.id.btn_back)
    ImageView backIv;

    private List<String> schemeUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheme_url_test);

        // Must run after setContentView and before any bound field is touched, since the fields
        // are null until then.
        ButterKnife.bind(this);

        backIv.setOnClickListener(this);

        // The list must be built before setItems receives it.
        loadSchemeUrls();
        SchemeUrlAdapter schemeUrlAdapter = new SchemeUrlAdapter();
        schemeUrlAdapter.setItems(schemeUrls);
        schemeUrlAdapter.setItemClickListener(new SchemeUrlAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TextView textView = (TextView) view;
                String commentedSchemeUrl = textView.getText().toString().trim();
                if (!TextUtils.isEmpty(commentedSchemeUrl)) {
                    // 取出【】之间的跳转URL
                    String inputSchemeUrlStr = commentedSchemeUrl.substring(commentedSchemeUrl.indexOf("【") + 1, commentedSchemeUrl.indexOf("】"));
                    inputSchemeUrl.setText(inputSchemeUrlStr);
                }
            }
        });

        schemeUrlRv.setAdapter(schemeUrlAdapter);
        schemeUrlRv.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        schemeUrlRv.addItemDecoration(new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL));

        inputSchemeUrl.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_GO is handled; each failed check shows a toast and breaks out,
                // leaving the input as typed.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_GO:
                        String schemeUrlStr = inputSchemeUrl.getText().toString().trim();
                        if (TextUtils.isEmpty(schemeUrlStr)) {
                            Toast.makeText(getBaseContext(), "请输入或选择跳转URL", Toast.LENGTH_LONG).show();
                            break;
                        }

                        Uri url = Uri.parse(schemeUrlStr);
                        if (url == null) {
                            Toast.makeText(getBaseContext(), "请输入正确的URL", Toast.LENGTH_LONG).show();
                            break;
                        }

                        if (schemeUrlStr.contains("/driver?") && TextUtils.isEmpty(url.getQueryParameter("id"))) {
                            Toast.makeText(getBaseContext(), "请输入司机ID", Toast.LENGTH_LONG).show();
                            break;
                        } else {
                            // A null result from resolve means no route matches, so nothing is
                            // launched.
                            if (SchemeRouter.resolve(getBaseContext(), url) == null) {
                                Toast.makeText(getBaseContext(), "无法识别此跳转URL，请重新选择输入", Toast.LENGTH_LONG).show();
                                break;
                            }
                        }

                        // Launches ConfigChangeActivity in a new task with the trimmed text as the
                        // schemeUrl extra; SINGLE_TOP reuses the activity when it is already on
                        // top.
                        startActivity(new Intent(getBaseContext(), ConfigChangeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("schemeUrl", schemeUrlStr));
                        break;
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * Each entry is a label followed by its URL inside 【】, the format the click handler depends
     * on. Empty query values, as in order?id=, are left for the user to fill in.
     */
    private void loadSchemeUrls() {
        schemeUrls = new ArrayList<>();
        schemeUrls.add("通用H5页面【ymm://view/web?url=http://www.baidu.com&title=百度&ats=1】");
        schemeUrls.add("订阅路线列表【ymm://view/subscribed】");
        schemeUrls.add("我的个人中心【ymm://view/me】");
        schemeUrls.add("主页【ymm://view/main?tab=2】");
        schemeUrls.add("我的帐户/余额【ymm://view/account】");
        schemeUrls.add("提交个人信息【ymm://view/verifyprofile】");
        schemeUrls.add("消息中心【ymm://view/inbox?group_id=&group_name=】");
        schemeUrls.add("我的运输单【ymm://view/orders?status=1】");
        schemeUrls.add("运单详情【ymm://view/order?id=】");
        schemeUrls.add("运单评价【ymm://view/comment?order_id=】");
        schemeUrls.add("小黑板-发货列表【ymm://view/onshelf】");
        schemeUrls.add("司机简介【ymm://view/driver?id=】");
        schemeUrls.add("绑定银行卡【ymm://view/bindbankcard】");
        schemeUrls.add("提交公司信息【ymm://view/verifycompany】");
        schemeUrls.add("我的车场【ymm://view/contacts】");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Turns the string list into rows; setItems and bindItem come from the base adapter, while
     * this class adds the row layout and click forwarding.
     */
    private static class SchemeUrlAdapter extends BaseRecyclerAdapter {
        private SchemeUrlAdapter.OnItemClickListener itemClickListener;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((BaseViewHolder) holder, position);
        }

        public BaseViewHolder<String> createItemHolder(ViewGroup parent, int viewType) {
            // The holder keeps its own copy of the string and also hands it to the base setData,
            // so getData returns the row text.
            return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shceme_url_test_rv, null)) {
                private String text;

                @Override
                public Object getData() {
                    return getText();
                }

                @Override
                public void setData(Object itemParams) {
                    setText((String) itemParams);
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    super.setData(text);
                    this.text = text;
                }
            };
        }

        @Override
        public void bindItem(final BaseViewHolder holder, int position) {
            // Sets the row text from the holder's data and forwards row clicks with the text view
            // and the current adapter position; setItemClickListener must be called before any row
            // is tapped.
            super.bindItem(holder, position);
            TextView itemTextView = (TextView) holder.getView().findViewById(R.id.scheme_url_tv);
            itemTextView.setText((CharSequence) holder.getData());
            holder.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView textView = (TextView) v.findViewById(R.id.scheme_url_tv);
                    itemClickListener.onItemClick(textView, holder.getAdapterPosition());
                }
            });
        }

        public void setItemClickListener(SchemeUrlTestActivity.SchemeUrlAdapter.OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        interface OnItemClickListener {
            public void onItemClick(View view, int position);
        }
    }
}
