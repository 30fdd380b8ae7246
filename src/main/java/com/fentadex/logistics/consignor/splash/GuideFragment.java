package com.fentadex.logistics.consignor.splash;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

/**
 * Guide pages (R.array.guide_pages) shown once per version on its first launch. Done reports
 * whether they were shown; without pages, or once seen, done comes at once.
 */
public class GuideFragment extends Fragment {

    public interface Listener {
        void onGuideFragmentDone(GuideFragment guideFragment, boolean isShown);
    }

    private static final String PREFS_NAME = "guide";
    private static final String KEY_SHOWN_VERSION = "shown_version";
    private static final String GUIDE_VERSION = "3.3.0";

    private Listener listener;
    private String[] pages;
    private int pageIndex = 0;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private SharedPreferences prefs() {
        return getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pages = getResources().getStringArray(R.array.guide_pages);
        if (pages.length == 0 || GUIDE_VERSION.equals(prefs().getString(KEY_SHOWN_VERSION, null))) {
            // reported after this transaction has run
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    done(false);
                }
            });
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        final TextView pageView = (TextView) view.findViewById(R.id.tv_guide_page);
        pageView.setText(pages[pageIndex]);
        view.findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex++;
                if (pageIndex < pages.length) {
                    pageView.setText(pages[pageIndex]);
                } else {
                    prefs().edit().putString(KEY_SHOWN_VERSION, GUIDE_VERSION).commit();
                    done(true);
                }
            }
        });
        return view;
    }

    private void done(boolean isShown) {
        if (listener != null && isAdded()) {
            listener.onGuideFragmentDone(this, isShown);
        }
    }
}
