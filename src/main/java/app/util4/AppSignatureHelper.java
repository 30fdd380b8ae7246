/*
 * Computes a SHA-256 hex fingerprint of the app's own signing certificates. It joins each
 * signature's character form and hashes the result with HashUtil.digestHex.
 */
package app.util4;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class AppSignatureHelper {

	public static String getSignatureSha256(Context context){

		PackageManager pm = context.getPackageManager();
		String packageName = context.getPackageName();
		int flags = PackageManager.GET_SIGNATURES;
		PackageInfo packageInfo = null;
		String appSigSha256 = "";
		try {
			packageInfo = pm.getPackageInfo(packageName,flags);
			Signature[] signatures =  packageInfo.signatures;

			StringBuilder value = new StringBuilder();
			// Signatures are joined in array order with no separator, so their order affects the
			// fingerprint. Either exception leaves the empty string as the result.
			for (int i = 0;i < signatures.length; i++){
				value.append(signatures[i].toCharsString());
			}
			appSigSha256 = HashUtil.digestHex("SHA-256",value.toString());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			appSigSha256 = "";
		}
		catch(Exception e){

		}
		return appSigSha256;
	}
}
