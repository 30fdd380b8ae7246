package model;

import com.fentadex.commonbusiness.citychooser.CityInfo;

/**
 * One row of the place search: a city (level "2"), or a county (level "3") with the city it lies
 * in.
 */
public class SearchResultItem {

    private final String level;
    private final CityInfo city;
    private final CityInfo county;

    public SearchResultItem(String level, CityInfo city) {
        this(level, city, null);
    }

    public SearchResultItem(String level, CityInfo city, CityInfo county) {
        this.level = level;
        this.city = city;
        this.county = county;
    }

    public String getLevel() {
        return level;
    }

    /**
     * The city of the row: the city found, or the city a county lies in.
     */
    public CityInfo getCity() {
        return city;
    }

    /**
     * The place a tap on the row picks: the county if there is one, else the city.
     */
    public CityInfo getTargetPlace() {
        return county != null ? county : city;
    }
}
