/*
 * Holds three fixed code-to-label tables and offers lookups by code plus ordered lists of all
 * entries. Every table is rebuilt as a new LinkedHashMap on each call, so callers can change a
 * returned map without affecting later calls. The entry lists follow insertion order, not numeric
 * order.
 */
package app.util3;

import app.model.pair.CodedLabel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class DictionaryTables {
	
	/**
	 * Returns the label stored for code, or "" when code is not a key; for example 3 and 5 are
	 * absent from this table.
	 */
	public static String getFirstDescription(int code) {
		Map<Integer, String> firstIntMap = getFirstIntMap();
		String desc = "";
		if (firstIntMap.containsKey(code)) {
			desc = firstIntMap.get(code);
		}
		return desc;
	}
	
	public static String getSecondDescription(int code) {
		Map<Integer, String> secondIntMap = getSecondIntMap();
		String desc = "";
		if (secondIntMap.containsKey(code)) {
			desc = secondIntMap.get(code);
		}
		return desc;
	}
	
	/**
	 * Matching is exact string equality: "5" is found, but "5.0" or "05" fall back to "".
	 */
	public static String getStringDescription(String code) {
		Map<String, String> stringMap = getStringMap();
		String desc = "";
		if (stringMap.containsKey(code)) {
			desc = stringMap.get(code);
		}
		return desc;
	}
	
	/**
	 * Pairs each key with its label in insertion order, so code 7 comes last, after 49, because it
	 * is inserted last.
	 */
	public static ArrayList<CodedLabel> getFirstIntEntries() {
		ArrayList<CodedLabel> al = new ArrayList<CodedLabel>();
		Map<Integer, String> firstIntMap = getFirstIntMap();
		Set<Integer> keys = firstIntMap.keySet();
		for (Integer key : keys) {
			String val = firstIntMap.get(key);
			CodedLabel codedlabel = new CodedLabel(key, val);
			al.add(codedlabel);
		}
		return al;
	}
	
	/**
	 * Keys are kept as strings, so "-1" and "0" appear first and last exactly as inserted.
	 */
	public static ArrayList<CodedLabel> getStringEntries() {
		ArrayList<CodedLabel> al = new ArrayList<CodedLabel>();
		Map<String, String> stringMap = getStringMap();
		Set<String> keys = stringMap.keySet();
		for (String key : keys) {
			String val = stringMap.get(key);
			CodedLabel codedlabel = new CodedLabel(key, val);
			al.add(codedlabel);
		}
		return al;
	}
	
	public static ArrayList<CodedLabel> getSecondIntEntries() {
		ArrayList<CodedLabel> al = new ArrayList<CodedLabel>();
		Map<Integer, String> secondIntMap = getSecondIntMap();
		Set<Integer> keys = secondIntMap.keySet();
		for (Integer key : keys) {
			String val = secondIntMap.get(key);
			CodedLabel codedlabel = new CodedLabel(key, val);
			al.add(codedlabel);
		}
		return al;
	}
	
	/**
	 * Codes 3 and 5 are never inserted, and 7 is added at the end, which fixes its place in
	 * getFirstIntEntries.
	 */
	public static Map<Integer, String> getFirstIntMap() {
		Map<Integer, String> m = new LinkedHashMap<Integer, String>();
		m.put(0, "");
		m.put(1, "");
		m.put(2, "");
		m.put(4, "");
		m.put(6, "");
		m.put(8, "");
		m.put(9, "");
		m.put(10, "");
		m.put(11, "");
		m.put(12, "");
		m.put(13, "");
		m.put(14, "");
		m.put(15, "");
		m.put(16, "");
		m.put(17, "");
		m.put(18, "");
		m.put(19, "");
		m.put(20, "");
		m.put(21, "");
		m.put(22, "");
		m.put(23, "");
		m.put(24, "");
		m.put(25, "");
		m.put(26, "");
		m.put(27, "");
		m.put(28, "");
		m.put(29, "");
		m.put(30, "");
		m.put(31, "");
		m.put(32, "");
		m.put(33, "");
		m.put(34, "");
		m.put(35, "");
		m.put(36, "");
		m.put(37, "");
		m.put(38, "");
		m.put(39, "");
		m.put(40, "");
		m.put(41, "");
		m.put(42, "");
		m.put(43, "");
		m.put(44, "");
		m.put(45, "");
		m.put(46, "");
		m.put(47, "");
		m.put(48, "");
		m.put(49, "");
		m.put(7, "");
		return m;
	}
	/**
	 * Keys are decimal text rather than numbers, so a lookup needs the same formatting, for
	 * example "12.5" but not "12.50".
	 */
	public static Map<String, String> getStringMap() {
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("-1", "");
		m.put("4.2", "");
		m.put("5", "");
		m.put("6.2", "");
		m.put("6.8", "");
		m.put("7.2", "");
		m.put("7.7", "");
		m.put("7.8", "");
		m.put("8.2", "");
		m.put("8.7", "");
		m.put("9.6", "");
		m.put("12.5", "");
		m.put("13", "");
		m.put("16", "");
		m.put("17.5", "");
		m.put("0", "");
		return m;
	}
	
	/**
	 * The insertion order -1, 1, 2, 3, 12, 9, 7 is the order getSecondIntEntries returns.
	 */
	public static Map<Integer, String> getSecondIntMap() {
		Map<Integer, String> m = new LinkedHashMap<Integer, String>();
		m.put(-1, "");
		m.put(1, "");
		m.put(2, "");
		m.put(3, "");
		m.put(12, "");
		m.put(9, "");
		m.put(7, "");
		return m;
	}

}
