/*
 * Shows the drivers to contact about one goods item. onCreate reads the serialized "goods" extra
 * and hands it, under the same key, as arguments to a new CallGoodsDriversFragment. It then adds
 * that fragment to the list container and sets the title, and the left title image closes the
 * screen through a listener that gets this activity.
 */
package com.fentadex.logistics.consignor.uis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.model.Goods2;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.CommonFragmentActivity;
import com.fentadex.logistics.consignor.uis.fragment.CallGoodsDriversFragment;

public class ViewContactListActivity extends CommonFragmentActivity {
    private CallGoodsDriversFragment contactFragment = null;;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_contact_list);

        // 取消按钮
        View btn_cancel = findViewById(R.id.btn_title_left_img);
        btn_cancel.setOnClickListener(new ViewContactListCloseListener(this));

        // 联系司机列表处理
        contactFragment = new CallGoodsDriversFragment();

        // 获取货源数据
        Intent intent = this.getIntent();
        // A missing extra gives null, which is passed on to the fragment as is.
        Goods2 aGoods = (Goods2) intent.getSerializableExtra("goods");

        Bundle bundle = new Bundle();
        bundle.putSerializable("goods", aGoods);
        contactFragment.setArguments(bundle);

        // 加入Fragment
        getSupportFragmentManager().beginTransaction().add(R.id.fl_view_contact_list, contactFragment).show(contactFragment).commit();
        // 设置标题文本
        ((TextView) findViewById(R.id.tv_title)).setText("联系的司机");
    }
}
