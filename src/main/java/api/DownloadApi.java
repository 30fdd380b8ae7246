package api;

import android.content.Context;

import app.config.NetworkClient;
import app.util4.Crc64;
import app.util4.FileUtils;
import app.util4.Logger;
import app.util4.UiUtils;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * 下载文件接口
 *
 */
public class DownloadApi {
	private static DownloadApi instance = new DownloadApi();

	public static DownloadApi getInstance() {
		return instance;
	}
	
	private DownloadApi() {}

	public JSONObject login(int version, String signature) throws Exception {
		JSONObject object = new JSONObject();
		object.put("version", version);
		object.put("loginFrom", 6);
		object.put("signature", signature);
		return NetworkClient.getInstance().postJson(UrlPaths.versionSplitUrl(), object, true);
	}

	public File downloadFile(Context context, String url, DownloadListener listener) throws Exception {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		InputStream is = null;
		FileOutputStream fos = null;
		try {
		HttpGet getRequest = new HttpGet(url);
		HttpResponse response = httpClient.execute(getRequest);
		HttpEntity entity = response.getEntity();
		is = entity.getContent();
		int bufferSize = 1024;
		byte[] buffer = new byte[bufferSize];

		String fName = url.substring(url.lastIndexOf("/"), url.length());
		File file;
		try {
			String fileDir = FileUtils.getExternalDownloadDir(context);
			Logger.info("TAG", "getDownLoadDir+" + fileDir);
			if (fileDir==null) {
				throw new Exception("存储不足，无法下载！");
			}
			File dir = new File(fileDir);
			file = new File(dir.getPath() + fName);
		} catch (NullPointerException e) {
			UiUtils.showToast(context, "获取外部存储路径失败，请检查外部存储是否加载！");
			file = null;
			throw e;
		}

		if (!file.exists()) {
			file.createNewFile();
		}
		fos = new FileOutputStream(file);

		long contentLength = entity.getContentLength();
		long total = 0;
		int len = 0;
		while ((len = is.read(buffer)) != -1) {
			total += len;
			if (listener != null && contentLength > 0) {
				listener.onProgress((total * 1.0d) / contentLength);
			}
			fos.write(buffer, 0, len);
		}

		fos.flush();
		fos.close();

		return file;
		} finally {
			if (fos != null) {
				fos.close();
			}
			if (is != null) {
				is.close();
			}
			httpClient.getConnectionManager().shutdown();
		}
	}

	public static String getDownloadPath(String url) {
		return FileUtils.getInternalFilesDir(LogisticsConsignorApplication.getInstance().getBaseContext()) + File.separator + Crc64.crc64Hex(url);
	}

	public interface DownloadListener {
		void onProgress(double percent);
	}
}
