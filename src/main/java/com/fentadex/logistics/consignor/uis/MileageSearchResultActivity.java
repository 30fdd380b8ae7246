/*
 * Shows the result of a trip query taken entirely from intent extras: start, end, distance and a
 * price taken from the "fuel" extra. The title is set and the back button closes the screen
 * through a listener that is given this activity.
 */
package com.fentadex.logistics.consignor.uis;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.CommonActivity;

/**
 * 路程查询的结果
 */
public class MileageSearchResultActivity extends CommonActivity {

    /**
     * Looked up once in onCreate; showTripDetails runs only after all four are assigned.
     */
    private TextView startText;
    private TextView endText;
    private TextView distanceText;
    private TextView priceText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mileage_search_result);
        ((TextView)findViewById(R.id.tv_title)).setText(getString(R.string.mileage_cal));
        findViewById(R.id.btn_title_left_img).setOnClickListener(new MileageSearchFinishListener(this));
        startText = (TextView)findViewById(R.id.tv_start);
        endText = (TextView)findViewById(R.id.tv_end);
        distanceText = (TextView)findViewById(R.id.tv_distance);
        priceText = (TextView)findViewById(R.id.tv_price);

        showTripDetails();
    }

    /**
     * Missing string extras display as empty text, and a missing distance displays as "0".
     */
    private void showTripDetails() {
        Intent intent = getIntent();
        startText.setText(intent.getStringExtra("start"));
        endText.setText(intent.getStringExtra("end"));
        distanceText.setText(intent.getIntExtra("distance", 0)+"");

        // Any fuel value of zero or below, including an absent extra, shows the "unknown" string
        // instead of a number. For example, fuel 0 shows the unknown text, and fuel 350 shows
        // "350".
        if(intent.getIntExtra("fuel", 0)>0){
            priceText.setText(intent.getIntExtra("fuel", 0)+"");
        } else {
            priceText.setText(getString(R.string.unknow));
        }

    }

}
