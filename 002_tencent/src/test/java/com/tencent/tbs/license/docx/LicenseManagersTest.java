/*
 * Robolectric tests that drive the offline and online licence managers against a
 * LicenseServerStandIn and check the error codes their callbacks report. All callback results go
 * into one queue that Answers.next reads in order, so each authenticate call is matched by one
 * next call. A new server starts before each test and is closed after it. The online tests also
 * reach into the manager's reporter. They wait for the HTTP executor and then the dispatcher's
 * handler to drain before checking counts, and they decrypt the usage cache file to read the count
 * stored in it.
 */
package com.tencent.tbs.license.docx;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.tencent.tbs.license.LicenseCallBack;
import com.tencent.tbs.license.LicenseErrorCodes;
import com.tencent.tbs.license.LicenseManagerConfig;
import com.tencent.tbs.license.LicenseServerStandIn;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every job here runs behind the licence check: no licence passes, and the stand-in server refuses all. */
@RunWith(RobolectricTestRunner.class)
public class LicenseManagersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Answers answers = new Answers();
    private LicenseServerStandIn server;

    /**
     * Collects callback results in the order they arrive; a success is queued as 0, so a 0 from
     * next cannot be told apart from an error code of 0.
     */
    private static final class Answers implements LicenseCallBack {
        private final BlockingQueue<Integer> codes = new LinkedBlockingQueue<>();

        @Override
        public void onSuccess() {
            codes.add(0);
        }

        @Override
        public void onError(int code, String message) {
            codes.add(code);
        }

        int next() throws InterruptedException {
            // The ten-second limit makes a callback that never comes fail the test with "no
            // answer" instead of hanging, and the blocking queue lets results come in from other
            // threads.
            Integer code = codes.poll(10, SECONDS);
            assertNotNull("no answer", code);
            return code;
        }
    }

    @Before
    public void startServer() throws Exception {
        server = new LicenseServerStandIn();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** Four fields in LicenseParser's framing, each the hex text "00": no public key can be read from it. */
    private static byte[] licenceWithUnreadableKey() {
        // Each field is a 4-byte big-endian length of 2 followed by 2 bytes of text, so 4 × (4 +
        // 2) = 24 fills the buffer exactly and array() returns it with no unused tail.
        ByteBuffer blob = ByteBuffer.allocate(24);
        for (int i = 0; i < 4; i++) {
            blob.putInt(2).put("00".getBytes(UTF_8));
        }
        return blob.array();
    }

    private OnlineLicenseManager online(String baseUrl) {
        OnlineLicenseManager manager = new OnlineLicenseManager(context, new LicenseManagerConfig(baseUrl));
        // The callback field is set straight after construction, and every manager from this
        // helper shares the one Answers queue, so in a test with two managers their answers come
        // out in the order they were given.
        manager.callBack = answers;
        return manager;
    }

    /** Waits until the HTTP thread and then the dispatcher's thread have done what was handed to them. */
    private static void flush(OnlineLicenseManager manager) throws InterruptedException {
        CountDownLatch sent = new CountDownLatch(1);
        // The dispatcher is waited on second so that any work the HTTP task handed to it is also
        // covered before the caller checks counts.
        HttpExecutor.execute(sent::countDown);
        assertTrue(sent.await(10, SECONDS));
        CountDownLatch handled = new CountDownLatch(1);
        manager.reporter.dispatcher.handler.post(handled::countDown);
        assertTrue(handled.await(10, SECONDS));
    }

    private int cachedReportCount(OnlineLicenseManager manager) throws Exception {
        // Rebuilds the cache key from the device id, decrypts the Base64 file with the same
        // transformation and key algorithm, and returns the count stored under crc.
        String key = LicenseParser.deriveKey(String.valueOf(DeviceIdentifier.getId(context)));
        Cipher cipher = Cipher.getInstance(String.valueOf(CipherAlgorithms.transformation));
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), String.valueOf(CipherAlgorithms.keyAlgorithm)));
        byte[] text = FileUtils2.readBytes(new File(manager.licenseParser.getLicenseDir(context), "ca"));
        return new JSONObject(new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), UTF_8)).getInt("crc");
    }

    @Test
    public void offlineCheckRefusesMissingUnreadableAndBrokenLicences() throws Exception {
        // Each authenticate goes one stage further: first no licence string is set; then a
        // directory is created where the licence file should be, so loading fails; then a string
        // that does not parse is used; and last, a well-framed licence whose key cannot be read.
        OfflineLicenseManager manager = new OfflineLicenseManager(context, new LicenseManagerConfig(server.baseUrl()));
        manager.callback = answers;
        manager.authenticate();
        assertEquals(LicenseErrorCodes.LICENSE_STR_NOT_SET, answers.next());
        manager.licenseParser.getLicenseFile(context).mkdirs();
        manager.authenticate();
        assertEquals(LicenseErrorCodes.LOCAL_LICENSE_LOAD_EXCEPTION, answers.next());
        manager.init("AAAA");
        manager.authenticate();
        assertEquals(LicenseErrorCodes.LOCAL_FAILED_TO_PARSE_LICENSE, answers.next());
        manager.init(Base64Util.encode(licenceWithUnreadableKey()));
        manager.authenticate();
        assertEquals(LicenseErrorCodes.LOCAL_FAILED_TO_VERIFY_LICENSE_EXCEPTION, answers.next());
    }

    @Test
    public void onlineCheckNeedsAKeyAndDeletesACorruptStoredLicence() throws Exception {
        OnlineLicenseManager manager = online(server.baseUrl());
        manager.authenticate();
        // With no key given to init, the online manager answers 102; the request count of 0 at the
        // end shows that neither call reached the server.
        assertEquals(102, answers.next());
        manager.init("key");
        File stored = manager.licenseParser.getLicenseFile(context);
        stored.getParentFile().mkdirs();
        // A stored licence whose lc field does not parse gives 202 and is deleted from disk,
        // without a download being tried.
        FileUtils2.writeBytes(stored, "{\"lc\":\"AAAA\"}".getBytes(UTF_8));
        manager.authenticate();
        assertEquals(202, answers.next());
        assertFalse(stored.exists());
        assertEquals(0, server.licenseRequests.get());
    }

    @Test
    public void fetchGivesTheServersRefusalOrAnHttpFailure() throws Exception {
        OnlineLicenseManager manager = online(server.baseUrl());
        manager.init("key");
        manager.authenticate();
        // With no stored licence the manager asks the server, which refuses; exactly one request
        // is counted and no licence file is written.
        assertEquals(LicenseErrorCodes.DOWNLOAD_INVALID_LICENSE, answers.next());
        assertEquals(1, server.licenseRequests.get());
        assertFalse(manager.licenseParser.getLicenseFile(context).exists());

        // The same request sent under an extra path segment ends in 309 instead.
        OnlineLicenseManager unknownPath = online(server.baseUrl() + "/elsewhere");
        unknownPath.init("key");
        unknownPath.authenticate();
        assertEquals(309, answers.next());

        // Passes an 8-byte body straight to handleResponse with status 200, skipping the network,
        // and expects 311.
        byte[] headerPastTheEnd = {0, 0, 0, 0, 0, 0, 0, 9};
        OnlineLicenseManager.handleResponse(manager, false, 200, new ByteArrayInputStream(headerPastTheEnd));
        assertEquals(311, answers.next());
    }

    @Test
    public void usageReportNeedsATokenAndARefusedOneStaysPendingUntilCleared() throws Exception {
        OnlineLicenseManager manager = online(server.baseUrl());
        List<Object> actions = Collections.synchronizedList(new ArrayList<>());
        // The uploader is replaced so that each upload only records its action_code; the list is
        // synchronized because the uploader may run off the test thread.
        manager.uploader = data -> actions.add(data.get("action_code"));
        // Without a token the amount is dropped: no request is made, nothing is left pending, and
        // no cache file is written.
        manager.reportAmount(5);
        flush(manager);
        assertEquals(0, server.reportRequests.get());
        assertEquals(0, manager.pendingAmount);
        File cache = new File(manager.licenseParser.getLicenseDir(context), "ca");
        assertFalse(cache.exists());

        // a stored licence that fails its check still leaves its token behind
        manager.init("key");
        File stored = manager.licenseParser.getLicenseFile(context);
        stored.getParentFile().mkdirs();
        String json = "{\"tk\":\"" + Base64Util.encode("token".getBytes(UTF_8)) + "\",\"lc\":\""
                + Base64Util.encode(licenceWithUnreadableKey()) + "\"}";
        FileUtils2.writeBytes(stored, json.getBytes(UTF_8));
        // The check answers 203 and deletes the file, but the tk token read from it stays
        // available for reporting.
        manager.authenticate();
        assertEquals(203, answers.next());
        assertFalse(stored.exists());

        // With a token, one report request reaches the server and is refused, so 3 stays pending
        // and is written to the encrypted cache; the uploader sees action codes 2000, 2000, 2001.
        manager.reportAmount(3);
        flush(manager);
        assertEquals(1, server.reportRequests.get());
        assertEquals(3, manager.pendingAmount);
        assertEquals(3, cachedReportCount(manager));
        assertEquals(Arrays.asList(2000, 2000, 2001), actions);

        // Message 0 on the dispatcher's handler clears the pending amount and resets the cached
        // count to 0; flush waits until it has been handled.
        manager.reporter.dispatcher.handler.sendEmptyMessage(0);
        flush(manager);
        assertEquals(0, manager.pendingAmount);
        assertEquals(0, cachedReportCount(manager));
    }
}
