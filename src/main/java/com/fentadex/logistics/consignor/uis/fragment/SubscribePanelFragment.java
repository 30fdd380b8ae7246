/*
 * listMode starts from the stored notify preference when the view is created, is applied on every
 * resume, and changes through setListMode, which ModifySwitchTask calls with false after a
 * successful switch. Activity results and refresh requests are passed on to the hall fragment.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentadex.logistics.consignor.R;

import app.model.AppPrefs;

/**
 * Hosts the hall list and the stopped-dispatch panel as child fragments and shows one at a time
 * according to listMode.
 */
public class SubscribePanelFragment extends Fragment {

    private SubscribeHallFragment hallFragment;
    private StopGoodsDispatchFragment stopDispatchFragment;

    private FragmentManager childFragmentManager;
    private View rootView;

    private boolean listMode = true;

    private static final String TAG_HALL = "subscribe_hall";
    private static final String TAG_MAP = "subscribe_map";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_subscribe_panel, null);
        // Read each time the view is created, so a rebuilt view takes the preference again and
        // drops any earlier setListMode value.
        listMode = AppPrefs.isReceiveGoodsNotify();
        return  rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        childFragmentManager = getChildFragmentManager();

        // A lookup by tag reuses a child restored by the child manager after recreation, so no
        // second copy is added. The panel reference is set again on the reused instance.
        if (hallFragment == null) {
            hallFragment = (SubscribeHallFragment) childFragmentManager.findFragmentByTag(TAG_HALL);
            if (hallFragment == null) {
                hallFragment = new SubscribeHallFragment();
            }
            hallFragment.setPanel(this);
        }

        if (stopDispatchFragment == null) {
            stopDispatchFragment = (StopGoodsDispatchFragment) childFragmentManager.findFragmentByTag(TAG_MAP);
            if (stopDispatchFragment == null) {
                stopDispatchFragment = new StopGoodsDispatchFragment();
            }
            stopDispatchFragment.setCallback(this);
        }

        // Both children share one container; which one is seen is left to showCurrentPanel.
        if (!hallFragment.isAdded()) {
            childFragmentManager.beginTransaction().add(R.id.fl_content_panel, hallFragment, TAG_HALL).commit();
        }
        if (!stopDispatchFragment.isAdded()) {
            childFragmentManager.beginTransaction().add(R.id.fl_content_panel, stopDispatchFragment, TAG_MAP).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the visible child always matches listMode after returning to
        // the screen.
        showCurrentPanel();
    }

    public void setListMode(boolean listMode) {
        this.listMode = listMode;
        showCurrentPanel();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void showCurrentPanel() {
        // Skips fragment transactions while detached or while the activity is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }


        // Null until onActivityCreated; a setListMode call before then only stores the flag, and
        // onResume applies it later.
        if (childFragmentManager != null) {
            if (listMode) {
                childFragmentManager.beginTransaction().show(hallFragment).hide(stopDispatchFragment).commit();
            } else {
                childFragmentManager.beginTransaction().show(stopDispatchFragment).hide(hallFragment).commit();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to the hall, which acts only on its own request codes.
        if (hallFragment != null)
            hallFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts a server reload through the hall fragment; nothing happens before the hall exists.
     */
    public void refreshPanel() {
       if (hallFragment != null) {
           hallFragment.refresh();
       }
    }

}
