/*
 * Shows the regions where the service is supported as a list that starts with a header row
 * carrying a not-supported message for cityName and ends with a footer row. onCreate starts a
 * background sync of supported cities, and onActivityCreated starts a cursor loader. Each load
 * result, and each reset, rebuilds the rows from CitySupportedDao rather than from the cursor.
 * loadCityGroups turns the flat city list into CityGroup rows, and createItemView renders each
 * row, picking a layout from the group name.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

import app.confirm.City;
import app.model.CitySupportedModel;
import app.provider.CitySupportedDao;
import app.region.CityRepository;
import app.util4.LoaderIds;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class CitySupportListFragment extends BaseListFragment implements
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * One list row: a top-level region name and the child city names under it. The names "Header"
     * and "Tailer" with null cities mark the first and last rows.
     */
    class CityGroup {
        private String name;
        private ArrayList cities;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ArrayList getCities() {
            return cities;
        }

        public void setCities(ArrayList cities) {
            this.cities = cities;
        }

        public CityGroup(String name, ArrayList cities) {
            this.name = name;
            this.cities = cities;
        }
    }

    /**
     * Holder kept in a city row's tag so that a recycled row can skip the findViewById lookups.
     */
    class CityItemHolder {
        TextView cityNameView;
        TextView supportCitiesView;
    }

    /**
     * Set only when the header row is built, so it stays null until the list first renders that
     * row.
     */
    private TextView tipView;

    private String cityName;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
        // Before the header exists there is nothing to update here; createItemView reads cityName
        // when it builds the header.
        if (tipView != null)
            tipView.setText(getString(R.string.alert_city_not_support, cityName));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sync runs on its own thread, and its outcome is not reported back to this fragment.
        loadCities();
    }

    protected void loadCities() {
        new CityDataLoadThread(this).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_city_support_list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // LoaderIds.nextId() supplies the id used for this loader.
        getLoaderManager().initLoader(LoaderIds.nextId(), null, this);
    }

    @Override
    public View createEmptyView() {
        return null;
    }

    @Override
    protected View createItemView(Object object, View view) {
        return createItemView((CityGroup) object, view);
    }

    protected View createItemView(CityGroup group, View view) {
        if (group == null) {
            return null;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // Header and footer rows are inflated fresh each time and never tagged, so the tag check
        // below keeps them from being reused as city rows.
        if (group.getName().equals("Header")) {
            view = layoutInflater.inflate(R.layout.list_item_city_support_top,
                    null);
            tipView = (TextView) view.findViewById(R.id.tv_message);
            tipView.setText(getString(R.string.alert_city_not_support, cityName));
        } else if (group.getName().equals("Tailer")) {
            view = layoutInflater.inflate(
                    R.layout.list_item_city_support_bottom, null);
        } else {
            CityItemHolder holder;
            // A recycled view is reused only when it carries a holder; an untagged header or
            // footer view falls through to a fresh inflate.
            if (view == null || view.getTag() == null) {
                view = layoutInflater.inflate(R.layout.list_item_city_support,
                        null);
                holder = new CityItemHolder();
                holder.cityNameView = (TextView) view
                        .findViewById(R.id.tv_city);
                holder.supportCitiesView = (TextView) view
                        .findViewById(R.id.tv_support_cities);
                view.setTag(holder);
            } else {
                holder = (CityItemHolder) view.getTag();
            }
            holder.cityNameView.setText(group.getName());
            // An empty child list means the whole region is supported, so the whole_area string is
            // shown.
            if (group.getCities().size() == 0) {
                holder.supportCitiesView.setText(getString(R.string.whole_area));
            } else {
                // Each name is followed by a space, so ["B", "C"] shows as "B C ".
                StringBuilder sb = new StringBuilder();
                for (String name : (ArrayList<String>) group.getCities()) {
                    sb.append(name).append(" ");
                }
                String cityNames = sb.toString();
                holder.supportCitiesView.setText(cityNames);
            }
        }
        return view;
    }

    @Override
    protected void bindItem(Object object, View targetView) {
        fillItem((CityGroup) object, targetView);
    }

    /**
     * Empty, because createItemView already fills every row, so binding adds nothing.
     */
    protected void fillItem(CityGroup citys, View targetView) {

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries only rows with _type 1, in _id order. The rows themselves are not read, since
        // loadCityGroups rebuilds from the DAO whenever a load finishes.
        return new CursorLoader(getActivity(), CitySupportedModel.CONTENT_URI,
                null, "_type=?", new String[]{"1"},
                "_id ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        loadCityGroups(data);
    }

    /**
     * Groups are built from CitySupportedDao cities and the cursor is never read, so the null
     * passed from onLoaderReset is accepted.
     */
    private void loadCityGroups(Cursor data) {
        List cities = CitySupportedDao.getInstance().getCities(getActivity());
        LinkedHashMap map = new LinkedHashMap();
        CityRepository repo = CityRepository.getInstance(getActivity());
        // A deep value of "0" ends grouping at once with no rows at all, not even the header or
        // footer. A value of "1" opens a region with an empty list, and "2" adds the city under
        // its parent's name, creating the entry when needed. Other values are skipped.
        // LinkedHashMap keeps regions in first-seen order, so A(1), B(2 under A), C(2 under D)
        // gives Header, A:[B], D:[C], Tailer.
        for (Object city : cities) {
            City c = (City) city;
            if (c.getDeep().equals("0")) {
                setItems(new ArrayList());
                return;
            } else if (c.getDeep().equals("1")) {
                map.put(c.getName(), new ArrayList());
            } else if (c.getDeep().equals("2")) {
                City parent = repo.getParent(c);
                ArrayList cityNames = new ArrayList();
                if (map.containsKey(parent.getName())) {
                    cityNames = (ArrayList) map.get(parent.getName());
                }
                cityNames.add(c.getName());
                map.put(parent.getName(), cityNames);
            }
        }
        Set cs = map.keySet();

        ArrayList items = new ArrayList();
        items.add(new CityGroup("Header", null));
        for (Object c : cs) {
            items.add(new CityGroup((String) c, (ArrayList) map.get(c)));
        }
        items.add(new CityGroup("Tailer", null));
        setItems(items);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        loadCityGroups(null);
    }
}
