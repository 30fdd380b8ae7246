package app.provider;

import app.confirm.City;

import java.util.Comparator;

/**
 * Orders City objects by id using String.compareTo, so the order is lexicographic: "10" sorts
 * before "9".
 */
final class EntryIdComparator implements Comparator {

    @Override
    public int compare(Object o, Object o1) {
        City entry1 = (City) o;
        City entry2 = (City) o1;

        return compareById(entry1, entry2);
    }

    public int compareById(City entry1, City entry2) {
        int result = 0;

        result = entry1.getId().compareTo(entry2.getId());
        return result;
    }
}
