package com.fentadex.commonbusiness.citychooser;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.confirm.City;
import app.region.CityRepository;

/**
 * Looks places up by their number in the city table.
 */
public class CityManager {

    private static CityManager instance;

    private final CityRepository repository;

    private CityManager(Context context) {
        repository = CityRepository.getInstance(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static synchronized CityManager getInstance(Context context) {
        if (instance == null) {
            instance = new CityManager(context);
        }
        return instance;
    }

    /**
     * Null when no place has this number.
     */
    public CityInfo getCity(int code) {
        City city = repository.queryCityByNumber(code);
        if (city == null) {
            return null;
        }
        return new CityInfo(city.getId(), city.getName(), city.getDisplayName(), city.getDeep(), city.getParentId());
    }

    public String getCityName(int code) {
        return repository.getCityName(code);
    }

    /**
     * Places of a depth ("1" province, "2" city, "3" county) whose name contains the keyword; an
     * empty keyword gives every place of the depth.
     */
    public List<CityInfo> searchByLevel(String level, String keyword) {
        return toCityInfos(repository.searchByDeep(level, keyword));
    }

    /**
     * Null for a top place or an unknown parent.
     */
    public CityInfo getParent(CityInfo city) {
        return city == null ? null : toCityInfo(repository.queryCityById(city.getParentCode()));
    }

    /**
     * The places directly below the given one.
     */
    public List<CityInfo> getChildren(String code) {
        return toCityInfos(repository.queryChildren(code));
    }

    private static CityInfo toCityInfo(City city) {
        return city == null ? null
                : new CityInfo(city.getId(), city.getName(), city.getDisplayName(), city.getDeep(), city.getParentId());
    }

    private static List<CityInfo> toCityInfos(List cities) {
        List<CityInfo> infos = new ArrayList<>();
        if (cities != null) {
            for (Object city : cities) {
                infos.add(toCityInfo((City) city));
            }
        }
        return infos;
    }

    /**
     * The place with its province and city before it, e.g. "江苏,南京,玄武区" with separator ",".
     * Empty when no place has this number.
     */
    public String getFullName(int code, String separator) {
        City city = repository.queryCityByNumber(code);
        String fullName = "";
        while (city != null && !"0".equals(city.getDeep())) {
            fullName = fullName.length() == 0 ? city.getDisplayName() : city.getDisplayName() + separator + fullName;
            city = "1".equals(city.getDeep()) ? null : repository.queryCityById(city.getParentId());
        }
        return fullName;
    }
}
