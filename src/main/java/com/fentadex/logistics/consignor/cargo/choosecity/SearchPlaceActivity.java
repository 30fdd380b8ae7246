/*
 * Runs a text search over the places held by CityManager and returns the tapped result's code to
 * the caller. Each keyword change or submit from SearchView goes through search(). search() builds
 * one list in three parts: matches at level "2", then matches at level "3" paired with their
 * parent, then every child of each level-"2" match. The list is pushed into SearchResultAdapter
 * for the ListView. Tapping a row with a target place sets RESULT_OK with that code as a String
 * under "data_place" and finishes. The keyboard is opened on create and hidden on list touch,
 * cancel and onStop.
 */
package com.fentadex.logistics.consignor.cargo.choosecity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fentadex.commonbusiness.citychooser.CityManager;
import com.fentadex.commonbusiness.citychooser.CityInfo;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.cargo.choosecity.widget.SearchView;
import com.fentadex.logistics.consignor.service.log.LogHelper;
import com.lorvonix.lib.app.framework.BaseActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ListUtil;

import adapter.SearchResultAdapter;
import model.SearchResultItem;

import java.util.ArrayList;
import java.util.List;

public class SearchPlaceActivity extends BaseActivity {

    /**
     * SelectPlaceActivity uses this code both to launch the screen and to recognise its result in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_SEARCH = 1000;
    private static final String PAGE_NAME = "publish_common_region";

    /**
     * The keyword last passed to search(). It lets a repeated keyword skip a new lookup.
     */
    private String lastKeyword;
    /**
     * Read from the launch intent and used only as the "type" parameter of the tap log.
     */
    private int placeType;

    private SearchView searchView;
    private ListView resultList;
    private SearchResultAdapter adapter;
    private CityManager cityManager;

    /**
     * The result goes to the caller's onActivityResult under the given requestCode. The placeType
     * extra only labels the log events.
     */
    public static void start(Activity activity, int placeType, int requestCode) {
        Intent intent = new Intent(activity,SearchPlaceActivity.class);
        intent.putExtra("place_type", placeType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_place);
        cityManager = CityManager.getInstance(this);
        // A missing extra is treated as 0.
        placeType = getIntent().getIntExtra("place_type", 0);

        searchView = (SearchView) findViewById(R.id.search_input_view);
        resultList = (ListView) findViewById(R.id.search_result_listView);
        adapter = new SearchResultAdapter(this);
        resultList.setAdapter(adapter);
        bindListeners();

        searchView.setEditTextHint(getString(R.string.find_citys));
        // Opens the soft keyboard at once, so the user can type into the search field without
        // tapping it first.
        showKeyboard();
    }

    private void bindListeners() {

        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row whose getTargetPlace() is null does nothing. The screen stays open and no
                // result is set.
                CityInfo city = adapter.getPlaceItem(position).getTargetPlace();
                if (city != null) {
                    LogHelper.commonLog().page(PAGE_NAME).elementId("region_search_results").tap()
                            .param("type", placeType).enqueue();
                    Intent data = new Intent();
                    // The code is put as returned by getCode(). SelectPlaceActivity reads it with
                    // getStringExtra and converts it itself.
                    data.putExtra("data_place", city.getCode());
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }
        });

        // Hides the keyboard as soon as the list is touched. Returning false leaves the event
        // unconsumed, so scrolling and item clicks still work.
        resultList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });

        searchView.setInputCallBack(new SearchView.InputCallback() {
            @Override
            public void onKeywordChanged(String s) {
                // Every edit, including a clear that yields "", runs a search, so results follow
                // the typing.
                search(s);
            }

            @Override
            public void onSearchSubmitted(String keyword) {
                // A submit with the same text as the last edit is skipped by the lastKeyword check
                // in search().
                search(keyword);
            }

            @Override
            public void onCancel() {
                // Hides the keyboard before finish(). No result is set, so the caller gets
                // Activity's default cancelled result.
                hideKeyboard();
                finish();
            }
        });
    }

    @Override
    protected void onStop() {
        // Hides the keyboard before the activity stops, so it is not left open over the next
        // screen.
        hideKeyboard();
        super.onStop();
    }

    /**
     * An empty keyword clears the list. A non-empty keyword equal to lastKeyword is ignored. Any
     * other keyword replaces the adapter data with the merged results.
     */
    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            adapter.clearData();
            adapter.notifyDataSetChanged();
        } else if (!keyword.equals(lastKeyword)) {
            // keyword changed
            List<SearchResultItem> placesWithSlots = new ArrayList<>();
            List<SearchResultItem> cities = searchCities(keyword);
            List<SearchResultItem> subCities = searchDistricts(keyword);
            List<SearchResultItem> belongCities = null;

            if (ListUtil.isNotEmpty(cities)) {
                placesWithSlots.addAll(cities);
                belongCities = findChildren(cities);
            }

            if (ListUtil.isNotEmpty(subCities)) {
                placesWithSlots.addAll(subCities);
            }

            if (ListUtil.isNotEmpty(belongCities)) {
                placesWithSlots.addAll(belongCities);
            }
            adapter.setData(placesWithSlots);
            adapter.notifyDataSetChanged();
        }
        // This runs on every branch, including the empty one. Typing "ab", clearing to "" and
        // typing "ab" again therefore searches again, because lastKeyword is "" at that point.
        lastKeyword = keyword;
    }

    /**
     * Returns null rather than an empty list when nothing matches. Callers test the result with
     * ListUtil.isNotEmpty before use.
     */
    private List<SearchResultItem> searchCities(String keyword) {
        List<SearchResultItem> cities = null;
        List<CityInfo> matches = cityManager.searchByLevel("2", keyword);
        if (ListUtil.isNotEmpty(matches)) {
            cities = new ArrayList<>();
            for (int i = 0; i < matches.size(); i++) {
                CityInfo city = matches.get(i);
                cities.add(new SearchResultItem("2", city));
            }
        }
        return cities;
    }

    /**
     * Each level-"3" match is paired with its parent from CityManager.getParent, so the row can
     * show both. Returns null when there are no matches.
     */
    private List<SearchResultItem> searchDistricts(String keyword) {
        List<SearchResultItem> districts = null;
        List<CityInfo> matches = cityManager.searchByLevel("3", keyword);
        if (ListUtil.isNotEmpty(matches)) {
            districts = new ArrayList<>();
            for (int i = 0; i < matches.size(); i++) {
                CityInfo subCity = matches.get(i);
                CityInfo parent = cityManager.getParent(subCity);
                districts.add(new SearchResultItem("3", parent, subCity));
            }
        }
        return districts;
    }

    /**
     * Adds one level-"3" item for each child of each input city. Entries with no city are skipped.
     * The result is an empty list, not null, when the input is non-empty but has no children.
     */
    private List<SearchResultItem> findChildren(List<SearchResultItem> cities) {
        List<SearchResultItem> children = null;
        if (!ListUtil.isEmpty(cities)) {
            children = new ArrayList<>();
            for (int i = 0; i < cities.size(); i++) {
                CityInfo city = cities.get(i).getCity();
                if (city == null) {
                    continue;
                }
                List<CityInfo> subCities = cityManager.getChildren(city.getCode());
                if (ListUtil.isNotEmpty(subCities)) {
                    for (int j = 0; j < subCities.size(); j++) {
                        CityInfo subCity = subCities.get(j);
                        children.add(new SearchResultItem("3", city, subCity));
                    }
                }
            }
        }
        return children;
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, here by hideKeyboard.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Uses the focused view's window token. With nothing focused it does nothing.
     */
    protected void hideKeyboard() {
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

}
