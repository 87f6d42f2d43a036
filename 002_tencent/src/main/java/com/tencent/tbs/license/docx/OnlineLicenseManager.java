/*
 * Checks an online license for the configured key, either from a stored file or by requesting one
 * from the license URL, and reports the result through the inherited callback. A license is a
 * signed blob. Its content is verified with the public key it carries, then decrypted with its
 * embedded secret key into JSON whose type, key, package and, for stored files, device id must
 * match. A stored license older than a day triggers a refresh that is written to a separate file
 * and swapped in on the next authenticate. A pending report count from a cache file is sent once a
 * token is held.
 */
package com.tencent.tbs.license.docx;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.tbs.license.LicenseCallBack;
import com.tencent.tbs.license.LicenseManagerConfig;
import com.tencent.tbs.license.manager.AbstractOnlineManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public final class OnlineLicenseManager extends AbstractOnlineManager {
    /**
     * Only carries a back reference; the dispatcher casts its listener to this type and edits the
     * owner's pendingAmount directly.
     */
    final class ReportListenerImpl implements ReportDispatcher.ReportListener {
        final OnlineLicenseManager owner;

        ReportListenerImpl(OnlineLicenseManager ownerManager) {
            owner = ownerManager;
        }
    }

    public final Context context;
    /**
     * Null until init; authenticate fails with 102 while it is empty.
     */
    public String license_key = null;
    public final ReportManager reporter;
    /**
     * Set from the stored file during authenticate or from a server response; reportAmount sends
     * nothing while it is empty.
     */
    public String token;
    /**
     * Unsent report count: loaded from the cache during authenticate, changed by the dispatcher,
     * and sent along with the token after a successful response.
     */
    public int pendingAmount = 0;

    public OnlineLicenseManager(Context ctx, LicenseManagerConfig licenseManagerConfig) {
        super(ctx, licenseManagerConfig);
        context = ctx;
        // The reporter shares this manager's dispatcher, whose listener points back here.
        reporter = new ReportManager(createDispatcher(), licenseManagerConfig.getURLManager());
    }

    public final ReportDispatcher createDispatcher() {
        ReportDispatcher reportDispatcher = new ReportDispatcher();
        reportDispatcher.reportListener = new ReportListenerImpl(this);
        return reportDispatcher;
    }

    @Override
    public final void init(String licenseKey) {
        license_key = licenseKey;
    }

    @Override
    public final void authenticate() {
        String licenseKey = license_key;
        if (TextUtils.isEmpty(licenseKey)) {
            failAndClearCache(102, "license key not set");
            return;
        }
        LicenseParser parser = licenseParser;
        Context ctx = context;
        // A refreshed license replaces the current one
        if (parser.getRefreshedLicenseFile(ctx).exists()) {
            // renameTo returns false rather than throwing. If it fails after the old file was
            // deleted, the check below finds no license and a fresh request is made.
            try {
                File file = parser.getLicenseFile(ctx);
                if (file.exists()) {
                    FileUtils2.delete(file);
                }
                parser.getRefreshedLicenseFile(ctx).renameTo(parser.getLicenseFile(ctx));
            } catch (Exception e) {
            }
        }
        if (licenseParser.getLicenseFile(context).exists()) {
            SignedLicense signedLicense;
            try {
                // The stored JSON holds the Base64 signed license under lc and the token under tk.
                // Any read or parse failure deletes the license file and fails with 202.
                byte[] bytes = FileUtils2.readBytes(licenseParser.getLicenseFile(context));
                JSONObject jSONObject = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
                signedLicense = LicenseParser.parseSignedLicense(Base64Util.decode(jSONObject.optString("lc")));
                token = new String(Base64Util.decode(jSONObject.optString("tk")), Base64Util.charset);
            } catch (Throwable th) {
                failAndClearCache(202, "failed to parse license");
                return;
            }
            boolean verified;
            // The signature is checked over the raw content bytes with the public key embedded in
            // the license itself.
            try {
                byte[] content = signedLicense.content;
                byte[] signatureBytes = EncodingUtils.decode(ByteUtils.bytesToString(signedLicense.signature));
                byte[] keyBytes = EncodingUtils.decode(ByteUtils.bytesToString(signedLicense.publicKey));
                PublicKey publicKey = KeyFactory.getInstance(String.valueOf(SignatureAlgorithms.keyAlgorithm))
                        .generatePublic(new X509EncodedKeySpec(keyBytes));
                Signature signature = Signature.getInstance(String.valueOf(SignatureAlgorithms.signatureAlgorithm));
                signature.initVerify(publicKey);
                signature.update(content);
                verified = signature.verify(signatureBytes);
            } catch (Exception e) {
                failAndClearCache(203, e.getMessage());
                return;
            }
            if (!verified) {
                failAndClearCache(204, "failed to verify");
                return;
            }
            char[] keyAlgorithm;
            char[] transformation;
            String licenseJson;
            // Decrypts in mode 2 (Cipher.DECRYPT_MODE) with the license's embedded secret key.
            // keyAlgorithm and transformation are kept in locals for decrypting the cache file
            // below.
            try {
                String encoded = ByteUtils.bytesToString(signedLicense.content);
                byte[] keyBytes = ByteUtils.bytesToString(signedLicense.secretKey).getBytes();
                byte[] encrypted = EncodingUtils.decode(encoded);
                SecretKeySpec keySpec = new SecretKeySpec(keyBytes, String.valueOf(keyAlgorithm = CipherAlgorithms.keyAlgorithm));
                transformation = CipherAlgorithms.transformation;
                Cipher cipher = Cipher.getInstance(String.valueOf(transformation));
                cipher.init(2, keySpec);
                byte[] decrypted = cipher.doFinal(encrypted);
                licenseJson = new String(decrypted, "utf-8");
            } catch (Exception e) {
                failAndClearCache(205, e.getMessage());
                return;
            }
            LicenseInfo licenseInfo;
            try {
                licenseInfo = LicenseParser.parseLicenseInfo(licenseJson);
            } catch (JSONException e3) {
                failAndClearCache(206, e3.getMessage());
                return;
            }
            if (licenseInfo == null) {
                failAndClearCache(207, "not license data");
                return;
            }
            // Each check here deletes the stored license, so the next authenticate fetches a new
            // one. The type must be ol, and the key, package name and device id must all match.
            if (!licenseInfo.type.equalsIgnoreCase("ol")) {
                failAndClearCache(208, licenseInfo.type);
                return;
            }
            if (!licenseKey.equals(licenseInfo.licenseKey)) {
                failAndClearCache(209, "licenseKey not match");
                return;
            }
            if (!context.getPackageName().equals(licenseInfo.packageName)) {
                failAndClearCache(210, "package not match");
                return;
            }
            // Only this stored-file path compares the device id; handleResponse does not.
            int currentDevice = DeviceIdentifier.getId(context);
            int licensedDevice = licenseInfo.deviceId;
            if (currentDevice != licensedDevice) {
                failAndClearCache(211, "device not match");
                return;
            }
            LicenseParser cacheParser = licenseParser;
            // The cache key is derived from the licensed device id, which equals the current one
            // at this point.
            String cacheKey = LicenseParser.deriveKey(String.valueOf(licensedDevice));
            // The cached report count is stored encrypted in the "ca" file
            String cacheJson;
            try {
                byte[] bytes = FileUtils2.readBytes(new File(cacheParser.getLicenseDir(context).getAbsolutePath(), "ca"));
                String encoded = new String(bytes, StandardCharsets.UTF_8);
                byte[] keyBytes = cacheKey.getBytes();
                // Flag 2 is Base64.NO_WRAP.
                byte[] encrypted = Base64.decode(encoded.getBytes(), 2);
                SecretKeySpec keySpec = new SecretKeySpec(keyBytes, String.valueOf(keyAlgorithm));
                Cipher cipher = Cipher.getInstance(String.valueOf(transformation));
                cipher.init(2, keySpec);
                byte[] decrypted = cipher.doFinal(encrypted);
                cacheJson = new String(decrypted, "utf-8");
            } catch (Exception e) {
                // A missing or unreadable cache is only logged here and leaves cacheJson null; the
                // parse below decides the outcome.
                e.printStackTrace();
                cacheJson = null;
            }
            try {
                // pendingAmount is assigned before the limit is checked. Counts up to 100 pass,
                // while 101 fails with 227. A cache that cannot be parsed is deleted and fails
                // with 226.
                if ((pendingAmount = new JSONObject(cacheJson).optInt("crc")) > 100) {
                    failAndClearCache(227, "exceeded the maximum number of cached reports");
                    return;
                }
            } catch (Throwable th2) {
                try {
                    FileUtils2.delete(new File(licenseParser.getLicenseDir(context).getAbsolutePath(), "ca"));
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                failAndClearCache(226, "fail to parse cache report data");
                return;
            }
            if (licenseInfo.invalid) {
                // An invalid license reports 212 without deleting the file, unlike the checks
                // above.
                callBack.onError(212, "license invalid");
                return;
            }
            // Success is reported before any refresh, so callers proceed on the stored license
            // while a newer one is fetched.
            callBack.onSuccess();
            long updateTime = licenseInfo.updateTime;
            // 86400000 ms is 24 hours. The refresh response goes to the refreshed file and only
            // takes effect on the next authenticate.
            if (System.currentTimeMillis() - updateTime >= 86400000L) {
                requestLicense(licenseKey, new LicenseRefreshCallback(this));
            }
        } else {
            // With no stored license, the callback result comes from handleResponse once the
            // request completes.
            requestLicense(licenseKey, new LicenseFetchCallback(this));
        }
    }

    public final void failAndClearCache(int i, String str) {
        // The stored license is deleted before the error is reported. Any Throwable, including one
        // from the callback, is swallowed, and if deletion throws, no error is reported at all.
        try {
            File file = licenseParser.getLicenseFile(context);
            if (file.exists()) {
                FileUtils2.delete(file);
            }
            callBack.onError(i, str);
        } catch (Throwable th) {
        }
    }

    public final void reportAction(int i) {
        // Does nothing without an uploader; each action code goes out with the fixed lc_sdk_v
        // value.
        if (uploader != null) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("action_code", i);
            hashMap.put("lc_sdk_v", "1.0.6");
            uploader.upload(hashMap);
        }
    }

    // Response layout: 4-byte result code, 4-byte header length, header, 32-byte token, signed license.
    public static void handleResponse(OnlineLicenseManager manager, boolean isRefresh, int statusCode, InputStream inputStream) {
        // Failures that break out of the failure block all end in notifyError with errorCode,
        // while result-code, verification, null and mismatch cases call notifyError themselves and
        // return. Refresh failures use report codes 30 higher, for example 1033 instead of 1003.
        int errorCode;
        failure: {
            // A non-200 status or a null stream skips the block and ends with report 1002 or 1032
            // and error 309.
            if (statusCode == 200 && inputStream != null) {
                byte[] response;
                try {
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        outputStream.write(buffer, 0, read);
                    }
                    response = outputStream.toByteArray();
                } catch (IOException e) {
                    manager.reportAction(isRefresh ? 1033 : 1003);
                    errorCode = 310;
                    break failure;
                }
                int resultCode;
                int headerLength;
                try {
                    resultCode = ByteUtils.toInt(ByteUtils.copyRange(response, 0, 4));
                    headerLength = ByteUtils.toInt(ByteUtils.copyRange(response, 4, 4));
                    // The header bytes are copied but not kept; a throw from this copy maps to
                    // 311, the same as a bad length.
                    ByteUtils.copyRange(response, 8, headerLength);
                } catch (Throwable th) {
                    manager.reportAction(isRefresh ? 1034 : 1004);
                    errorCode = 311;
                    break failure;
                }
                // With headerLength 10, the token starts at 18 and the license at 50, running to
                // the end: response.length minus 50 bytes.
                int tokenOffset = headerLength + 8;
                if (resultCode != 0) {
                    manager.reportAction(isRefresh ? 1035 : 1005);
                    // A nonzero server result code is passed straight to the callback as the error
                    // code.
                    manager.notifyError(isRefresh, resultCode);
                    return;
                }
                byte[] tokenBytes;
                try {
                    tokenBytes = ByteUtils.copyRange(response, tokenOffset, 32);
                } catch (Throwable th) {
                    manager.reportAction(isRefresh ? 1036 : 1006);
                    errorCode = 312;
                    break failure;
                }
                // The token is stored before the license is verified, so it stays set even if
                // later checks fail.
                manager.token = new String(tokenBytes);
                int licenseOffset = tokenOffset + 32;
                byte[] licenseBytes;
                SignedLicense signedLicense;
                try {
                    licenseBytes = ByteUtils.copyRange(response, licenseOffset, response.length - tokenOffset - 32);
                    signedLicense = LicenseParser.parseSignedLicense(licenseBytes);
                } catch (Throwable th) {
                    manager.reportAction(isRefresh ? 1037 : 1007);
                    errorCode = 313;
                    break failure;
                }
                boolean verified;
                try {
                    byte[] content = signedLicense.content;
                    byte[] signatureBytes = EncodingUtils.decode(ByteUtils.bytesToString(signedLicense.signature));
                    byte[] keyBytes = EncodingUtils.decode(ByteUtils.bytesToString(signedLicense.publicKey));
                    PublicKey publicKey = KeyFactory.getInstance(String.valueOf(SignatureAlgorithms.keyAlgorithm))
                            .generatePublic(new X509EncodedKeySpec(keyBytes));
                    Signature signature = Signature.getInstance(String.valueOf(SignatureAlgorithms.signatureAlgorithm));
                    signature.initVerify(publicKey);
                    signature.update(content);
                    verified = signature.verify(signatureBytes);
                } catch (Exception e) {
                    manager.reportAction(isRefresh ? 1038 : 1008);
                    errorCode = 314;
                    break failure;
                }
                if (!verified) {
                    manager.reportAction(isRefresh ? 1039 : 1009);
                    manager.notifyError(isRefresh, 315);
                    return;
                }
                String licenseJson;
                try {
                    String encoded = ByteUtils.bytesToString(signedLicense.content);
                    byte[] keyBytes = ByteUtils.bytesToString(signedLicense.secretKey).getBytes();
                    byte[] encrypted = EncodingUtils.decode(encoded);
                    SecretKeySpec keySpec = new SecretKeySpec(keyBytes, String.valueOf(CipherAlgorithms.keyAlgorithm));
                    Cipher cipher = Cipher.getInstance(String.valueOf(CipherAlgorithms.transformation));
                    cipher.init(2, keySpec);
                    byte[] decrypted = cipher.doFinal(encrypted);
                    licenseJson = new String(decrypted, "utf-8");
                } catch (Exception e) {
                    manager.reportAction(isRefresh ? 1040 : 1010);
                    errorCode = 316;
                    break failure;
                }
                LicenseInfo licenseInfo;
                try {
                    licenseInfo = LicenseParser.parseLicenseInfo(licenseJson);
                } catch (JSONException e) {
                    manager.reportAction(isRefresh ? 1041 : 1011);
                    errorCode = 317;
                    break failure;
                }
                if (licenseInfo == null) {
                    manager.reportAction(isRefresh ? 1042 : 1012);
                    manager.notifyError(isRefresh, 318);
                    return;
                }
                // Unlike in authenticate, these checks send no report action and do not compare
                // the device id.
                if (!licenseInfo.type.equalsIgnoreCase("ol")) {
                    manager.notifyError(isRefresh, 319);
                    return;
                }
                if (!manager.license_key.equals(licenseInfo.licenseKey)) {
                    manager.notifyError(isRefresh, 320);
                    return;
                }
                if (!manager.context.getPackageName().equals(licenseInfo.packageName)) {
                    manager.notifyError(isRefresh, 321);
                    return;
                }
                // 1100 is sent for any license that passes the checks above, even one flagged
                // invalid.
                manager.reportAction(1100);
                if (!licenseInfo.invalid) {
                    // A refresh does not call onSuccess again, since authenticate already reported
                    // success for the stored license.
                    if (!isRefresh) {
                        LicenseCallBack callBack = manager.callBack;
                        if (callBack != null) {
                            callBack.onSuccess();
                        }
                    }
                } else {
                    manager.notifyError(isRefresh, 322);
                }
                // Any pending count loaded from the cache is sent with the new token. The response
                // callback is built with true here and with false in reportAmount.
                int amount = manager.pendingAmount;
                if (amount > 0) {
                    ReportManager reportManager = manager.reporter;
                    if (reportManager != null) {
                        String pendingToken = manager.token;
                        reportManager.amount = amount;
                        HashMap hashMap = new HashMap();
                        if (!TextUtils.isEmpty(pendingToken)) {
                            hashMap.put("token", pendingToken);
                            hashMap.put("incr_amount", String.valueOf(amount));
                            String body = new JSONObject(hashMap).toString();
                            HttpRequest httpRequest = new HttpRequest(reportManager.urlManager.getReportURL(), null, body.getBytes());
                            httpRequest.callback = new ReportResponseCallback(reportManager, true);
                            HttpExecutor.execute(new ReportTask(httpRequest));
                        }
                    }
                }
                try {
                    File dir = manager.licenseParser.getLicenseDir(manager.context);
                    // Because && binds tighter than ||, mkdirs runs when the directory is missing,
                    // or when a non-directory sits at that path and deleting it succeeds.
                    if (!dir.exists() || !dir.isDirectory() && dir.delete()) {
                        dir.mkdirs();
                    }
                    HashMap hashMap = new HashMap();
                    hashMap.put("tk", Base64Util.encode(tokenBytes));
                    hashMap.put("lc", Base64Util.encode(licenseBytes));
                    String stored = new JSONObject(hashMap).toString();
                    // A refresh only writes the refreshed file and returns, leaving the current
                    // license in place until authenticate renames the new one over it.
                    if (isRefresh) {
                        if (manager.licenseParser.getRefreshedLicenseFile(manager.context).exists()) {
                            File file = manager.licenseParser.getRefreshedLicenseFile(manager.context);
                            if (file.exists()) {
                                FileUtils2.delete(file);
                            }
                        }
                        LicenseParser parser = manager.licenseParser;
                        Context ctx = manager.context;
                        byte[] bytes = stored.getBytes(StandardCharsets.UTF_8);
                        FileUtils2.writeBytes(parser.getRefreshedLicenseFile(ctx), bytes);
                        return;
                    }
                    if (manager.licenseParser.getLicenseFile(manager.context).exists()) {
                        File file = manager.licenseParser.getLicenseFile(manager.context);
                        if (file.exists()) {
                            FileUtils2.delete(file);
                        }
                    }
                    LicenseParser parser = manager.licenseParser;
                    Context ctx = manager.context;
                    byte[] bytes = stored.getBytes(StandardCharsets.UTF_8);
                    FileUtils2.writeBytes(parser.getLicenseFile(ctx), bytes);
                    // A newly fetched license resets the report cache under a key derived from its
                    // device id; a refresh does not.
                    parser.resetReportCache(ctx, LicenseParser.deriveKey(String.valueOf(licenseInfo.deviceId)));
                    return;
                } catch (IOException e) {
                    return;
                }
            }
            manager.reportAction(isRefresh ? 1032 : 1002);
            errorCode = 309;
        }
        manager.notifyError(isRefresh, errorCode);
    }

    public final void notifyError(boolean isRefresh, int i) {
        // Refresh errors never reach the callback, and the message passed is always empty.
        if (!isRefresh) {
            LicenseCallBack licenseCallBack = callBack;
            if (licenseCallBack != null) {
                licenseCallBack.onError(i, "");
            }
        }
    }

    public final void requestLicense(String str, HttpRequest.ResponseCallback responseCallback) {
        // Same directory repair as in handleResponse, so the response can later be written there.
        File dir = licenseParser.getLicenseDir(context);
        if (!dir.exists() || !dir.isDirectory() && dir.delete()) {
            dir.mkdirs();
        }
        HashMap hashMap = new HashMap();
        hashMap.put("license_key", str);
        hashMap.put("package_name", context.getPackageName());
        // The body carries the key, the package name and, under screen, the device id. Report 1000
        // is sent before the request goes out through the same task type used for reports.
        hashMap.put("screen", String.valueOf(DeviceIdentifier.getId(context)));
        String body = new JSONObject(hashMap).toString();
        reportAction(1000);
        HttpRequest httpRequest = new HttpRequest(urlManager.getLicenseURL(), null, body.getBytes());
        httpRequest.callback = responseCallback;
        HttpExecutor.execute(new ReportTask(httpRequest));
    }

    @Override
    public final void reportAmount(int i) {
        // Report 2000 is sent and the amount is stored on the reporter even with no token, but the
        // request is built only when a token is present.
        reportAction(2000);
        ReportManager reportManager = reporter;
        String currentToken = token;
        reportManager.amount = i;
        HashMap hashMap = new HashMap();
        if (!TextUtils.isEmpty(currentToken)) {
            hashMap.put("token", currentToken);
            hashMap.put("incr_amount", String.valueOf(i));
            String body = new JSONObject(hashMap).toString();
            HttpRequest httpRequest = new HttpRequest(reportManager.urlManager.getReportURL(), null, body.getBytes());
            httpRequest.callback = new ReportResponseCallback(reportManager, false);
            HttpExecutor.execute(new ReportTask(httpRequest));
        }
    }
}
