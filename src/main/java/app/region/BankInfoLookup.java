/*
 * Loads a text resource of comma-separated lines into a map from card-number prefix to bank name,
 * and answers lookups from a shared instance created on first use.
 */
package app.region;

import android.content.Context;

import com.fentadex.logistics.consignor.R;
import app.util4.RawResourceUtil;

import java.util.HashMap;

/**
 * 提供银行卡号码解析，识别银行名称
 */
public class BankInfoLookup {
	HashMap bankMap = new HashMap();

	private BankInfoLookup(Context context) {
		String bankInfo = RawResourceUtil.readText(context,  R.raw.bank_info);
		String[] bankInfoArray = bankInfo.split("\n");
		for (String info : bankInfoArray) {
			// Each line needs at least one comma; the first field becomes the key and the second
			// the name.
			String[] pair = info.split(",");
			bankMap.put(pair[0], pair[1]);
		}
	}

	private static BankInfoLookup instance = null;
	public static BankInfoLookup getInstance(Context context) {
		if (instance == null)
			instance = new BankInfoLookup(context);

		return instance;
	}

	public void release() {
		bankMap = null;
		instance = null;
		Runtime.getRuntime().gc();
	}
	
	/**
	 * Six or more characters use the first six as the key and exactly five use all five; anything
	 * shorter returns null. For "62220212" the key is "622202".
	 */
	public String findBankName(String kahao) {
		String bankName = null;
		
		if (kahao.length() >= 6) {
			String bin = kahao.substring(0, 6);
			if(bankMap.containsKey(bin)) {
				bankName = (String) bankMap.get(bin);
			}
		} else if (kahao.length() == 5) {
			String bin = kahao.substring(0, 5);
			bankName = (String) bankMap.get(bin);
		}
		
		return bankName;
	}
	
}
