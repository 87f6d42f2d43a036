/*
 * Integer result codes passed to license callbacks, grouped by numeric range: 0 is success, 1xx
 * general errors, 2xx failures while checking a license on the device, 3xx failures while fetching
 * and checking a license remotely, and 1000 and up private request errors. Each *_BASE constant
 * marks where its range starts. The local and download ranges hold parallel codes for the same
 * checking steps, so the same kind of failure has one code per source.
 */
package com.tencent.tbs.license;

public class LicenseErrorCodes {

    public static final int SUCCESS = 0;

    // 通用的错误
    public static final int COMMON_BASE = 100;
    /**
     * OfflineLicenseManager reports this when no license string was given and no license file
     * exists.
     */
    public static final int LICENSE_STR_NOT_SET = 102;
    public static final int UNEXPECTED_CALLBACK_STATE = 103;

    // 本地license校验, 200起
    public static final int LOCAL_BASE = 200;
    /**
     * Values 202 to 207 follow the order of the checking steps in
     * OfflineLicenseManager.authenticate: parse, signature exception, signature mismatch, decrypt,
     * JSON parse, null data.
     */
    public static final int LOCAL_FAILED_TO_PARSE_LICENSE = 202;
    public static final int LOCAL_FAILED_TO_VERIFY_LICENSE_EXCEPTION = 203;
    public static final int LOCAL_FAILED_TO_VERIFY_LICENSE = 204;
    public static final int LOCAL_FAILED_TO_DECRYPT_LICENSE_DATA = 205;
    public static final int LOCAL_FAILED_TO_PARSE_LICENSE_DATA = 206;
    public static final int LOCAL_NULL_LICENSE_DATA = 207;
    /**
     * In OfflineLicenseManager, 208, 210 and 211 come from the type, package-name and device-id
     * checks, and 213 comes from the expiry check.
     */
    public static final int LOCAL_LICENSE_WRONG_LICENSE_TYPE = 208;
    public static final int LOCAL_WRONG_LICENSE_KEY = 209;
    public static final int LOCAL_WRONG_PACKAGE_NAME = 210;
    public static final int LOCAL_WRONG_SCREEN = 211;
    public static final int LOCAL_INVALID_LICENSE = 212;
    public static final int LOCAL_EXPIRED_LICENSE = 213;
    public static final int LOCAL_EXPIRED_LICENSE_TRY_USE_TIME = 214;
    public static final int LOCAL_EXPIRED_LICENSE_WHILE_NO_TOKEN = 215;
    public static final int LOCAL_TOKEN_NOT_FOUND = 216;
    public static final int LOCAL_WRONG_PARSE_LICENSE_TOKEN_INACTIVE = 217;
    public static final int LOCAL_WRONG_CHECK_CPU_SERIAL_INACTIVE = 218;
    public static final int LOCAL_EXPIRED_LICENSE_EXPIRED_TIME = 219;
    public static final int LOCAL_WRONG_PARSE_CPU_SERIAL_INACTIVE =220;
    public static final int LOCAL_WRONG_PARSE_LICENSE_TOKEN_ACTIVE = 221;
    public static final int LOCAL_WRONG_CHECK_LICENSE_TOKEN_ACTIVE = 222;
    public static final int LOCAL_WRONG_PARSE_ACTIVE_INFO = 223;
    public static final int LOCAL_WRONG_CPU_SERIAL_ACTIVE = 224;
    public static final int LOCAL_WRONG_PARSE_CPU_SERIAL_ACTIVE = 225;
    public static final int LOCAL_PARSE_CACHE_DATA_FAIL = 226;
    public static final int LOCAL_CACHE_DATA_LIMIT=227;
    public static final int LOCAL_LICENSE_LOAD_EXCEPTION=228;

    // 远程license验证, 300起
    public static final int DOWNLOAD_BASE = 300;
    /**
     * 313 to 321 mirror 202 to 210 at a fixed offset of 111, e.g. 204 and 315 both mean a
     * signature mismatch, so a new pair should keep that offset.
     */
    public static final int DOWNLOAD_FAILED_TO_READ_LICENSE_INFORMATION = 310;
    public static final int DOWNLOAD_FAILED_TO_PARSE_LICENSE_HEADER = 311;
    public static final int DOWNLOAD_FAILED_TO_PARSE_TOKEN = 312;
    public static final int DOWNLOAD_FAILED_TO_PARSE_LICENSE = 313;
    public static final int DOWNLOAD_FAILED_TO_VERIFY_LICENSE_EXCEPTION = 314;
    public static final int DOWNLOAD_FAILED_TO_VERIFY_LICENSE = 315;
    public static final int DOWNLOAD_FAILED_TO_DECRYPT_LICENSE_DATA = 316;
    public static final int DOWNLOAD_FAILED_TO_PARSE_LICENSE_DATA = 317;
    public static final int DOWNLOAD_NULL_LICENSE_DATA = 318;
    public static final int DOWNLOAD_LICENSE_WRONG_LICENSE_TYPE = 319;
    public static final int DOWNLOAD_WRONG_LICENSE_KEY = 320;
    public static final int DOWNLOAD_WRONG_PACKAGE_NAME = 321;
    public static final int DOWNLOAD_INVALID_LICENSE = 322;

    // 私有错误, 1000起
    public static final int PRIVATE_BASE = 1000;
    /**
     * Private codes start one above PRIVATE_BASE.
     */
    public static final int PRIVATE_REQ_LICENSE_TOKEN_EMPTY = 1001;
    public static final int PRIVATE_REQ_SERVER_ERROR = 1002;
    public static final int PRIVATE_RESP_IO_ERROR = 1003;

    // HTTP相关错误
    public static final int DOWNLOAD_INVALID_LICENSE_RESPONSE_STREAM = 309;
    public static final int DOWNLOAD_OPEN_URL_CONNECTION_FAILED = 303;
    public static final int DOWNLOAD_TOO_MANY_REDIRECTS = 307;
    public static final int DOWNLOAD_READ_RESPONSE_DATA_FAILED = 308;
    // http connection error
    public static final int DOWNLOAD_READ_STATUS_CODE_FAILED = 306;
    public static final int DOWNLOAD_SEND_REQUEST_FAILED = 305;
    public static final int DOWNLOAD_MALFORMED_URL = 302;
    public static final int DOWNLOAD_INVALID_PROTOCOL = 304;
}
