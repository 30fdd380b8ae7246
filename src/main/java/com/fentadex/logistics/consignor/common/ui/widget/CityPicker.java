/*
 * Drives a drill-down region picker over a CityRepository tree: a grid lists the children of
 * levelCity, tapping an entry descends (skipping levels with a single child), the previous button
 * climbs, and a tap on a leaf or the OK button confirms. Each move updates currentCity, sends the
 * root-first path from buildPath to the AddressPickerListener, and calls refresh, which rebuilds
 * levelCity and the grid from currentCity and levelMask. Confirming hides the container before
 * calling the hub callback. The starting city comes from setCity, selectLastOrLocate, show with
 * forceRestart, or a root reset.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import app.confirm.City;
import app.model.AppPrefs;
import app.region.CityRepository;
import com.fentadex.logistics.consignor.R;

import java.util.ArrayList;
import java.util.List;

public class CityPicker {
	/**
	 * Code of the synthetic "not limited" grid entry; tapping it selects levelCity itself.
	 */
	public final static String NO_LIMIT_ID = "-1";
	/**
	 * Level masks for setLevelMask: bit n enables the not-limited entry when levelCity's depth is
	 * 3 - n, so FLAG_1 covers depth 3, FLAG_2 (bit 1) depth 2, FLAG_6 depths 1 and 2, and FLAG_14
	 * depths 0 to 2.
	 */
	public static final byte FLAG_1 = 1; // b0001
	public static final byte FLAG_2 = 2; // b0010
	public static final byte FLAG_6 = 6; // b0110
	public static final byte FLAG_14 = 14;// b1110
	CityRepository repo;
	private CityHubPickerCallback hubCallback;

	Activity activity;
	private ViewGroup container;
	private NoScrollGridView gridView;
	private Button prevButton;
	private Button okButton;
	private TextView titleView;
	/**
	 * The default mask shows the not-limited entry only when depth 2 is being listed.
	 */
	private byte levelMask = FLAG_2;
	/**
	 * The city the user has reached; buildPath of it is what listeners receive.
	 */
	City currentCity;
	AddressPickerListener listener;
	/**
	 * Node whose children fill the grid, recomputed by refresh; it differs from currentCity when
	 * currentCity has no children.
	 */
	City levelCity;
	/**
	 * Backing list of the adapter, replaced on every refresh.
	 */
	List cities = new ArrayList();
	private CityAdapter adapter = new CityAdapter();
	private ReverseGeoLocator geoLocator;
	/**
	 * -1 means use the default layouts, resolved in initViews and getView.
	 */
	private int layoutRes = -1;
	private int itemLayoutRes = -1;

	public interface CityHubPickerCallback {
		void onCityPicked();
	}

	public interface AddressPickerListener {
		public void onChanged(List path);
	}

	public CityPicker(Activity activity) {
		this(activity, null);
	}

	public void setHubCallback(CityHubPickerCallback hubCallback) {
		this.hubCallback = hubCallback;
	}

	/**
	 * Restores the last saved city id when it is positive. Otherwise it reverse-geocodes the saved
	 * location asynchronously and applies the result on the UI thread, saving its code as the new
	 * last city, so that code must parse as an int.
	 */
	public void selectLastOrLocate() {
		int city = AppPrefs.getLastCityId();
		if (city > 0) {
			setCity(CityRepository.getInstance(activity).queryCityById(
					"" + city));
			return;
		}
		if (geoLocator == null) {
			geoLocator = new ReverseGeoLocator(activity);
		}
		double[] loc = AppPrefs.getLocation();
		geoLocator.locateAddress(loc[0], loc[1],
				new ReverseGeoLocator.AddressCallback() {

					@Override
					public void onAddressResolved(final City component) {
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (component != null) {
									AppPrefs.setLastCityId(Integer
											.valueOf(component.getCode()));
									setCity(component);
								}
							}
						});
					}
				});
	}

	/**
	 * Joins the names along currentCity's path with "-", skipping the root (code "0") and any name
	 * equal to the one just before it; e.g. root, A, A, B gives "A-B". With no named entries it
	 * returns the nationwide string.
	 */
	public String getDisplayName() {
		List<City> places = buildPath(currentCity);
		String place = "";
		if (places.size() > 0) {
			City lastCity = null;
			boolean hasName = false;
			StringBuilder builder = new StringBuilder();
			for (City city : places) {
				if (city.getCode().equals("0")) {
					continue;
				}
				if (lastCity == null || !lastCity.getName().equals(city.getName())) {
					builder.append(city.getName()).append("-");
				}
				hasName = true;
				lastCity = city;
			}
			if (hasName) {
				// Drops the trailing "-".
				place = builder.substring(0, builder.length() - 1);
			} else {
				place = activity.getString(R.string.nationwide);
			}
		} else {
			place = activity.getString(R.string.nationwide);
		}
		return place;
	}

	/**
	 * Fields must be set before initViews, which inflates the layout and binds the grid.
	 */
	public CityPicker(Activity activity, AddressPickerListener listener) {
		this.activity = activity;
		repo = CityRepository.getInstance(activity);
		this.listener = listener;
		initViews();
	}

	public CityPicker(Activity activity, AddressPickerListener listener,
			int layoutRes, int itemLayoutRes) {
		this.activity = activity;
		repo = CityRepository.getInstance(activity);
		this.listener = listener;
		this.layoutRes = layoutRes;
		this.itemLayoutRes = itemLayoutRes;
		initViews();
	}

	/**
	 * Unlike resetToRoot, forceRestart moves to the root without notifying the listener.
	 */
	public void show(boolean show, boolean forceRestart) {
		if (show) {
			container.setVisibility(View.VISIBLE);
			if (forceRestart) {
				currentCity = repo.queryRoot();
			}
			refresh();
		} else {
			container.setVisibility(View.GONE);
		}
	}

	public void toggle() {
		if (container.getVisibility() == View.VISIBLE) {
			container.setVisibility(View.GONE);
		} else {
			container.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Has the side effect of turning INVISIBLE into GONE.
	 */
	public boolean isShowing() {
		if (container.getVisibility() == View.VISIBLE) {
			return true;
		} else {
			if (container.getVisibility() == View.INVISIBLE) {
				container.setVisibility(View.GONE);
			}
			return false;
		}
	}

	public void hide() {
		container.setVisibility(View.GONE);
	}

	public ViewGroup getContainer() {
		return container;
	}

	public byte getLevelMask() {
		return levelMask;
	}

	/**
	 * 每一位对应一个级别，为非0时需要显示不限，否则不显示
	 */
	public void setLevelMask(byte levelMask) {
		this.levelMask = levelMask;
		refresh();
	}

	/**
	 * The layout, default or given, must contain the grid, title, previous and OK views looked up
	 * below.
	 */
	private void initViews() {
		if (layoutRes < 0) {
			layoutRes = R.layout.layout_city_picker;
		}
		container = (ViewGroup) LayoutInflater.from(activity).inflate(
				layoutRes, null);
		gridView = (NoScrollGridView) container
				.findViewById(R.id.city_select_grid_view);
		titleView = (TextView) container.findViewById(R.id.tv_place_title);
		prevButton = (Button) container.findViewById(R.id.btn_pre_level);
		okButton = (Button) container.findViewById(R.id.btn_ok_check);
		prevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goUp();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirm();
			}
		});
		bindGrid();
	}

	public void resetToRoot() {
		currentCity = repo.queryRoot();
		if (listener != null) {
			listener.onChanged(buildPath(currentCity));
		}
		refresh();
	}

	/**
	 * At the root it reports the path and toggles visibility instead of climbing. Otherwise it
	 * moves to the parent and, unless that is the root, keeps climbing while the node has exactly
	 * one child, so levels skipped on the way down are skipped on the way up.
	 */
	final void goUp() {
		if (currentCity.getCode().equals("0")) {
			if (listener != null) {
				listener.onChanged(buildPath(currentCity));
			}
			toggle();
			refresh();
			return;
		}
		currentCity = repo.getParent(currentCity);
		List databaseCities = repo.queryChildren(currentCity.getCode());
		if (currentCity.getCode().equals("0")) {
			if (listener != null) {
				listener.onChanged(buildPath(currentCity));
			}
		} else {
			while (databaseCities != null && databaseCities.size() == 1) {
				currentCity = repo.getParent(currentCity);
				databaseCities = repo.getChildren(currentCity);
			}
			if (listener != null) {
				listener.onChanged(buildPath(currentCity));
			}
		}
		refresh();
	}

	public void setGridView(NoScrollGridView gridView) {
		this.gridView = gridView;
		bindGrid();
	}

	private void bindGrid() {
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				City city = (City) cities.get(position);
				// The not-limited entry selects the level being listed and confirms at once.
				if (city.getCode().equals(NO_LIMIT_ID)) {
					currentCity = levelCity;
					if (listener != null) {
						listener.onChanged(buildPath(currentCity));
					}
					refresh();
					confirm();
				} else {

					// Descends through chains of single children, e.g. tapping a city whose only
					// child has several children lands on that child; ending on a node with no
					// children confirms.
					currentCity = city;
					List<City> children = repo.queryChildren(city.getCode());
					while (children != null && children.size() == 1) {
						currentCity = children.get(0);
						children = repo.queryChildren(currentCity.getCode());
					}
					if (children == null || children.isEmpty()) {
						confirm();
					} else {
						if (listener != null) {
							listener.onChanged(buildPath(currentCity));
						}
						refresh();
					}

				}
			}
		});
	}

	/**
	 * Hides the picker, reports the final path, then calls the hub callback.
	 */
	final void confirm() {
		container.setVisibility(View.GONE);
		if (listener != null) {
			listener.onChanged(buildPath(currentCity));
		}
		notifyHub();
	}

	public void notifyHub() {
		if (hubCallback != null) {
			hubCallback.onCityPicked();
		}
	}

	/**
	 * Collects the city and its ancestors until getParent returns null, then reverses them, so the
	 * list runs from the root to the city.
	 */
	public List buildPath(City city) {
		List<City> reversedPath = new ArrayList<City>();
		City c = city;
		while (true) {
			reversedPath.add(reversedPath.size(), c);
			c = repo.getParent(c);
			if (c == null) {
				break;
			}
		}
		List resultList = new ArrayList();
		for (int i = reversedPath.size(); i > 0; i--) {
			resultList.add(reversedPath.get(i - 1));
		}
		return resultList;
	}

	public City getSelectedCity() {
		return currentCity == null ? null : currentCity;
	}

	/**
	 * A null currentCity is reset to the root first. If currentCity has children they are listed;
	 * otherwise levelCity climbs while its node has exactly one child, then one step more, so a
	 * leaf's siblings are shown. The OK button is shown only when the not-limited entry is added.
	 */
	final void refresh() {
		if (currentCity == null) {
			resetToRoot();
		}
		okButton.setVisibility(View.INVISIBLE);
		List databaseCities = repo.queryChildren(currentCity.getCode());
		levelCity = currentCity;
		if (databaseCities == null || databaseCities.size() <= 0) {
			List level2Cities = repo.getChildren(levelCity);
			while (level2Cities != null && level2Cities.size() == 1) {
				levelCity = repo.getParentOrTop(levelCity);
				level2Cities = repo.getChildren(levelCity);
			}
			levelCity = repo.getParentOrTop(levelCity);
		} else {
			levelCity = currentCity;
		}
		if (levelCity == null) {
			// With no level to list, the grid keeps its previous contents.
			return;
		}
		databaseCities = repo.queryChildren(levelCity.getCode());
		int levelNumber = Integer.valueOf(levelCity.getDeep());
		// For depth 2 the test checks bit 1 (1 << 1 = 2); with the default mask 2 it passes, and
		// the entry is put at the top with depth 3.
		if ((levelMask & (1 << (3 - levelNumber))) != 0) {
			// unlimited node enabled
			levelNumber++;
			City c = new City(NO_LIMIT_ID, levelCity.getCode(),
					activity.getString(R.string.not_limit),
					activity.getString(R.string.not_limit), ""
							+ levelNumber, 0, 0);
			// Inserted into the list returned by the repository.
			databaseCities.add(0, c);

			okButton.setVisibility(View.VISIBLE);
		}
		titleView.setText(levelCity.getName());
		cities = databaseCities;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Null falls back to the root; the listener gets the path before the grid is redrawn.
	 */
	public void setCity(City city) {
		this.currentCity = city;
		if (this.currentCity == null) {
			this.currentCity = repo.queryRoot();
		}
		if (listener != null) {
			listener.onChanged(buildPath(this.currentCity));
		}
		refresh();
	}

	/**
	 * Renders each city's name; the TextView is stored as the row's tag so recycled rows skip
	 * findViewById.
	 */
	class CityAdapter extends BaseAdapter {
		TextView textView;

		@Override
		public int getCount() {
			return cities == null ? 0 : cities.size();
		}

		@Override
		public Object getItem(int position) {
			return cities == null ? null : cities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null || convertView.getTag() == null) {
				// The item layout, default or given, must contain a tv_city TextView.
				if (itemLayoutRes < 0) {
					itemLayoutRes = R.layout.list_item_city;
				}
				convertView = LayoutInflater.from(activity)
						.inflate(itemLayoutRes, null);
				textView = (TextView) convertView.findViewById(R.id.tv_city);
				convertView.setTag(textView);
			} else {
				textView = (TextView) convertView.getTag();
			}
			City city = (City) cities.get(position);
			textView.setText(city.getName());

			return convertView;
		}
	}
}
