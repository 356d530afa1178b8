/*
 * Drives SDKsActivity with Robolectric through Start.step, which taps, types or presses back and
 * then lets the SDK's server threads finish. The tests then check toasts, logs, dialogs and the
 * server's output file. Each test builds a fresh activity, but the server process started by
 * Start.server keeps running across tests, so its sessions, orders and log lines accumulate. The
 * role test therefore counts log lines relative to a before value.
 */
package com.raldeto.maiysdk;

import android.view.View;

import com.lxj.xpopup.util.ResourceUtil;
import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.MLMessageInfo;
import com.raldeto.maiysdk.interfaces.PayStatusErrorMsg;
import com.raldeto.maiysdk.interfaces.PayStatusListener;
import com.raldeto.maiysdk.util.MD5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.time.LocalDate;
import java.time.Period;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Each job through SDKsActivity, against the server's stand-in (its account demo). */
@RunWith(RobolectricTestRunner.class)
public class SDKsActivityTest {

    private ActivityController<SDKsActivity> controller;
    private SDKsActivity activity;

    @Before
    public void start() throws Exception {
        // Starts the server only if its port is not already listening; setup() then takes the
        // activity through create, start and resume.
        Start.server();
        controller = Robolectric.buildActivity(SDKsActivity.class).setup();
        activity = controller.get();
    }

    private View view(String idName) {
        return activity.findViewById(ResourceUtil.getId(activity, idName));
    }

    private void steps(String... steps) throws Exception {
        // Each step also settles, so the next step sees the answers to the server calls this one
        // started.
        for (String step : steps) Start.step(activity, step);
    }

    private void login(String password) throws Exception {
        // The account and password are typed into the open login dialog, since Start.step searches
        // a showing dialog first.
        steps("denglu", "ml_account=demo", "ml_password=" + password, "ml_login");
    }

    private void assertToast(String text) {
        // Compares with the latest toast only; earlier toasts are checked with showedToast.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startShowsTheSixButtonsAndTheFloatBallWhileInFront() {
        for (String name : new String[]{"denglu", "zhifu", "shangbao", "shangbaos", "tv_getuserInfo", "tv_payStstus", "ml_float_ball"}) {
            assertTrue(name, view(name).isShown());
        }
        // After pause and stop, the float ball must no longer be shown.
        controller.pause().stop();
        assertFalse(view("ml_float_ball").isShown());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndTheRightOneGivesTheSignThatTheDemoRebuilds() throws Exception {
        login("654321");
        assertToast("账号或密码错误");
        // A failed login logs nothing under this tag, so the success logs below are the first two.
        assertTrue(ShadowLog.getLogsForTag("xxxxx").isEmpty());
        // The login dialog is still open after the failure, so only the password is retyped.
        steps("ml_password=123456", "ml_login");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("xxxxx");
        assertTrue(logs.get(0).msg.startsWith("登陆成功进入游戏回传参数: altUsername===maiy_10001     logintime===="));
        // split("sign")[1] is the text after the first "sign" in the first log, up to any next
        // one; the second log must be "signature===" followed by exactly that text.
        assertEquals("signature===" + logs.get(0).msg.split("sign")[1], logs.get(1).msg);
        // Success dismisses the login dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void payEndsUnpaidAtStatusZeroAndTheDemosFixedOrderIdIsUnknown() throws Exception {
        login("123456");
        steps("zhifu");
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The label 订单号： is four characters long, so +4 starts right after it, and the id runs to
        // the end because showPay puts it last.
        String orderId = message.substring(message.indexOf("订单号：") + 4);
        // ok taps 确认支付; the server records the order as unpaid, and its error message comes back
        // as the toast.
        steps("ok");
        assertToast("订单 " + orderId + " 未支付");

        // -1 remains if the callback never runs, so the assertion below would fail.
        final int[] status = {-1};
        MaiySDKManager.getInstance(activity).getPayStatus(activity, orderId, new PayStatusListener() {
            @Override
            public void getPayStatusSuccess(int payStstus) {
                status[0] = payStstus;
            }

            @Override
            public void getPayStatusError(PayStatusErrorMsg payStatusErrorMsg) {
            }
        });
        // Needed because getPayStatus was called directly, not through a step: it waits for the
        // MaiySDK thread and then runs the posted answer.
        Start.settle();
        assertEquals(0, status[0]);
        steps("tv_payStstus");
        // The button's own query answers 1003, so it asks about an order the server has never
        // seen, not the one just placed.
        assertToast("错误码：1003     错误信息：订单不存在");
    }

    @Test
    public void bothRoleReportsReachTheServerAndOnlyOneShowsItsMessage() throws Exception {
        login("123456");
        // stub.log keeps every line the server printed during the whole run, so the count is taken
        // before the steps.
        long before = Files.readAllLines(Paths.get("target", "stub.log")).stream().filter(l -> l.startsWith("role of demo")).count();
        steps("shangbaos");
        // shangbaos shows no toast, yet its report still reaches the server, as the count below
        // proves.
        assertEquals(0, ShadowToast.shownToastCount());
        steps("shangbao");
        assertToast("角色 小书童 信息上报成功");
        // Two more role lines: one from each button.
        assertEquals(before + 2, Files.readAllLines(Paths.get("target", "stub.log")).stream().filter(l -> l.startsWith("role of demo")).count());
    }

    @Test
    public void userInfoGivesTheAccountsValuesWhileSignedInAndPersonalCenterLogoutEndsIt() throws Exception {
        steps("tv_getuserInfo");
        // Before login no token is sent, so the server answers 1001.
        assertToast("错误码：1001     错误信息：请先登录");
        login("123456");
        steps("tv_getuserInfo");
        // showedToast finds any toast shown so far, while the age toast must be the latest.
        assertTrue(ShadowToast.showedToast("是否实名认证 isAuthenticated==true"));
        assertTrue(ShadowToast.showedToast("是否成年 isAdult==true"));
        assertTrue(ShadowToast.showedToast("是否是中国内地 isOversea==false"));
        // Computed from 1990-05-01 with the same Period rule the server uses, so it holds on any
        // day.
        assertToast("年龄 age==" + Period.between(LocalDate.of(1990, 5, 1), LocalDate.now()).getYears());

        steps("ml_float_ball");
        assertEquals("个人中心", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // ok is the personal center's logout button, which clears the token and calls the
        // registered listener.
        steps("ok");
        assertToast("请重新登陆");
        steps("tv_getuserInfo");
        // With the token cleared, the same query fails as it did before login.
        assertToast("错误码：1001     错误信息：请先登录");
    }

    @Test
    public void backTwiceWithinTwoSecondsRecyclesAndExits() throws Exception {
        steps("back");
        assertToast("再按一次退出程序");
        // Waiting over two seconds makes the next back count as a first press again, so it warns a
        // second time instead of exiting.
        Thread.sleep(2100);
        steps("back");
        assertEquals(2, ShadowToast.shownToastCount());
        // Turns System.exit into a SecurityException so the test JVM survives; the empty
        // checkPermission keeps every other action allowed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // This back comes within two seconds of the previous one, so the activity recycles and
            // exits.
            steps("back");
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removing the manager again lets later tests and the JVM exit normally.
            System.setSecurityManager(null);
        }
        assertTrue(activity.isFinishing());
        // recycle has removed the float ball from the view tree.
        assertNull(view("ml_float_ball"));
    }

    @Test
    public void helpersFindResourcesByNameHashAndSerialize() throws Exception {
        assertEquals(activity.denglu, view("denglu"));
        // An unknown name gives 0 rather than throwing.
        assertEquals(0, ResourceUtil.getId(activity, "no_such_view"));
        // ml_sdk_float_ball exists as a layout but not as a mipmap, so this lookup gives 0.
        assertEquals(0, ResourceUtil.getMipapId(activity, "ml_sdk_float_ball"));

        assertEquals("006f52e9102a8d3be2fe5614f42ba989", MD5.getMD5("168"));

        MLMessageInfo page = new MLMessageInfo();
        page.setPagination(new MLMessageInfo.PaginationBean());
        page.setList(Collections.singletonList(new MLMessageInfo.ListBean()));
        page.getList().get(0).setTitle("欢迎");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // MLMessageInfo, its pagination bean and its list beans must all be serializable, or
        // writeObject throws NotSerializableException.
        new ObjectOutputStream(bytes).writeObject(page);
        MLMessageInfo copy = (MLMessageInfo) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("欢迎", copy.getList().get(0).getTitle());
    }
}
