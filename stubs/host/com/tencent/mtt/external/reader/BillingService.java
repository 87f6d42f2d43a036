package com.tencent.mtt.external.reader;

/** Stand-in for the host app's billing service: every chapter is unpaid. */
public class BillingService {
    public static boolean isPaid(String chapterId) {
        return false;
    }
}
