/*
 * Locates a licence manager's files under the app's files directory and turns a signed licence
 * blob into its four fields and its JSON into a LicenseInfo. The same directory holds the
 * encrypted report count, which saveReportCount writes.
 */
package com.tencent.tbs.license.docx;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where a licence manager keeps its files, and how a licence reads. A signed licence is four fields,
 * content, signature, public key and secret key, each a 4-byte length and its bytes. The "ca" file
 * holds the count of reports not yet sent, encrypted with a key derived from the device.
 */
public final class LicenseParser {
    private final String licenseFileName;

    public LicenseParser(String licenseFileName) {
        this.licenseFileName = licenseFileName;
    }

    /**
     * The licence file, its refreshed copy and the "ca" file all live in this directory.
     */
    public File getLicenseDir(Context context) {
        return new File(context.getFilesDir(), "license");
    }

    public File getLicenseFile(Context context) {
        return new File(getLicenseDir(context), licenseFileName);
    }

    public File getRefreshedLicenseFile(Context context) {
        return new File(getLicenseDir(context), licenseFileName + ".refreshed");
    }

    /**
     * Fields are read in order, each offset advancing by 4 plus the length. For example, if the
     * first length is 3, content is bytes 4 to 6 and the signature's length starts at offset 7.
     * Bytes after the fourth field are ignored.
     */
    public static SignedLicense parseSignedLicense(byte[] blob) {
        byte[][] fields = new byte[4][];
        int offset = 0;
        for (int i = 0; i < fields.length; i++) {
            int length = ByteUtils.toInt(ByteUtils.copyRange(blob, offset, 4));
            fields[i] = ByteUtils.copyRange(blob, offset + 4, length);
            offset += 4 + length;
        }
        SignedLicense license = new SignedLicense();
        license.content = fields[0];
        license.signature = fields[1];
        license.publicKey = fields[2];
        license.secretKey = fields[3];
        return license;
    }

    /**
     * The opt getters give "", 0 or false for a missing key; a missing expire_time therefore reads
     * as never expiring.
     */
    public static LicenseInfo parseLicenseInfo(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        LicenseInfo info = new LicenseInfo();
        info.type = object.optString("type");
        info.licenseKey = object.optString("license_key");
        info.packageName = object.optString("package_name");
        info.deviceId = object.optInt("device_id");
        info.expireTime = object.optLong("expire_time");
        info.updateTime = object.optLong("update_time");
        info.invalid = object.optBoolean("invalid");
        return info;
    }

    /** The "ca" cipher key for a device: 32 hex characters. */
    public static String deriveKey(String deviceId) {
        // nameUUIDFromBytes is deterministic, so a device always gets the same key. Dropping the
        // four hyphens from the 36-character UUID string leaves 32 characters.
        return UUID.nameUUIDFromBytes(deviceId.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    public void saveReportCount(Context context, String key, int count) {
        try {
            File dir = getLicenseDir(context);
            // mkdirs makes sure the directory exists before the first save.
            dir.mkdirs();
            // The plaintext is the JSON object {"crc": count}.
            byte[] json = new JSONObject(Collections.singletonMap("crc", count)).toString().getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance(String.valueOf(CipherAlgorithms.transformation));
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), String.valueOf(CipherAlgorithms.keyAlgorithm)));
            // The ciphertext is written as Base64 without line breaks, overwriting any earlier
            // "ca".
            FileUtils2.writeBytes(new File(dir, "ca"), Base64.encode(cipher.doFinal(json), Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A reset writes a count of 0 rather than deleting the file.
     */
    public void resetReportCache(Context context, String key) {
        saveReportCount(context, key, 0);
    }
}
