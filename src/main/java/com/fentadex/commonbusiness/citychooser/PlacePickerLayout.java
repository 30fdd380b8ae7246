/*
 * Builds a three-column province, city and county chooser from RecyclerViews, each backed by a
 * PlaceAdapter that reads from a shared PlaceLoader. Clicking a province reloads the city column,
 * clicking a city reloads the county column, and clicking a county reports the province, city and
 * county through PlaceSelectListener. An optional CommonPlaceLoader adds a synthetic "常用" row at
 * the top of the province column. Choosing that row fills a widened city column with the common
 * places and collapses the county column. The current selection lives in each Place object's
 * selected flag, not in this layout. bindLoader or setPlaceLoader must run before loadPlaces, and
 * any default code must be set before loadPlaces.
 */
package com.fentadex.commonbusiness.citychooser;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ListUtil;

import com.fentadex.logistics.consignor.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlacePickerLayout extends LinearLayout implements PlaceClickListener{
    private static final String TAG = "PlacePicker";
    /**
     * Name of the synthetic province row; isCommonPlace detects that row by comparing this name
     * alone.
     */
    private static final String COMMON_LABEL = "常用";

    private RecyclerView provinceRecycler, cityRecycler, countyRecycler;
    protected PlaceAdapter provinceAdapter, cityAdapter, countyAdapter;

    private PlaceLoader placeLoader;
    private CommonPlaceLoader commonPlaceLoader;
    private PlaceSelectListener onSelectCompleteListener;
    /**
     * "-1" means no default; any other value makes loadPlaces preselect from it instead of calling
     * selectDefaultPlace.
     */
    private String defaultSelectedPlaceCode = "-1";

    /**
     * These three codes are written only in loadPlaces' default-place branch and then handed to
     * selectPlaceCodes.
     */
    private String provinceCode = "";
    private String cityCode = "";
    private String countyCode = "";

    /**
     * Cached result of commonPlaceLoader.loadCommonPlaces(); stays null until a load returns a
     * non-null list.
     */
    private List<Place> commonPlaces;

    public PlacePickerLayout(Context context) {
        this(context, null);
    }

    public PlacePickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlaceLoader getPlaceLoader() {
        return placeLoader;
    }

    /**
     * Passes null as the common loader, so calling this after bindLoader drops any
     * CommonPlaceLoader given earlier.
     */
    public void setPlaceLoader(PlaceLoader placeLoader) {
        bindLoader(placeLoader, null);
    }

    public String getDefaultSelectedPlaceCode() {
        return defaultSelectedPlaceCode;
    }

    public void setDefaultSelectedPlaceCode(String defaultSelectedPlaceCode) {
        this.defaultSelectedPlaceCode = defaultSelectedPlaceCode;
    }

    /**
     * The first call creates the three adapters and attaches them. Later calls only swap the
     * loader on the existing adapters and do not reload their lists, so loadPlaces is needed to
     * show the new data.
     */
    public void bindLoader(PlaceLoader placeLoader, CommonPlaceLoader commonPlaceLoader) {
        if (this.placeLoader == null) {
            provinceAdapter = new PlaceAdapter(placeLoader, this);
            provinceRecycler.setAdapter(provinceAdapter);
            cityAdapter = new PlaceAdapter(placeLoader, this);
            cityRecycler.setAdapter(cityAdapter);
            countyAdapter = new PlaceAdapter(placeLoader, this);
            countyRecycler.setAdapter(countyAdapter);
        } else {
            provinceAdapter.setLoader(placeLoader);
            cityAdapter.setLoader(placeLoader);
            countyAdapter.setLoader(placeLoader);
        }

        this.placeLoader = placeLoader;
        this.commonPlaceLoader = commonPlaceLoader;
    }

    /**
     * Reloads the province column and then either applies defaultSelectedPlaceCode or falls back
     * to selectDefaultPlace.
     */
    public void loadPlaces() {
        if (this.placeLoader == null) {
            throw new IllegalStateException("please init placeLoader by call setPlaceLoader first");
        }
        // selectFirst is true, but shouldSelectAt refuses province-typed items, so no province is
        // highlighted here when the loader returns province types.
        provinceAdapter.loadPlaces(null, Place.PROVINCE, true);
        // 如果传递了默认地址
        if (isDefaultPlaceSet()) {
            // If the loader returns null for the default code, nothing is selected and the city
            // and county columns stay as they were.
            Place place = placeLoader.getPlace(defaultSelectedPlaceCode);
            if (place != null) {
                // For a province-typed result, the default code becomes the city code, the
                // result's code becomes the province code, and "-2" becomes the county code.
                // selectByCode selects a county only if one carries "-2". Otherwise the result's
                // code is the city, the default code is the county, and the province comes from
                // looking up that city code.
                if (Place.PROVINCE == place.getType()) {
                    cityCode = defaultSelectedPlaceCode;
                    provinceCode = place.getCode();
                    countyCode = "-2";
                } else {
                    cityCode = place.getCode();
                    countyCode = defaultSelectedPlaceCode;
                    provinceCode = placeLoader.getPlace(place.getCode()).getCode();
                }

                // The common row goes into the adapter list directly without entering
                // placesByCode, so selectByCode can never pick it; it also gets no data-set
                // notification here.
                if (hasCommonPlaces()) {
                    Place common = getCommonProvince();
                    provinceAdapter.getPlaces().add(0, common);
                }
                selectPlaceCodes(provinceCode, cityCode, countyCode);
            }
        } else {
            selectDefaultPlace();
        }
    }

    public CommonPlaceLoader getCommonPlaceLoader() {
        return commonPlaceLoader;
    }

    public PlaceSelectListener getOnSelectCompleteListener() {
        return onSelectCompleteListener;
    }

    public void setOnSelectCompleteListener(PlaceSelectListener onSelectCompleteListener) {
        this.onSelectCompleteListener = onSelectCompleteListener;
    }

    private void initView(Context context) {
        this.setOrientation(HORIZONTAL);
        inflate(context, R.layout.view_layout_place_picker, this);

        this.provinceRecycler = (RecyclerView)findViewById(R.id.province_picker);
        this.provinceRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        this.cityRecycler = (RecyclerView)findViewById(R.id.city_picker);
        this.cityRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        this.countyRecycler = (RecyclerView)findViewById(R.id.county_picker);
        this.countyRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
    }

    /**
     * Selects the common row when common places exist, otherwise the first province, and then
     * fills the city column for it through updateCityList.
     */
    protected void selectDefaultPlace() {
        Place common;
        if (hasCommonPlaces()) {
            common = getCommonProvince();
            provinceAdapter.getPlaces().add(0, common);
        } else {
            common = provinceAdapter.places.get(0);
        }

        common.setSelected(true);
        provinceAdapter.notifyItemChanged(common.getPos());
        updateCityList(common);
    }

    /**
     * Builds a new row on each call, with the default code "-1", PROVINCE type and pos 0 so it
     * matches its index after insertion at the head of the list.
     */
    @NonNull
    private Place getCommonProvince() {
        Place common = new DefaultPlace();
        common.setName(COMMON_LABEL);
        common.setType(Place.PROVINCE);
        common.setPos(0);
        return common;
    }

    /**
     * Compares against the "-1" sentinel used by defaultSelectedPlaceCode's initial value.
     */
    private boolean isDefaultPlaceSet() {
        return !"-1".equals(defaultSelectedPlaceCode);
    }

    protected List<Place> getCommonPlaces() {
        // A cached list is reused, so CommonPlaceLoader is queried at most once after it first
        // returns a non-null list.
        if (commonPlaces != null) {
            return commonPlaces;
        }
        // With no common loader, an empty list is returned without caching, and hasCommonPlaces
        // reports false.
        if (commonPlaceLoader == null) {
            return new ArrayList<>();
        }
        commonPlaces = commonPlaceLoader.loadCommonPlaces();
        return commonPlaces;
    }

    protected boolean hasCommonPlaces() {
        List<Place> commonPlaces = getCommonPlaces();
        return commonPlaces != null && commonPlaces.size() > 0;
    }

    public void selectPlaceCodes(String provinceCode, String cityCode, String countyCode) {
        // Each level follows the same pattern: select by code in the current list; if found,
        // scroll to it and load its children. Otherwise the given code itself is used as the
        // parent code. For example, a province code missing from the list still loads cities with
        // that code as parent.
        Place province = provinceAdapter.selectByCode(provinceCode, true);
        if (province != null) {
            provinceRecycler.scrollToPosition(province.getPos());
            cityAdapter.loadPlaces(province.getCode(), Place.CITY, false);
        } else {
            // selectFirst is false at each level, so only the codes given by the caller end up
            // highlighted in the city and county columns.
            cityAdapter.loadPlaces(provinceCode, Place.CITY, false);
        }

        Place city = cityAdapter.selectByCode(cityCode, true);
        if (city != null) {
            cityRecycler.scrollToPosition(city.getPos());
            countyAdapter.loadPlaces(city.getCode(), Place.COUNTY, false);
        } else {
            countyAdapter.loadPlaces(cityCode, Place.COUNTY, false);
        }

        Place county = countyAdapter.selectByCode(countyCode, true);
        if (county != null) {
            countyRecycler.scrollToPosition(county.getPos());
        }
    }

    /**
     * Dispatches on the clicked row's type. Re-clicking an already-selected province or city is
     * ignored, while county clicks always report.
     */
    @Override
    public void onPlaceClicked(Place place) {
        switch (place.getType()) {
            case Place.PROVINCE:
                Place preSelectedProvince = provinceAdapter.getSelectedPlace();
                // isSamePlace is false when nothing was selected before, so the first click on a
                // column always goes through.
                if (!isSamePlace(place, preSelectedProvince)) {
                    updateSelection(preSelectedProvince, place, provinceAdapter);
                    updateCityList(place);
                }
                break;
            case Place.CITY:
                Place preSelectedCity = cityAdapter.getSelectedPlace();
                if (!isSamePlace(place, preSelectedCity)) {
                    updateSelection(preSelectedCity, place, cityAdapter);
                    // selectFirst is true, so a county list whose first item is not province-typed
                    // starts with that first county highlighted.
                    countyAdapter.loadPlaces(place.getCode(), Place.COUNTY, true);
                }
                break;
            case Place.COUNTY:
                // The counties are reported only after this highlight update, so getSelectedPlaces
                // already returns the clicked county.
                updateSelection(countyAdapter.getSelectedPlace(), place, countyAdapter);
                if (onSelectCompleteListener != null) {
                    onSelectCompleteListener.onPlacesSelected(getSelectedPlaces());
                }
                break;
            // FULL_PLACE rows report themselves alone and leave every column's highlight
            // unchanged.
            case Place.FULL_PLACE:
                if (onSelectCompleteListener != null) {
                    onSelectCompleteListener.onPlaceSelected(place);
                }
                break;
        }
    }

    /**
     * Compares codes with the null-safe TextUtils.equals; a null on either side counts as
     * different.
     */
    private boolean isSamePlace(Place place1, Place place2) {
        return place1 != null && place2 != null && TextUtils.equals(place2.getCode(), place1.getCode());
    }

    /**
     * With the common row selected, returns one element, the selected common entry from the city
     * column, which may be null. Otherwise returns three elements in province, city, county order,
     * any of which may be null.
     */
    public Place[] getSelectedPlaces() {
        Place province = provinceAdapter.getSelectedPlace();
        Place city = cityAdapter.getSelectedPlace();
        if (isCommonPlace(province)) {
            return new Place[]{city};
        }

        Place county = countyAdapter.getSelectedPlace();
        return new Place[]{province, city, county};
    }

    /**
     * Highlights the new row before clearing the old one, and skips clearing when both are the
     * same object. Both notifications use each place's stored pos, so pos must equal its index in
     * the adapter list.
     */
    private void updateSelection(Place preSelected, Place justSelected, PlaceAdapter adapter) {
        if (justSelected != null) {
            justSelected.setSelected(true);
            adapter.notifyItemChanged(justSelected.getPos());
        }
        // Without this equals check, re-selecting the current county would clear the highlight
        // just set.
        if (preSelected != null && !preSelected.equals(justSelected)) {
            preSelected.setSelected(false);
            adapter.notifyItemChanged(preSelected.getPos());
        }
    }

    /**
     * When common places exist, the column weights are re-applied for every province choice, so
     * leaving the common row restores the normal three-column layout.
     */
    private void updateCityList(Place selectedProvince) {
        if (hasCommonPlaces()) {
            if (handleCommonSelection(selectedProvince)) {
                return;
            }
        }

        loadCitiesOfProvince(selectedProvince);
    }

    /**
     * Returns true when the common row handled the city column, telling updateCityList to skip
     * loading cities by province code.
     */
    private boolean handleCommonSelection(Place selectedProvince) {
        boolean isCommon = isCommonPlace(selectedProvince);
        toggleCommonLayout(isCommon);
        if (isCommon) {//常用
            List<Place> commonPlaces = getCommonPlaces();
            if (commonPlaces == null || commonPlaces.size() == 0) {
                cityAdapter.setPlaces(new ArrayList<Place>());
            } else {
                // The flag is set on the cached common objects, so it persists each time the
                // common row is chosen again.
                commonPlaces.get(0).setSelected(true);//默认选择
                cityAdapter.setPlaces(commonPlaces);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Selects the first city and loads its counties with the first county selected. If the
     * province has no cities, the county column keeps its previous contents.
     */
    private void loadCitiesOfProvince(Place selectedProvince) {
        cityAdapter.loadPlaces(selectedProvince.getCode(), Place.CITY, true);
        List<Place> cities = cityAdapter.getPlaces();
        if (cities != null && cities.size() > 0) {
            countyAdapter.loadPlaces(cities.get(0).getCode(), Place.COUNTY, true);
        }
    }

    /**
     * In the horizontal layout, common mode gives the city column weight 2 and the county column
     * 0, so the county column gets no share of the spare width. Normal mode splits the two columns
     * 1:1 with a bordered city background.
     */
    private void toggleCommonLayout(boolean isCommon) {
        if (isCommon) {
            LinearLayout.LayoutParams cityParams = (LinearLayout.LayoutParams) cityRecycler.getLayoutParams();
            cityParams.weight = 2.0f;
            cityRecycler.setLayoutParams(cityParams);

            LinearLayout.LayoutParams countyParams = (LinearLayout.LayoutParams) countyRecycler.getLayoutParams();
            countyParams.weight = 0.0f;
            countyRecycler.setLayoutParams(countyParams);

            cityRecycler.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        } else {
            LinearLayout.LayoutParams cityParams = (LinearLayout.LayoutParams) cityRecycler.getLayoutParams();
            cityParams.weight = 1.0f;
            cityRecycler.setLayoutParams(cityParams);

            LinearLayout.LayoutParams countyParams = (LinearLayout.LayoutParams) countyRecycler.getLayoutParams();
            countyParams.weight = 1.0f;
            countyRecycler.setLayoutParams(countyParams);

            cityRecycler.setBackgroundResource(R.drawable.place_border_bg);
        }
    }

    /**
     * A null place is never common; any other place is common exactly when its name equals
     * COMMON_LABEL.
     */
    protected boolean isCommonPlace(Place place) {
        return place == null ? false : place.getName().equals(COMMON_LABEL);
    }

    /**
     * Simple Place holder with name "" and code "-1" until set; used here for the synthetic common
     * row.
     */
    public static class DefaultPlace implements Place {

        protected boolean isSelected;
        protected String shortName = "";

        protected int type;
        protected String code = "-1";
        protected int pos;

        @Override
        public String getName() {
            return shortName;
        }

        @Override
        public void setName(String shortName) {
            this.shortName = shortName;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String getCode() {
            return code;
        }

        @Override
        public void setCode(String code) {
            this.code = code;
        }

        @Override
        public boolean isSelected() {
            return isSelected;
        }

        @Override
        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        @Override
        public void setPos(int pos) {
            this.pos = pos;
        }

        @Override
        public int getPos() {
            return pos;
        }
    }

    /**
     * Serializable row model shared by all columns. Type picks the column and the styling, and pos
     * must equal the row's index in its adapter for the highlight notifications.
     */
    public interface Place extends Serializable {
        int PROVINCE = 0;
        int CITY = 1;
        int COUNTY = 2;
        int FULL_PLACE = 3;

        String getName();
        void setName(String name);

        int getType();
        void setType(int type);

        String getCode();
        void setCode(String code);

        boolean isSelected();
        void setSelected(boolean isSelected);

        void setPos(int pos);
        int getPos();
    }

    /**
     * Source of place data. loadCities and loadCounties take the parent's code, and getPlace
     * resolves one code for default preselection.
     */
    public interface PlaceLoader {
        List<Place> loadProvinces();
        List<Place> loadCities(String provinceCode);
        List<Place> loadCounties(String cityCode);
        Place getPlace(String code);
    }

    public interface CommonPlaceLoader {
        List<Place> loadCommonPlaces();
    }

    /**
     * onPlacesSelected receives the array built by getSelectedPlaces; onPlaceSelected receives a
     * single FULL_PLACE row.
     */
    public interface PlaceSelectListener {
        void onPlacesSelected(Place... places);
        void onPlaceSelected(Place place);
    }

    /**
     * One column's data. The places list keeps display order, and placesByCode gives code lookup;
     * the two are kept in step by setPlaces, loadPlaces and clearPlaces. With duplicate codes,
     * both rows are listed but the map keeps the later one.
     */
    static class PlaceAdapter extends RecyclerView.Adapter<PlaceViewHolder> {

        List<Place> places = new ArrayList<>();
        HashMap<String, Place> placesByCode = new HashMap<>();

        PlaceLoader loader;
        PlaceClickListener listener;

        public PlaceAdapter(PlaceLoader loader, PlaceClickListener listener) {
            this.loader = loader;
            this.listener = listener;
        }

        public List<Place> getPlaces() {
            return places;
        }

        /**
         * Returns the first selected row in list order, or null for an empty list or no selection.
         */
        public Place getSelectedPlace() {
            if (ListUtil.isNotEmpty(places)) {
                for (Place place : places) {
                    if (place.isSelected()) {
                        return place;
                    }
                }
            }
            return null;
        }

        /**
         * Only swaps the source; the current rows stay until the next loadPlaces.
         */
        public void setLoader(PlaceLoader loader) {
            this.loader = loader;
        }

        /**
         * Copies the given rows without touching their type or selected flags, so they render with
         * whatever type they already carry.
         */
        public void setPlaces(List<Place> places) {
            this.clearPlaces();
            for(Place city : places) {
                this.places.add(city);
                this.placesByCode.put(city.getCode(), city);
            }
            this.notifyDataSetChanged();
        }

        /**
         * Writes shouldRefresh into the selected flag, so passing false would deselect the row. An
         * unknown code returns null and changes nothing.
         */
        public Place selectByCode(String code, boolean shouldRefresh) {
            Place place = placesByCode.get(code);
            if (place != null) {
                place.setSelected(shouldRefresh);
                this.notifyItemChanged(place.getPos());
            }
            return place;
        }

        /**
         * Replaces the column with rows of the requested type and selects the first row when
         * selectFirst allows it.
         */
        public void loadPlaces(String parentCode, int type, boolean selectFirst) {
            List<Place> loadedPlaces = new ArrayList<>();
            switch (type) {
                case Place.PROVINCE:
                    loadedPlaces = loader.loadProvinces();
                    break;
                case Place.CITY:
                    loadedPlaces = loader.loadCities(parentCode);
                    break;
                case Place.COUNTY:
                    loadedPlaces = loader.loadCounties(parentCode);
                    break;
            }
            // A null result keeps the old rows; an unknown type yields an empty list and so clears
            // the column.
            if (loadedPlaces == null) {
                return;
            }
            this.clearPlaces();
            for (int i = 0; i < loadedPlaces.size(); i++) {
                Place place = loadedPlaces.get(i);

                // This check runs before setType below, so it reads the type the loader returned.
                // For example, a province-typed first row is not selected even with selectFirst
                // true.
                boolean isFirstOfType = shouldSelectAt(loadedPlaces, i);
                place.setSelected(isFirstOfType && selectFirst);

                place.setType(type);
                this.places.add(place);
                this.placesByCode.put(place.getCode(), place);
            }

            this.notifyDataSetChanged();
        }

        /**
         * Clears the list and the map together so code lookups never reach rows that are no longer
         * shown.
         */
        private void clearPlaces() {
            places.clear();
            placesByCode.clear();
        }

        @Override
        public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PlaceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_place, parent, false));
        }

        /**
         * The layout's listener is passed on each bind so a click on any row reaches
         * onPlaceClicked.
         */
        @Override
        public void onBindViewHolder(PlaceViewHolder holder, int pos) {
            holder.bind(places.get(pos), listener);
        }

        @Override
        public int getItemCount() {
            return places.size();
        }
    }

    /**
     * Holds one row's name text and the arrow image that only the city column shows.
     */
    static class PlaceViewHolder extends RecyclerView.ViewHolder {
        TextView placeNameView;
        ImageView arrowView;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            placeNameView = (TextView) itemView.findViewById(R.id.place_name);
            arrowView = (ImageView) itemView.findViewById(R.id.arrow_left);
        }

        public Context getViewContext() {
            return this.itemView.getContext();
        }

        public void bind(final Place place, final PlaceClickListener listener) {
            this.placeNameView.setText(place.getName());

            // Selected rows get orange text. Provinces also swap the background between white and
            // wheel_bkg, and cities toggle the arrow. Rows of any other type keep the styling left
            // over from the previous bind of this recycled view.
            switch (place.getType()) {
                case Place.PROVINCE:
                    if (place.isSelected()) {
                        this.itemView.setBackgroundColor(getViewContext().getResources().getColor(R.color.white));
                        placeNameView.setTextColor(getViewContext().getResources().getColor(R.color.orange_yellow));
                    } else {
                        this.itemView.setBackgroundColor(getViewContext().getResources().getColor(R.color.wheel_bkg));
                        placeNameView.setTextColor(getViewContext().getResources().getColor(R.color.light_black));
                    }
                    break;
                case Place.CITY:
                    this.itemView.setBackgroundColor(getViewContext().getResources().getColor(R.color.transparent));
                    if (place.isSelected()) {
                        arrowView.setVisibility(VISIBLE);
                        placeNameView.setTextColor(getViewContext().getResources().getColor(R.color.orange_yellow));
                    } else {
                        arrowView.setVisibility(GONE);
                        placeNameView.setTextColor(getViewContext().getResources().getColor(R.color.light_black));
                    }
                    break;
                case Place.COUNTY:
                    this.itemView.setBackgroundColor(getViewContext().getResources().getColor(R.color.white));
                    if (place.isSelected()) {
                        placeNameView.setTextColor(getViewContext().getResources().getColor(R.color.orange_yellow));
                    } else {
                        placeNameView.setTextColor(getViewContext().getResources().getColor(R.color.light_black));
                    }
                    break;
                case Place.FULL_PLACE:
                    this.itemView.setBackgroundColor(getViewContext().getResources().getColor(R.color.white));
                    if (place.isSelected()) {
                        placeNameView.setTextColor(getViewContext().getResources().getColor(R.color.orange_yellow));
                    } else {
                        placeNameView.setTextColor(getViewContext().getResources().getColor(R.color.light_black));
                    }
                    break;
            }

            // The click listener is re-created on every bind so a recycled view reports the place
            // it currently shows.
            this.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPlaceClicked(place);
                }
            });
        }
    }

    // 只有列表第一项可被默认选中，省份不默认选中
    protected static boolean shouldSelectAt(List<Place> places, int pos) {
        // For example, a first row of CITY type gives true, a first row of PROVINCE type gives
        // false, and any row after the first gives false.
        boolean first = pos == 0;
        Place place = places.get(pos);
        switch (place.getType()) {
            case Place.PROVINCE:
                first = false;
                break;
        }

        return first;
    }
}
