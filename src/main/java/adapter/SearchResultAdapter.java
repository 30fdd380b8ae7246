package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentadex.commonbusiness.citychooser.CityInfo;

import java.util.ArrayList;
import java.util.List;

import model.SearchResultItem;

/**
 * Rows of the place search: "city" or "city county".
 */
public class SearchResultAdapter extends BaseAdapter {

    private final Context context;
    private final List<SearchResultItem> items = new ArrayList<>();

    public SearchResultAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<SearchResultItem> data) {
        items.clear();
        items.addAll(data);
    }

    public void clearData() {
        items.clear();
    }

    public SearchResultItem getPlaceItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getPlaceItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        SearchResultItem item = items.get(position);
        CityInfo city = item.getCity();
        CityInfo target = item.getTargetPlace();
        String name = target == null ? "" : target.getName();
        if (city != null && target != city) {
            name = city.getName() + " " + name;
        }
        ((TextView) convertView).setText(name);
        return convertView;
    }
}
