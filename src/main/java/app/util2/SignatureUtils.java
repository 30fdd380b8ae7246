/*
 * Fingerprints the app's own signing certificates. It joins each Signature's character form in
 * array order and hashes the text with HashUtils.computeDigest using SHA-256. It returns "" when
 * the package lookup fails, and also when any other exception occurs, since the result is still
 * "".
 */
package app.util2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class SignatureUtils {

	/**
	 * 获取一个应用的签名SHA256(安全散列算法256-bit)
	 * @param context
	 */
	public static String getAppSignatureSha256(Context context) {
		String result = "";
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signatures = pi.signatures;
			StringBuilder builder = new StringBuilder();
            for(int i = 0; i < signatures.length; i++) {
                // The hex text of the signatures is hashed, not their raw bytes, so the result
                // differs from a certificate's usual SHA-256 fingerprint.
                builder.append(signatures[i].toCharsString());
            }
            result = HashUtils.computeDigest("SHA-256", builder.toString());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		} catch (Exception e) {
			
		}
		return result;

	}
}
