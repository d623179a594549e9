/*
 * Calls M3733Api directly after MainActivity has been set up. Every observer callback is recorded
 * as a string in results, so each check compares the newest entry. certAfterLogin sets the SDK's
 * certification answer, logs in and then queries, so the reported age comes from the birthday
 * given at that login. birthday builds yyyy-MM-dd dates relative to today.
 */
package com.veltevio.m3733;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.c3733.sdk.GameSDK;
import com.veltevio.h5.AppHost;
import com.veltevio.h5.MainActivity;
import com.veltevio.sdk.access.IGPOpenCertWindowObsv;
import com.veltevio.sdk.access.IGPQueryCertInfoObsv;
import com.veltevio.sdk.access.IGPUserObsv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The bridge's public calls, after the app has started the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class M3733ApiTest {

    private final List<String> results = new ArrayList<>();
    private M3733Api api;
    private GameSDK sdk;

    private final IGPUserObsv userObsv = new IGPUserObsv() {
        @Override
        public void onGPUserFinish(int resultCode) {
            results.add("user " + resultCode);
        }
    };

    private final IGPQueryCertInfoObsv certObsv = new IGPQueryCertInfoObsv() {
        @Override
        public void onQueryCertInfoFinish(int resultCode, boolean isCert, int age) {
            results.add(resultCode + " " + isCert + " " + age);
        }
    };

    @Before
    public void startApp() throws Exception {
        // Singletons are cleared before setup, so the bridge and the SDK start without the state
        // of an earlier test.
        AppHost.resetSdks();
        Robolectric.buildActivity(MainActivity.class).setup();
        api = M3733Api.getInstance();
        sdk = GameSDK.defaultSDK();
    }

    private String lastResult() {
        return results.get(results.size() - 1);
    }

    private String certAfterLogin(boolean isAdult, String birthday) {
        sdk.setCertification(isAdult, birthday);
        api.login(api.getActivity(), userObsv);
        api.queryCertInfo(certObsv);
        return lastResult();
    }

    /**
     * The date is first moved yearsAgo years back and then daysLater days forward; birthday(20, 1)
     * is tomorrow's date twenty years ago.
     */
    private static String birthday(int yearsAgo, int daysLater) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, -yearsAgo);
        date.add(Calendar.DAY_OF_MONTH, daysLater);
        return new SimpleDateFormat("yyyy-MM-dd").format(date.getTime());
    }

    @Test
    public void certificationFollowsTheBirthdayGivenAtLogin() {
        api.queryCertInfo(certObsv);
        // Before any login the query answers code 0, not certified, age 0.
        assertEquals("0 false 0", lastResult());
        assertEquals("0 true 20", certAfterLogin(true, birthday(20, 0)));
        // The twentieth birthday is tomorrow.
        assertEquals("0 true 19", certAfterLogin(true, birthday(20, 1)));
        // A login with no birthday leaves the previous login's age, 19, in place, while
        // certification turns false.
        assertEquals("0 false 19", certAfterLogin(false, null));
        // A birthday not in yyyy-MM-dd form gives age -1, while certification still holds.
        assertEquals("0 true -1", certAfterLogin(true, "20.01.2000"));
        api.openCertWindow(new IGPOpenCertWindowObsv() {
            @Override
            public void onOpenCertWindowFinish(int resultCode) {
                results.add("window " + resultCode);
            }
        });
        // Any code but 0 passes, such as IBridgeApi's CERT_WINDOW_NOT_SUPPORTED, which is 1.
        assertNotEquals("window 0", lastResult());
    }

    @Test
    public void reLoginSignsInAnotherAccount() {
        api.login(api.getActivity(), userObsv);
        String first = api.getLoginUin();
        // reLogin is given the application context, not an activity, yet the new uin must differ
        // from the first and match the SDK's account.
        api.reLogin(RuntimeEnvironment.getApplication(), userObsv);
        assertEquals("user 0", lastResult());
        assertNotEquals(first, api.getLoginUin());
        assertEquals(sdk.getAccount().mem_id, api.getLoginUin());
    }
}
