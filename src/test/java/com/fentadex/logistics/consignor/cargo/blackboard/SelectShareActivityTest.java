package com.fentadex.logistics.consignor.cargo.blackboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.model.MyGoods;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import server.AppSession;
import server.BackendServer;
import server.ShareArea;

/** Sharing cargo: pick cargo, render the card to a JPEG, hand it to a channel; the outcome is recorded. */
@RunWith(RobolectricTestRunner.class)
public class SelectShareActivityTest {

    private BackendServer server;

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start();
        AppSession.logIn(server, "13800138000", "张三");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void sharesTheChosenCargoAsAnImage() throws IOException {
        ArrayList<MyGoods> goods = new ArrayList<>();
        goods.add(goods(5001, "钢材"));
        goods.add(goods(5002, "水果"));
        Bundle counts = new Bundle();
        counts.putInt("messageCount", 3);
        counts.putInt("orderCount", 1);
        Activity board = Robolectric.buildActivity(Activity.class).setup().get();
        SelectShareActivity.start(board, goods, counts);
        SelectShareActivity select = Robolectric.buildActivity(SelectShareActivity.class,
                shadowOf(board).getNextStartedActivity()).setup().get();

        // none chosen: refused
        select.findViewById(R.id.tv_share2wx).performClick();
        assertEquals("请选择货源", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(select).getNextStartedActivity());

        ListView rows = (ListView) select.findViewById(R.id.list_select_share);
        rows.performItemClick(null, 1, 1);
        select.findViewById(R.id.tv_share2wx).performClick();
        Intent open = shadowOf(select).getNextStartedActivity();
        assertEquals(ShareCargoActivity.class.getName(), open.getComponent().getClassName());
        ArrayList<MyGoods> chosen = open.getParcelableArrayListExtra("args.data");
        assertEquals(1, chosen.size());
        assertEquals(5002, chosen.get(0).getId());

        ShareCargoActivity share = Robolectric.buildActivity(ShareCargoActivity.class, open).setup().get();
        settle();
        assertEquals("发货 3", ((android.widget.TextView) share.findViewById(R.id.deliver_goods_amount_txt)).getText().toString());
        share.findViewById(R.id.tv_share).performClick();
        // the card is written as a JPEG before the channels are offered
        File external = new File(share.getExternalCacheDir(), "share_cargo.jpg");
        File internal = new File(share.getFilesDir(), "share_cargo.jpg");
        AlertDialog channels = null;
        for (int i = 0; i < 100 && (channels == null || channels.getListView() == null); i++) {
            settle();
            channels = ShadowAlertDialog.getLatestAlertDialog();
        }
        File image = external.exists() ? external : internal;
        assertTrue(image.length() > 0);
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(image)) {
            assertEquals(2, in.read(head));
        }
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);

        // WeChat friends, Moments, QQ: the image goes to the phone's share chooser; the share is recorded
        assertEquals(3, channels.getListView().getAdapter().getCount());
        shadowOf(channels).clickOnItem(2);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(android.net.Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
        ShareArea shares = ShareArea.of(server);
        for (int i = 0; i < 100 && shares.records.isEmpty(); i++) {
            settle();
        }
        assertEquals(1, shares.records.size());
        assertEquals(8, shares.records.get(0).type);
        assertEquals(1, shares.records.get(0).status);
    }

    private static MyGoods goods(long id, String description) {
        MyGoods goods = new MyGoods();
        goods.setId(id);
        goods.setStart(440100);
        goods.setEnd(440300);
        goods.setDescription(description);
        goods.setUpdateTime(System.currentTimeMillis());
        return goods;
    }
}
