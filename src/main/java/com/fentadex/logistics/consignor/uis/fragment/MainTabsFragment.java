/*
 * Hosts SubscribePanelFragment, BlackboardFragment, FindGoodsFragment and UserCenterFragment in
 * one tab content area and switches between them by hiding and showing, without recreating them. A
 * tap maps a tab layout to an index; selectTab then passes that index to switchTabFragment to
 * choose the visible child and to updateTabSelection to highlight the layout. Each switch also
 * calls a refresh hook on the child it shows. Indices map to children as follows: 0 to
 * messagesFragment, 1 to personalCenterFragment, 2 to homeFragment and 3 to findGoodsFragment. The
 * instance is retained, so children restored from an earlier view are removed before new ones are
 * added.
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
import com.fentadex.logistics.consignor.common.ui.fragment.FindGoodsFragment;
import com.fentadex.logistics.consignor.usercenter.UserCenterFragment;

import app.model.AppPrefs;
import app.util4.Logger;
import app.util4.UiUtils;

public class MainTabsFragment extends Fragment implements View.OnClickListener {

    private static final String LOG_TAG = "MTF";

    private View rootView;
    private TabHost tabHost;

    private Fragment homeFragment;
    private Fragment messagesFragment;
    private Fragment findGoodsFragment;
    private Fragment personalCenterFragment;

    /**
     * Starts at 1, which shows the UserCenterFragment child. onCreateView and onActivityCreated
     * both bring it back to 1 in the registered case, and onActivityCreated does so in every case.
     */
    private int selectedTab = 1;

    public static final String TAB_HOME_PAGE = "tab_home_page";
    public static final String TAB_MESSAGES = "tab_messages";
    public static final String TAB_PERSONAL_CENTER = "tab_personal_center";
    public static final String TAB_FIND_GOODS = "tab_find_goods";


    private ViewGroup homeTabLayout;
    private ViewGroup messagesTabLayout;
    private ViewGroup personalTabLayout;
    private ViewGroup findGoodsTabLayout;

    /**
     * Set after the first combined add. On recreation it triggers the removal pass in onCreateView
     * so the children are not added twice.
     */
    private boolean tabsAdded = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_consignor_main_tabs_fragment, null);
        tabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
        homeTabLayout = (ViewGroup) rootView.findViewById(R.id.layout_tab_1);
        messagesTabLayout = (ViewGroup) rootView.findViewById(R.id.layout_tab_2);
        personalTabLayout = (ViewGroup) rootView.findViewById(R.id.layout_tab_3);
        findGoodsTabLayout = (ViewGroup) rootView.findViewById(R.id.layout_tab_4);

        homeTabLayout.setOnClickListener(this);
        messagesTabLayout.setOnClickListener(this);
        personalTabLayout.setOnClickListener(this);
        findGoodsTabLayout.setOnClickListener(this);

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
        // Three references are cleared so fresh instances get built. homeFragment keeps its
        // existing instance, and the add step checks isAdded before adding it again.
        messagesFragment = null;
        findGoodsFragment = null;
        personalCenterFragment = null;
        // Both branches switch to selectedTab. When the registered flag is set, the index is first
        // forced to 1.
        if(AppPrefs.isRegistered()){
            selectedTab = 1;
            switchTabFragment(selectedTab);
        } else {
            switchTabFragment(selectedTab);
        }


        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRetainInstance(true);
        tabHost.setCurrentTab(selectedTab);
        // The registered flag is cleared when it is set, and selectedTab ends at 1 in either
        // branch before the highlight is drawn.
        if(AppPrefs.isRegistered()){
            AppPrefs.setRegistered(getActivity(),false);
            selectedTab = 1;
        } else {
            selectedTab =1;
        }
        updateTabSelection();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each index from 0 to 3 highlights exactly one layout. The pairing, layout_tab_1 with 0
     * through layout_tab_4 with 3, matches onClick.
     */
    private void updateTabSelection() {
        switch (selectedTab) {
            case 0:
                homeTabLayout.setSelected(true);
                messagesTabLayout.setSelected(false);
                personalTabLayout.setSelected(false);
                findGoodsTabLayout.setSelected(false);
                break;
            case 1:
                homeTabLayout.setSelected(false);
                messagesTabLayout.setSelected(true);
                personalTabLayout.setSelected(false);
                findGoodsTabLayout.setSelected(false);
                break;
            case 2:
                homeTabLayout.setSelected(false);
                messagesTabLayout.setSelected(false);
                personalTabLayout.setSelected(true);
                findGoodsTabLayout.setSelected(false);
                break;
            case 3:
                homeTabLayout.setSelected(false);
                messagesTabLayout.setSelected(false);
                personalTabLayout.setSelected(false);
                findGoodsTabLayout.setSelected(true);
            break;
        }
    }

    private void setupTabHost() {
        tabHost.setup();
    }

    private TabHost.TabSpec createTabSpec(String text, int imageId) {
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(text);
        tabSpec.setIndicator(text);
        tabSpec.setContent(R.id.contentFrameLayout);
        return tabSpec;
    }

    /**
     * Creates any missing child and adds the set in one transaction on the first pass. It then
     * shows one child by index and calls that child's refresh hook right after the commit.
     */
    private void switchTabFragment(int selectedTabIndex) {

        android.support.v4.app.FragmentManager fm = getChildFragmentManager();

        if (homeFragment == null) {
            homeFragment = new SubscribePanelFragment();
        }
        if(messagesFragment == null){
            messagesFragment = new BlackboardFragment();
        }
        if(findGoodsFragment == null){
            findGoodsFragment = new FindGoodsFragment();
        }
        if (personalCenterFragment == null) {
            personalCenterFragment = new UserCenterFragment();
        }

        if ((fm != null) && (false == tabsAdded)) {
            FragmentTransaction ft = fm.beginTransaction();
            // homeFragment can survive from an earlier view because onCreateView does not clear
            // it, so it is added only when it is not already attached.
            if (!homeFragment.isAdded()) {
                ft.add(android.R.id.tabcontent, homeFragment);
            }
            ft.add(android.R.id.tabcontent, messagesFragment)
                    .add(android.R.id.tabcontent, findGoodsFragment)
                    .add(android.R.id.tabcontent, personalCenterFragment)
                    .commit();
            tabsAdded = true;
        }

        switch (selectedTabIndex) {
            // Index 0 (layout_tab_1) shows the BlackboardFragment and refreshes it. The cast
            // relies on messagesFragment always being created as a BlackboardFragment above.
            case 0:

                fm.beginTransaction().hide(homeFragment).hide(personalCenterFragment).hide(findGoodsFragment).show(messagesFragment).commit();
                ((BlackboardFragment)messagesFragment).refresh();
                break;
            // Index 1 (layout_tab_2) shows UserCenterFragment and notifies it through onSelect.
            case 1:
                fm.beginTransaction().hide(messagesFragment).hide(homeFragment).hide(findGoodsFragment).show(personalCenterFragment).commit();
                ((UserCenterFragment)(personalCenterFragment)).onSelect();
                break;
            // Index 2 (layout_tab_3) shows SubscribePanelFragment and reloads it through
            // refreshPanel.
            case 2:
                fm.beginTransaction().hide(messagesFragment).hide(findGoodsFragment).hide(personalCenterFragment).show(homeFragment).commit();
                ((SubscribePanelFragment)(homeFragment)).refreshPanel();
                break;
            // Index 3 (layout_tab_4) first passes the last city id stored in AppPrefs to
            // FindGoodsFragment, then refreshes it, so the list follows that city.
            case 3:
                fm.beginTransaction().hide(messagesFragment).hide(homeFragment).hide(personalCenterFragment).show(findGoodsFragment).commit();
                ((FindGoodsFragment)(findGoodsFragment)).setCityId(AppPrefs.getLastCityId());
                ((FindGoodsFragment)(findGoodsFragment)).refreshFromApp();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        UiUtils.disableForDelay(rootView.findViewById(R.id.layout_tab_1));
        UiUtils.disableForDelay(rootView.findViewById(R.id.layout_tab_2));
        UiUtils.disableForDelay(rootView.findViewById(R.id.layout_tab_3));
        UiUtils.disableForDelay(rootView.findViewById(R.id.layout_tab_4));

        // An unrecognised id keeps the previous selectedTab, and the TabHost check below then
        // decides whether selectTab runs.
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
            case R.id.layout_tab_4:
                selectedTab = 3;
                break;
        }

        if (tabHost.getCurrentTab() != selectedTab) {
            selectTab(selectedTab);
        }
    }


    /**
     * Inputs 0 to 3 pass through unchanged, while 4 wraps to 0 and 7 wraps to 3. The TabHost, the
     * child and the highlight are then updated in that order.
     */
    public void selectTab(int tab) {
        selectedTab = tab % 4;
        tabHost.setCurrentTab(selectedTab);
        switchTabFragment(selectedTab);
        updateTabSelection();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to all four children that exist, whether or not they are visible.
        Logger.info(LOG_TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        if (homeFragment != null)
            homeFragment.onActivityResult(requestCode, resultCode, data);
        if (personalCenterFragment != null)
            personalCenterFragment.onActivityResult(requestCode, resultCode, data);
        if (messagesFragment != null)
            messagesFragment.onActivityResult(requestCode, resultCode, data);
        if(findGoodsFragment != null)
            findGoodsFragment.onActivityResult(requestCode,resultCode,data);
    }
}
