/*
 * Builds the three children lazily, adds all of them in a single transaction and switches between
 * them with hide and show, so each child keeps its state while hidden. The home slot holds
 * BlackboardFragment when the auth status is positive and AuthGuideFragment otherwise. Taps and
 * the set_specified_tab intent extra both go through selectTab, which updates the TabHost, the
 * visible child and the tab highlight. The instance is retained, so its fields survive recreation.
 * Activity results are forwarded to every child that exists.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.cargo.blackboard.BlackboardFragment;

import app.auth.AuthSettings;
import app.model.AppPrefs;
import app.util4.Logger;
import app.util4.UiUtils;

/**
 * Bottom-tab container with three tabs: home, find and personal center. Each tab's fragment is
 * created once and added to the child fragment manager; a switch only changes which of them is
 * passed to show(...).
 */
public class LowLevelMainTabsFragment extends Fragment implements View.OnClickListener {
    private static final String LOG_TAG = "MTF";

    private View rootView;
    private TabHost tabHost;

    private Fragment homeFragment;
    private Fragment personalCenterFragment;
    private Fragment findFragment;

    /**
     * Holds the chosen tab index. Taps produce only 0, 1 or 2, while selectTab's modulo allows
     * values up to 3.
     */
    private int selectedTab = 0;


    private ViewGroup tabOneLayout;
    private ViewGroup tabTwoLayout;
    private ViewGroup tabThreeLayout;

    /**
     * Set once the three children have been added together. It blocks a second add, and after
     * recreation of the retained instance it triggers the removal pass in onCreateView.
     */
    private boolean tabsAdded = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_consignor_low_level_main_tabs_fragment, null);
        tabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
        tabOneLayout = (ViewGroup) rootView.findViewById(R.id.layout_tab_1);
        tabTwoLayout = (ViewGroup) rootView.findViewById(R.id.layout_tab_2);
        tabThreeLayout = (ViewGroup) rootView.findViewById(R.id.layout_tab_3);

        tabOneLayout.setOnClickListener(this);
        tabTwoLayout.setOnClickListener(this);
        tabThreeLayout.setOnClickListener(this);

        setupTabHost();

        // A turn restores the old tabs into the child manager as new instances; they go first.
        if (tabsAdded) {
            FragmentTransaction removal = getChildFragmentManager().beginTransaction();
            for (Fragment restored : getChildFragmentManager().getFragments()) {
                removal.remove(restored);
            }
            removal.commit();
            tabsAdded = false;
        }
        // Clearing all three references makes switchTabFragment build fresh children, so the home
        // choice is re-evaluated against the current auth status each time the view is created.
        homeFragment=null;
        personalCenterFragment=null;
        findFragment=null;
        switchTabFragment(selectedTab);


        Intent intent = getActivity().getIntent();

        // A caller can open a given tab by putting an int under this key in the activity's intent.
        // For example, 5 becomes tab 1 through selectTab's modulo.
        if(intent.hasExtra("set_specified_tab")){
            int tab = intent.getIntExtra("set_specified_tab", 0);
            selectTab(tab);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retaining the instance keeps tabsAdded, selectedTab and the child references across a
        // configuration change.
        setRetainInstance(true);
        tabHost.setCurrentTab(selectedTab);
        // Both branches leave selectedTab at 0. The registered branch also clears the stored
        // registered flag, and the highlight is then redrawn from index 0.
        if(AppPrefs.isRegistered()){
            AppPrefs.setRegistered(getActivity(),false);
            selectedTab = 0;
        } else {
            selectedTab =0;
        }
        updateTabSelection();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Indices 0 to 2 mark exactly one tab layout as selected. Index 3 deselects layouts one and
     * two and leaves layout three as it was. Any other value changes nothing.
     */
    private void updateTabSelection() {
        switch (selectedTab) {
            case 0:
                tabOneLayout.setSelected(true);
                tabTwoLayout.setSelected(false);
                tabThreeLayout.setSelected(false);
                break;
            case 1:
                tabOneLayout.setSelected(false);
                tabTwoLayout.setSelected(true);
                tabThreeLayout.setSelected(false);
                break;
            case 2:
                tabOneLayout.setSelected(false);
                tabTwoLayout.setSelected(false);
                tabThreeLayout.setSelected(true);
                break;
            case 3:
                tabOneLayout.setSelected(false);
                tabTwoLayout.setSelected(false);
                break;
        }
    }

    private void setupTabHost() {
        tabHost.setup();
    }

    /**
     * Creates any missing child, adds all three to the tab content the first time, then commits a
     * transaction that hides two children and shows the one for the index. Index 3, or any other
     * value, runs only the create and add steps.
     */
    private void switchTabFragment(int selectedTabIndex) {

        android.support.v4.app.FragmentManager fm = getChildFragmentManager();

        if (homeFragment == null) {
            // The choice between BlackboardFragment and AuthGuideFragment is made only while
            // homeFragment is null, so a later auth change takes effect after the next
            // onCreateView.
            if(AuthSettings.getInstance().getAuthStatus() > 0){
                homeFragment = new BlackboardFragment();
            } else {
                homeFragment = new AuthGuideFragment();
            }

        }
        if(findFragment == null){
            findFragment = FindFragment.newInstance(true);
        }
        if (personalCenterFragment == null) {
            personalCenterFragment = new PersonalCenterFragment();
        }

        // All three children share one container at once. Switching tabs therefore never recreates
        // them; it only toggles their visibility.
        if ((fm != null) && (false == tabsAdded)) {
            fm.beginTransaction().add(android.R.id.tabcontent, homeFragment)
                    .add(android.R.id.tabcontent, findFragment)
                    .add(android.R.id.tabcontent, personalCenterFragment)
                    .commit();
            tabsAdded = true;
        }

        switch (selectedTabIndex) {
            case 0:

                fm.beginTransaction().hide(personalCenterFragment).hide(findFragment).show(homeFragment).commit();

                break;
            case 1:
                fm.beginTransaction().hide(homeFragment).hide(personalCenterFragment).show(findFragment).commit();
                break;
            case 2:
                fm.beginTransaction().hide(homeFragment).hide(findFragment).show(personalCenterFragment).commit();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        UiUtils.disableForDelay(rootView.findViewById(R.id.layout_tab_1));
        UiUtils.disableForDelay(rootView.findViewById(R.id.layout_tab_2));
        UiUtils.disableForDelay(rootView.findViewById(R.id.layout_tab_3));
        // Tab layouts one, two and three map to indices 0, 1 and 2. An unrecognised id keeps the
        // previous selectedTab.
        switch (view.getId()) {
            case R.id.layout_tab_1:
                selectedTab = 0;
                break;
            case R.id.layout_tab_3:
                selectedTab = 2;
                break;
            case R.id.layout_tab_2:
                selectedTab = 1;
                break;
        }

        if (tabHost.getCurrentTab() != selectedTab) {
            selectTab(selectedTab);
        }
    }


    /**
     * Reduces the index modulo 4, so 6 becomes 2, then updates the TabHost, the visible child and
     * the highlight in that order. A negative input stays negative, for example -1 % 4 is -1, and
     * it matches no case in either switch.
     */
    public void selectTab(int tab) {
        selectedTab = tab % 4;
        tabHost.setCurrentTab(selectedTab);
        switchTabFragment(selectedTab);
        updateTabSelection();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info(LOG_TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Every existing child receives the result whether or not it is visible, so a child that
        // started a request gets the reply from any tab.
        if (homeFragment != null)
            homeFragment.onActivityResult(requestCode, resultCode, data);
        if (personalCenterFragment != null)
            personalCenterFragment.onActivityResult(requestCode, resultCode, data);
        if(findFragment != null)
            findFragment.onActivityResult(requestCode,resultCode,data);
    }
}
