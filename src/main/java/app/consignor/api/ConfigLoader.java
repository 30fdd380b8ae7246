/*
 * Loads the app's remote configuration from a binary payload, tries two server URLs, and falls
 * back to a bundled raw resource or the last saved copy. loadFromUrl and loadFromRaw parse the
 * same layout. They skip 1110 bytes, read a 77-byte policy block for Buddha, skip 93 bytes, read a
 * two-byte length, then read that many bit-inverted bytes of JSON. Both save the policy and the
 * inverted JSON bytes in AppPrefs. loadCached later replays them without touching the network. A
 * JSON result of 1 updates the server web URL, file URL and place update time in AppPrefs, and 0
 * raises the server's info text as an exception.
 */
package app.consignor.api;

import android.content.Context;
import android.text.TextUtils;

import com.fentadex.logistics.consignor.framework.exception.HttpConnectTimeoutException;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.framework.exception.NetworkConnectionException;
import com.fentadex.logistics.solibs.Buddha;

import app.confirm.VersionInfo;
import app.model.AppPrefs;
import app.util2.HexCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取配置文件
 */

public class ConfigLoader {

    private static ConfigLoader instance = new ConfigLoader();

    public static ConfigLoader getInstance() {
        return instance;
    }

    /**
     * Synchronized on the shared instance, so concurrent callers run one load at a time. The loop
     * makes two passes, each trying the first URL and then the second, for up to four attempts.
     * Each failure is numbered (2 - i) * 2 + 1 or + 2, so the pass with i = 2 writes errors 1 and
     * 2, and i = 1 writes 3 and 4. The first success returns true. An empty URL returns false
     * without adding a message. After four failures, the collected messages are thrown as one
     * Exception.
     */
    synchronized public Boolean loadConfig(Context context) throws Exception {
        String severName = context.getString(AppPrefs.getDefaultFirstUrlResId());
        String serverName2 = context.getString(AppPrefs.getDefaultSecondUrlResId());

        StringBuilder errorMsg = new StringBuilder("获取配置出错，原因：\n");
        for (int i = 2; i > 0; i--) {
            // try first url
            boolean ok = false;
            try {
                ok = loadFromUrl(context, severName);
            } catch (Exception e) {
                errorMsg.append("错误");
                errorMsg.append((2 - i) * 2 + 1);
                errorMsg.append(":");
                errorMsg.append(e.getMessage());
                errorMsg.append("\n");
            }
            if (ok) {
                return true;
            }
            // try second url
            ok = false;
            try {
                ok = loadFromUrl(context, serverName2);
            } catch (Exception e) {
                errorMsg.append("错误");
                errorMsg.append((2 - i) * 2 + 2);
                errorMsg.append(":");
                errorMsg.append(e.getMessage());
                errorMsg.append("\n");
            }
            if (ok) {
                return true;
            }
        }
        throw new Exception(errorMsg.toString());
    }

    public boolean loadFromUrl(Context context, String url)
            throws Exception {
        if (!TextUtils.isEmpty(url)) {
            InputStream in = null;
            try {
                URLConnection conn = new URL(url)
                        .openConnection();
                // Asks for an unencoded body, so the fixed byte offsets below are counted on the
                // bytes as sent.
                conn.setRequestProperty("Accept-Encoding", "plain");
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(20000);

                in = conn.getInputStream();
                // skip may return fewer bytes than asked, so the loop keeps skipping until the
                // 1110 leading bytes are consumed.
                long skipped = in.skip(1110);
                while (skipped < 1110) {
                    skipped += in.skip(1110 - skipped);
                }
                byte[] xshieldPolicy = new byte[77];
                int read = 0;
                if (skipped == 1110) {
                    // read may fill only part of the buffer per call, so it loops until all 77
                    // policy bytes are in. The policy is applied and saved only when exactly 77
                    // were read.
                    while (read < 77) {
                        read += in.read(xshieldPolicy, read, 77
                                - read);
                    }
                    if (read == 77) {
                        Buddha.getInstance(context).addPolicy(xshieldPolicy);
                        AppPrefs
                                .saveLastXShieldConfig(xshieldPolicy);
                    }
                }
                skipped = in.skip(93);
                while (skipped < 93) {
                    skipped += in.skip(93 - skipped);
                }
                byte[] addressLength = new byte[2];
                read = 0;
                if (skipped == 93) {
                    // If the 93-byte skip did not complete, addressLength stays all zero bytes.
                    // The length then decodes to 0 and the empty JSON text fails to parse.
                    read = in.read(addressLength);
                }
                // 长度部分
                String al = HexCodec.toHex(addressLength);
                // The two length bytes become hex text and are parsed as a base-16 number. For
                // example, bytes 01 2C give "012C" and a length of 300, so lengths run from 0 to
                // 65535.
                Integer addressLen = Integer.decode("0x" + al);

                // 地址配置部分
                byte[] addressCfg = new byte[addressLen];
                read = 0;
                while (read < addressLen) {
                    read += in.read(addressCfg, read, addressLen
                            - read);
                }

                if (read == addressLen) {
                    for (int i = 0; i < addressLen; i++) {
                        // Each byte is widened to int and XORed with all ones, and the cast keeps
                        // the low 8 bits, so every bit is inverted. For example, 0x0F becomes
                        // 0xF0.
                        addressCfg[i] = (byte) (addressCfg[i] ^ 0xFFFFFFFF);
                    }

                }

                // Stores the already inverted bytes, which is why loadCached decodes its copy as
                // UTF-8 with no further step.
                AppPrefs.saveLastXShieldAddressConfig(addressCfg);
                String configJson = new String(addressCfg, "UTF-8");

                JSONObject json = new JSONObject(configJson);
                if (json != null) {
                    VersionInfo configInfo = new VersionInfo(json);
                    int result = configInfo.getResult();
                    // A result of 1 applies only non-empty URLs and a positive place update time.
                    // A result of 0 throws the server's info message. Any other value changes
                    // nothing but still returns true.
                    if (result == 1) {
                        if (!TextUtils.isEmpty(configInfo.getWebUrl())) {
                            AppPrefs.setServerWebUrl(configInfo
                                    .getWebUrl());
                        }
                        if (!TextUtils.isEmpty(configInfo.getFileUrl())) {
                            AppPrefs.setServerFileUrl(configInfo
                                    .getFileUrl());
                        }
                        if (configInfo.getCityMaxTime() > 0) {
                            AppPrefs.setPlaceMaxUpdateTime(configInfo
                                    .getCityMaxTime());
                        }
                    } else if (result == 0) {
                        String info = configInfo.getInfo();
                        throw new Exception(info);
                    }
                    return true;
                }
            } catch (Exception e) {
                // translateError throws on every path, so an exception here leaves the method as a
                // mapped or original exception rather than as false.
                translateError(e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Maps low-level network failures to the app's exception types: host-connect, unknown-host and
     * socket errors become NetworkConnectionException, and the two timeout kinds map to their own
     * exceptions. Anything else is rethrown unchanged.
     */
    private void translateError(Exception e) throws Exception {
        if (e instanceof HttpHostConnectException) {
            throw new NetworkConnectionException();
        } else if (e instanceof UnknownHostException) {
            throw new NetworkConnectionException();
        } else if (e instanceof java.net.SocketTimeoutException) {
            throw new com.fentadex.logistics.consignor.framework.exception.SocketTimeoutException();
        } else if (e instanceof SocketException) {
            throw new NetworkConnectionException();
        } else if (e instanceof ConnectTimeoutException) {
            throw new HttpConnectTimeoutException();
        } else {
            throw e;
        }
    }


    /**
     * Replays the last saved configuration without I/O. It needs a stored policy of exactly 77
     * bytes, or it returns false at once.
     */
    public boolean loadCached(Context context) {
        boolean result = true;
        byte[] xshieldPolicy = AppPrefs.getLastXShieldConfig();
        if (xshieldPolicy != null && xshieldPolicy.length == 77) {
            // The policy is applied before the address bytes are checked, so it can take effect
            // even when the method then returns false.
            Buddha.getInstance(context).addPolicy(xshieldPolicy);


            byte[] addressCfg = AppPrefs.getLastXShieldAddressConfig();
            if (addressCfg == null || addressCfg.length <= 0) {
                return false;
            }

            String configJson = null;
            try {
                // The saved bytes were inverted before storage, so they decode directly as UTF-8
                // JSON.
                configJson = new String(addressCfg, "UTF-8");
                JSONObject json = new JSONObject(configJson);
                if (json != null) {
                    VersionInfo configInfo = new VersionInfo(json);
                    int _result = configInfo.getResult();
                    if (_result == 1) {
                        if (!TextUtils.isEmpty(configInfo.getWebUrl())) {
                            AppPrefs.setServerWebUrl(configInfo
                                    .getWebUrl());
                        }
                        if (!TextUtils.isEmpty(configInfo.getFileUrl())) {
                            AppPrefs.setServerFileUrl(configInfo
                                    .getFileUrl());
                        }
                        if (configInfo.getCityMaxTime() > 0) {
                            AppPrefs.setPlaceMaxUpdateTime(configInfo
                                    .getCityMaxTime());
                        }
                    } else if (_result == 0) {
                        String info = configInfo.getInfo();
                        // This throw is caught by the handler below, so a server result of 0 turns
                        // into false rather than an exception.
                        throw new Exception(info);
                    }

                } else {
                    result = false;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                result = false;
            } catch (JSONException e) {
                e.printStackTrace();
                result = false;
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }

        } else {
            result = false;
        }
        return result;
    }

    /**
     * Parses the same payload layout as loadFromUrl, but from the bundled resource R.raw.logo. It
     * saves the policy and address bytes just as a download would, so loadCached can reuse them
     * afterwards.
     */
    public boolean loadFromRaw(Context context)
            throws Exception {
        boolean result = true;
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(R.raw.logo);
            long skipped = in.skip(1110);
            while (skipped < 1110) {
                skipped += in.skip(1110 - skipped);
            }
            byte[] xshieldPolicy = new byte[77];
            int read = 0;
            if (skipped == 1110) {
                while (read < 77) {
                    read += in.read(xshieldPolicy, read, 77
                            - read);
                }
                if (read == 77) {
                    Buddha.getInstance(context).addPolicy(xshieldPolicy);
                    AppPrefs
                            .saveLastXShieldConfig(xshieldPolicy);
                }
            }
            skipped = in.skip(93);
            while (skipped < 93) {
                skipped += in.skip(93 - skipped);
            }
            byte[] addressLength = new byte[2];
            read = 0;
            if (skipped == 93) {
                read = in.read(addressLength);
            }
            // 长度部分
            String al = HexCodec.toHex(addressLength);
            Integer addressLen = Integer.decode("0x" + al);

            // 地址配置部分
            byte[] addressCfg = new byte[addressLen];
            read = 0;
            while (read < addressLen) {
                read += in.read(addressCfg, read, addressLen
                        - read);
            }

            if (read == addressLen) {
                for (int i = 0; i < addressLen; i++) {
                    addressCfg[i] = (byte) (addressCfg[i] ^ 0xFFFFFFFF);
                }

            }

            AppPrefs.saveLastXShieldAddressConfig(addressCfg);
            String configJson = new String(addressCfg, "UTF-8");

            JSONObject json = new JSONObject(configJson);
            if (json != null) {
                VersionInfo configInfo = new VersionInfo(json);
                int _result = configInfo.getResult();
                if (_result == 1) {
                    if (!TextUtils.isEmpty(configInfo.getWebUrl())) {
                        AppPrefs.setServerWebUrl(configInfo
                                .getWebUrl());
                    }
                    if (!TextUtils.isEmpty(configInfo.getFileUrl())) {
                        AppPrefs.setServerFileUrl(configInfo
                                .getFileUrl());
                    }
                    if (configInfo.getCityMaxTime() > 0) {
                        AppPrefs.setPlaceMaxUpdateTime(configInfo
                                .getCityMaxTime());
                    }
                } else if (_result == 0) {
                    String info = configInfo.getInfo();
                    throw new Exception(info);
                }

            } else {
                result = false;
            }
        } catch (Exception e) {
            // Errors go through translateError, which always throws, so callers see the exception
            // rather than a false return.
            translateError(e);
            result = false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
