/*
 * These tests run the app under Robolectric. Each test clears the platform's and the channel's
 * singletons, starts an activity, feeds page calls through AppHost.page and reads the page's
 * replies back from the log with lastPageMessage. The channel SDK object from GameSDK.defaultSDK
 * is inspected for what the bridge passed to it (account, pay parameters, submitted roles). Tests
 * steer it through setNextPayAnswer, setCertification and logoutInSdkWindow. The main looper's
 * clock only moves through idle, so every timing checked here is set by the test itself.
 */
package com.veltevio.h5;

import static com.veltevio.h5.AppHost.idle;
import static com.veltevio.h5.AppHost.lastPageMessage;
import static com.veltevio.h5.AppHost.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;
import com.veltevio.h5.view.SplashLoadingView;
import com.veltevio.sdk.access.GPApiFactory;
import com.waterdrop.ryjq.flyfunny.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameShellTest {

    private static final String LOGIN = "{\"method\":\"onGoLogin\"}";
    /**
     * Price 6 and count 2 arrive as strings; the purchase tests expect their product, 12, as the
     * money.
     */
    private static final String PURCHASE = "{\"method\":\"onGoPurchase\",\"goodsId\":\"g1\",\"itemPrice\":\"6\","
            + "\"count\":\"2\",\"orderId\":\"o1\",\"itemName\":\"Gems\",\"itemDesc\":\"12 gems\",\"serverId\":\"s1\"}";

    private GameSDK sdk;

    /**
     * Runs before every test, so no account, init or pay state from an earlier test reaches the
     * next one; the sdk handle is taken after the reset, not before.
     */
    @Before
    public void resetSdks() throws Exception {
        AppHost.resetSdks();
        sdk = GameSDK.defaultSDK();
    }

    private MainActivity startMain() {
        // setup() runs create, start, resume and visible, so the activity has already resumed when
        // a test begins.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The splash's current image is identified by the resource id its drawable was made from, read
     * from the first child of the content container.
     */
    private int shownImage(SplashActivity splash) {
        ViewGroup container = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(((ImageView) container.getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The loading overlay is added straight to the window manager, not to the content view, so it
     * is searched for among the window's views.
     */
    private List<View> windowViews(MainActivity main) {
        return ((ShadowWindowManagerImpl) shadowOf(main.getWindowManager())).getViews();
    }

    @Test
    public void splashShowsEachImageThenStartsMainOnce() {
        // Not yet visible, so the first image must still be showing.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create().start().resume();
        SplashActivity splash = controller.get();
        assertEquals(R.drawable.game_splash_img_0, shownImage(splash));
        long shownAt = SystemClock.uptimeMillis();
        // Once drawn, Robolectric runs the animations through, moving its clock on.
        controller.visible();
        assertEquals(R.drawable.game_splash_img_1, shownImage(splash));
        // At least 4000 ms of clock must have passed by the time the second image is shown and the
        // hand-over is done.
        assertTrue(SystemClock.uptimeMillis() - shownAt >= 2 * 2000);
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // A second poll returning null shows MainActivity was started only once.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loadingOverlayRisesAndLeavesAfterSplashFinish() {
        MainActivity main = startMain();
        SplashLoadingView loading = null;
        for (View view : windowViews(main)) {
            if (view instanceof SplashLoadingView) {
                loading = (SplashLoadingView) view;
            }
        }
        assertEquals(0, loading.getProgress());
        // 1000 ms plus 79 steps of 100 ms, 8900 ms in all, must bring the bar to exactly 80.
        idle(1000 + 79 * 100);
        assertEquals(80, loading.getProgress());
        // One further second adds only a single point, so the bar does not reach 100 on its own.
        idle(1000);
        assertEquals(81, loading.getProgress());
        // The page's onSplashFinish takes the bar straight to 100, but the overlay stays in the
        // window until 100 ms more have passed.
        page(main, "{\"method\":\"onSplashFinish\"}");
        assertEquals(100, loading.getProgress());
        assertTrue(windowViews(main).contains(loading));
        idle(100);
        assertFalse(windowViews(main).contains(loading));
    }

    @Test
    public void loginWaitsForSdkInitWhichIsRetriedAfterFailure() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        // Before it resumes, the platform has no current activity and GameSDK's init fails.
        page(controller.get(), LOGIN);
        // Null means the page got no loginCB: the login is held while the SDK is not initialised.
        assertNull(lastPageMessage());
        controller.start().resume();
        // At 4900 ms after the resume the SDK still does not answer a login; 100 ms later, at 5000
        // ms, the next login gets its loginCB.
        idle(4900);
        page(controller.get(), LOGIN);
        assertNull(lastPageMessage());
        idle(100);
        page(controller.get(), LOGIN);
        assertEquals("loginCB", lastPageMessage().getString("method"));
    }

    @Test
    public void loginSendsTheSignedInAccount() throws Exception {
        page(startMain(), LOGIN);
        JSONObject login = lastPageMessage();
        assertEquals("loginCB", login.getString("method"));
        // game_uin and username both carry the SDK account's mem_id, verify_token carries its
        // user_token, and login_ext is empty.
        assertEquals(sdk.getAccount().mem_id, login.getString("game_uin"));
        assertEquals(sdk.getAccount().user_token, login.getString("verify_token"));
        assertEquals(sdk.getAccount().mem_id, login.getString("username"));
        assertEquals("", login.getString("login_ext"));
    }

    @Test
    public void logoutSignsOutOfPlatformAndSdk() {
        MainActivity main = startMain();
        page(main, LOGIN);
        page(main, "{\"method\":\"onGoLogout\"}");
        // Logout must clear both the platform's stored uin and the channel SDK's account.
        assertNull(GPApiFactory.getGPApi().getLoginUin());
        assertNull(sdk.getAccount());
    }

    @Test
    public void switchUserLogsInAnotherAccount() throws Exception {
        MainActivity main = startMain();
        page(main, LOGIN);
        String first = lastPageMessage().getString("game_uin");
        page(main, "{\"method\":\"onGoSwitchUser\"}");
        JSONObject second = lastPageMessage();
        assertEquals("loginCB", second.getString("method"));
        // Switching must bring a different account, sent to the page in a new loginCB.
        assertNotEquals(first, second.getString("game_uin"));
        assertEquals(sdk.getAccount().mem_id, second.getString("game_uin"));
    }

    @Test
    public void logoutInSdkWindowAsksPageToSwitchUser() throws Exception {
        page(startMain(), LOGIN);
        // Signing out inside the SDK's window clears the platform user; idle(0) drains the main
        // looper before the page's message is checked.
        sdk.logoutInSdkWindow();
        idle(0);
        assertEquals("{\"method\":\"onGoSwitchUser\"}", lastPageMessage().toString());
        assertNull(GPApiFactory.getGPApi().getLoginUin());
    }

    @Test
    public void purchasePaysPriceTimesCountAndReportsUnpaid() throws Exception {
        page(startMain(), PURCHASE);
        PayParams pay = sdk.getLastPayParams();
        // 6 times 2 gives 12.0; the user is "unKnown" because no role has been reported yet.
        assertEquals(12.0, pay.money, 0.001);
        assertEquals("s1", pay.serverId);
        assertEquals("Gems", pay.goodsName);
        assertEquals("12 gems", pay.goodsDesc);
        assertEquals("o1", pay.serialNumber);
        assertEquals("unKnown", pay.user);
        JSONObject buy = lastPageMessage();
        assertEquals("buyCB", buy.getString("method"));
        // With no answer set beforehand, the purchase is reported to the page as a failure, code
        // 1.
        assertEquals(1, buy.getInt("payResult"));
        assertEquals("pay failed", buy.getString("payResultMsg"));
    }

    @Test
    public void purchaseReportsPaidAndCancel() throws Exception {
        MainActivity main = startMain();
        sdk.setNextPayAnswer(GameSDK.PAY_PAID);
        page(main, PURCHASE);
        // A paid purchase gets payResult 0 with no message field; a cancelled one gets 1 with its
        // own message.
        assertEquals("{\"method\":\"buyCB\",\"payResult\":0}", lastPageMessage().toString());
        sdk.setNextPayAnswer(GameSDK.PAY_CANCEL);
        page(main, PURCHASE);
        assertEquals(1, lastPageMessage().getInt("payResult"));
        assertEquals("pay cancel", lastPageMessage().getString("payResultMsg"));
    }

    @Test
    public void purchaseWithoutPriceShowsToastAndDoesNotPay() throws Exception {
        // With itemPrice removed the bridge only shows a toast: no pay parameters reach the SDK
        // and the page gets no message.
        page(startMain(), PURCHASE.replace("\"itemPrice\":\"6\",", ""));
        assertEquals("支付异常", ShadowToast.getTextOfLatestToast());
        assertNull(sdk.getLastPayParams());
        assertNull(lastPageMessage());
    }

    @Test
    public void roleReportsReachSdkAndPayment() {
        MainActivity main = startMain();
        page(main, "{\"method\":\"invokeLog\",\"type\":\"CreateRole\",\"roleId\":42,\"playerName\":\"Hero\","
                + "\"serverId\":\"s1\",\"serverName\":\"First\",\"level\":7}");
        page(main, "{\"method\":\"invokeLog\",\"type\":\"SelectServer\",\"roleId\":43}");
        page(main, "{\"method\":\"invokeLog\",\"type\":\"PlayerLevelUp\",\"roleId\":42,\"level\":8}");
        List<RoleInfo> roles = sdk.getSubmittedRoles();
        // Three reports but two submitted roles: the SelectServer report is not among them.
        assertEquals(2, roles.size());
        RoleInfo created = roles.get(0);
        assertEquals("42", created.playerId);
        assertEquals("Hero", created.name);
        assertEquals("s1", created.serverId);
        assertEquals("First", created.serverName);
        assertEquals(7, created.level);
        // Only the created role carries a levelUpTime above zero; the level-up report leaves it 0.
        assertTrue(created.levelUpTime > 0);
        assertEquals(8, roles.get(1).level);
        assertEquals(0, roles.get(1).levelUpTime);
        page(main, PURCHASE);
        // The pay user now comes from the role last reported, 42, in place of "unKnown".
        assertEquals("42", sdk.getLastPayParams().user);
    }

    @Test
    public void backKeyExitsTheGame() {
        MainActivity main = startMain();
        // A single ACTION_DOWN of the back key is enough for MainActivity to be finishing.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void x7ShopOpensTheGoodsPage() {
        page(startMain(), "{\"method\":\"openX7Shop\",\"tid\":\"t42\"}");
        // The shop is started from the application context, so the application's shadow is polled
        // and NEW_TASK must be set.
        Intent shop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertTrue(shop.getDataString().endsWith("tid=t42"));
        assertTrue((shop.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void copyToClipBoardFillsTheClipboard() {
        MainActivity main = startMain();
        page(main, "{\"method\":\"copyToClipBoard\",\"str\":\"code-123\"}");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The str field reaches the clipboard unchanged.
        assertEquals("code-123", clipboard.getText().toString());
    }

    @Test
    public void resumeMakesMainTheCurrentActivity() {
        MainActivity main = startMain();
        // An identity check: after the resume the bridge's current activity is this very instance.
        assertTrue(GPApiFactory.getGPApi().getActivity() == main);
    }
}
