/*
 * Checks an offline license and reports the result through the inherited callback, calling either
 * onError or onSuccess once per authenticate. init stores the encoded license string; when it is
 * empty, authenticate reads licenseParser's license file instead. The text is decoded with
 * Base64Util and parsed into a signed license. Its signature is verified over the content with the
 * embedded public key, and the same content is decrypted with the embedded secret key and parsed
 * as JSON into LicenseInfo. Type, package-name, device and expiry checks then run in that order,
 * and the first failure ends the call with its error code.
 */
package com.tencent.tbs.license.docx;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.tbs.license.AbstractLicenseManager;
import com.tencent.tbs.license.LicenseErrorCodes;
import com.tencent.tbs.license.LicenseManagerConfig;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;

/**
 * 离线license管理器
 */

public class OfflineLicenseManager extends AbstractLicenseManager {

    /**
     * init sets this; when it is null or empty, authenticate reads the license file instead.
     */
    public String licenseContent;

    // 是否需要进行包名校验，默认为true。
    public boolean packageNameVerification = true;

    public OfflineLicenseManager(Context mContext,
                                 LicenseManagerConfig config) {
        super(mContext, config);
    }

    @Override
    public final void init(String licenseContent) {
        this.licenseContent = licenseContent;
    }

    @Override
    public final void authenticate() {
        String str = licenseContent;
        // With no string and no file, authenticate reports LICENSE_STR_NOT_SET before any read is
        // attempted.
        if (TextUtils.isEmpty(str)) {
            if (!licenseParser.getLicenseFile(context).exists()) {
                callback.onError(LicenseErrorCodes.LICENSE_STR_NOT_SET,
                        "license not set");
                return;
            }
        }

        SignedLicense license;
        if (TextUtils.isEmpty(str)) {
            try {
                // Reads the file bytes into a string with the platform default charset; the
                // Base64Util step below then decodes that string.
                str = new String(FileUtils2.readBytes(licenseParser.getLicenseFile(context).getAbsolutePath()));
            }catch (Exception e) {
                callback.onError(LicenseErrorCodes.LOCAL_LICENSE_LOAD_EXCEPTION,
                        e.getMessage());
                return;
            }
        }
        try {
            byte[] bytes = Base64Util.decode(str);
            license = LicenseParser.parseSignedLicense(bytes);
        } catch (Throwable e) {
            callback.onError(LicenseErrorCodes.LOCAL_FAILED_TO_PARSE_LICENSE,
                    e.getMessage());
            return;
        }
        boolean verified;
        try {
            // The signature and public key are stored as encoded text inside the signed license,
            // so each is turned into a string and decoded before use; the algorithm names come
            // from SignatureAlgorithms.
            byte[] signatureBytes = EncodingUtils.decode(ByteUtils.bytesToString(license.signature));
            byte[] publicKeyBytes = EncodingUtils.decode(ByteUtils.bytesToString(license.publicKey));
            PublicKey publicKey = KeyFactory.getInstance(String.valueOf(SignatureAlgorithms.keyAlgorithm))
                    .generatePublic(new X509EncodedKeySpec(publicKeyBytes));
            Signature signature = Signature.getInstance(String.valueOf(SignatureAlgorithms.signatureAlgorithm));
            signature.initVerify(publicKey);
            // Verification runs over license.content as stored, before decryption, so the
            // signature covers the encrypted bytes; a false result is reported apart from an
            // exception.
            signature.update(license.content);
            verified = signature.verify(signatureBytes);
        } catch (Exception e) {
            callback.onError(
                    LicenseErrorCodes.LOCAL_FAILED_TO_VERIFY_LICENSE_EXCEPTION,
                    e.getMessage());
            return;
        }
        if (!verified) {
            callback.onError(LicenseErrorCodes.LOCAL_FAILED_TO_VERIFY_LICENSE,
                    "failed to verify license");
            return;
        }
        String licenseData;
        try {
            String encryptedText = ByteUtils.bytesToString(license.content);
            // The key bytes are the secret-key field's string form, re-encoded with the default
            // charset; the key algorithm and transformation come from CipherAlgorithms.
            byte[] keyBytes = ByteUtils.bytesToString(license.secretKey).getBytes();
            byte[] encryptedBytes = EncodingUtils.decode(encryptedText);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, String.valueOf(CipherAlgorithms.keyAlgorithm));
            Cipher cipher = Cipher.getInstance(String.valueOf(CipherAlgorithms.transformation));
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] decrypted = cipher.doFinal(encryptedBytes);
            licenseData = new String(decrypted, "utf-8");
        } catch (Exception e) {
            callback.onError(
                    LicenseErrorCodes.LOCAL_FAILED_TO_DECRYPT_LICENSE_DATA,
                    e.getMessage());
            return;
        }
        LicenseInfo licenseDataObject = null;
        try {
            licenseDataObject = LicenseParser.parseLicenseInfo(licenseData);
        } catch (JSONException e) {
            callback.onError(
                    LicenseErrorCodes.LOCAL_FAILED_TO_PARSE_LICENSE_DATA,
                    e.getMessage());
            return;
        }
        if (licenseDataObject == null) {
            callback.onError(LicenseErrorCodes.LOCAL_NULL_LICENSE_DATA, "");
            return;
        }
        // This manager accepts only licenses of type "of", in any letter case.
        if (!licenseDataObject.type.equalsIgnoreCase("of")) {
            callback.onError(LicenseErrorCodes.LOCAL_LICENSE_WRONG_LICENSE_TYPE,
                    licenseDataObject.type);
            return;
        }
        // packageName is a comma-separated allow list; an entry equal to the app's package or to
        // the literal "all" passes, e.g. "a.b,all" accepts any app. Entries are compared exactly,
        // so a space after a comma stops the match.
        String[] allows = licenseDataObject.packageName.split(",");
        boolean correct = false;
        for (String allow : allows) {
            if (allow.equals(context.getPackageName()) || allow.equals("all")) {
                correct = true;
                break;
            }
        }
        if (!correct && packageNameVerification) {
            callback.onError(LicenseErrorCodes.LOCAL_WRONG_PACKAGE_NAME,
                    "packageName not match.");
            return;
        }

        int id = DeviceIdentifier.getId(context);
        // A deviceId of -1 in the license accepts any device; any other value must equal
        // DeviceIdentifier.getId for this context.
        if (id != licenseDataObject.deviceId && licenseDataObject.deviceId != -1) {
            callback.onError(LicenseErrorCodes.LOCAL_WRONG_SCREEN,
                    "device not match.");
            return;
        }

        checkExpiration(licenseDataObject);
    }

    /**
     * Turning this off only suppresses the package-name failure; the allow list is still scanned
     * and the later checks still run.
     */
    public void setNeedPackageNameVerification(boolean verification) {
        packageNameVerification = verification;
    }

    /**
     * An expireTime of 0 means no expiry; otherwise the license fails once the current epoch
     * milliseconds exceed it, e.g. expireTime 1000 fails at time 1001 but passes at exactly 1000.
     */
    public void checkExpiration(LicenseInfo licenseData) {
        long currentTime = System.currentTimeMillis();
        long expTime = licenseData.expireTime;
        if (currentTime > expTime && expTime != 0) {
            callback.onError(LicenseErrorCodes.LOCAL_EXPIRED_LICENSE,
                    "license expired: " + licenseData.expireTime);
            return;
        }

        callback.onSuccess();
    }
}
