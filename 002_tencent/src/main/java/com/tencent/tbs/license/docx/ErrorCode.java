package com.tencent.tbs.license.docx;

/**
 * What an open or show ends with, as the plug-in reports it to the host (event
 * ReaderCallbacks.EVENT_REPORT, or ReaderCallbacks.EVENT_STATUS with the code).
 */
public enum ErrorCode {
    FILE_NOT_FOUND(1),
    UNLOCK_FAILED(2),
    UNSUPPORTED_FORMAT(3),
    PASSWORD_REQUIRED(4),
    PASSWORD_NOT_SUPPORTED(5),
    CANCELLED(6),
    OPEN_FAILED(7),
    SHOW_CANCELLED(8),
    SHOW_COMPLETED(0);

    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
