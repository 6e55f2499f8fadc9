package com.ralnebex.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnebex.student.server.StandInServer;
import com.ralnebex.student.ui.SetPasswordActivity;
import com.ralnebex.student.ui.company.CompanyActivity;
import com.ralnebex.student.ui.mine.ForgetPwdActivity;
import com.ralnebex.student.ui.mine.PersonActivity;
import com.ralnebex.student.ui.mine.PersonNicknameActivity;
import com.ralnebex.student.ui.mine.SetActivity;
import com.ralnebex.student.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The login and account jobs, each from the screen where the user meets it, against the stand-in server.
 * Phones 1370000xxxx belong to these tests and AccountJobsTest.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /** The activities the running test opened; destroyed after it. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        start();
    }

    @After
    public void tearDown() throws Exception {
        finish();
    }

    static void start() throws Exception {
        AppRun.server(0);
        AppRun.reset();
        AppRun.grantPermissions();
    }

    static void finish() throws Exception {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).get().isDestroyed()) opened.get(i).pause().stop().destroy();
        }
        opened.clear();
        System.clearProperty("student.onekey.phone");
        AppRun.reset();
    }

    /** Builds the activity (intent may be null) to resumed, and keeps it to destroy after the test. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Opens the activity that a started intent names, as AppRun.launch does. */
    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) throws ClassNotFoundException {
        assertNotNull("no screen started", intent);
        return open((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Whether the latest toast (a plain one or ToastUtils' own view) says this. */
    static boolean toasted(String text) {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return false;
        return text.equals(ShadowToast.getTextOfLatestToast()) || toast.getView() != null && AppRun.texts(toast.getView()).contains(text);
    }

    /** Waits for a toast with this text among all shown: another request (the home tab's, say) may toast after it. */
    static boolean waitToast(String text) {
        return AppRun.idleUntil(() -> AppRun.toasted(text), 8000);
    }

    /** The next started intent for one of these activity classes, skipping others; null when none. */
    static Intent started(Activity from, Class<?>... types) {
        for (Intent next = AppRun.nextStarted(from); next != null; next = AppRun.nextStarted(from)) {
            for (Class<?> type : types) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) return next;
            }
        }
        return null;
    }

    /** Runs the main looper until the activity class has been started; its intent, or null. */
    static Intent awaitStarted(Activity from, Class<?> type) {
        Intent[] found = new Intent[1];
        AppRun.idleUntil(() -> (found[0] = started(from, type)) != null, 8000);
        return found[0];
    }

    static String passport() {
        return ToolsUtil.getInstance().getPassport(RuntimeEnvironment.getApplication());
    }

    static View popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Logs in with an SMS code through the login screen (registers a new phone); returns the login screen. */
    static LoginActivity smsLogin(String phone) {
        return smsLogin(open(LoginActivity.class, null), phone);
    }

    static LoginActivity smsLogin(LoginActivity login, String phone) {
        type(login, R.id.edt_phone, phone);
        click(login, R.id.tv_getcode);
        assertTrue(AppRun.idleUntil(() -> text(login, R.id.tv_getcode).endsWith("秒重新发送"), 8000));
        type(login, R.id.edt_pw, StandInServer.sentCode(phone));
        ((CheckBox) login.findViewById(R.id.cb_child)).setChecked(true);
        click(login, R.id.btn_ok);
        assertTrue("login did not finish", AppRun.idleUntil(login::isFinishing, 10000));
        return login;
    }

    /** One-key login from the 我的 tab with the SIM's number. */
    @Test
    public void oneKeyLoginFromTheMineTab() throws Exception {
        System.setProperty("student.onekey.phone", "13700001101");
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.btn_mine);
        assertTrue(AppRun.idleUntil(() -> main.findViewById(R.id.tv_username) != null, 5000));
        assertEquals("立即登录", text(main, R.id.tv_username));
        click(main, R.id.layout_tologin);
        assertTrue(AppRun.idleUntil(() -> "学员1101".equals(text(main, R.id.tv_username)), 10000));
        assertEquals("13700001101", ToolsUtil.getInstance().getUser().getMobilephone());
        assertFalse(passport().isEmpty());
    }

    /** SMS-code login registers the phone and keeps the login. */
    @Test
    public void smsCodeLoginRegistersThePhone() throws Exception {
        LoginActivity login = smsLogin("13700001201");
        assertFalse(passport().isEmpty());
        assertEquals("13700001201", ToolsUtil.getInstance().getUser().getMobilephone());
        assertTrue(login.getSharedPreferences("user_info", Context.MODE_PRIVATE).getBoolean("isLogin", false));
    }

    /** Password login with the demo account; a wrong password is refused. */
    @Test
    public void passwordLogin() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.tv_switch);
        type(login, R.id.edt_phone, "13800000001");
        type(login, R.id.edt_pw, "abc124");
        ((CheckBox) login.findViewById(R.id.cb_child)).setChecked(true);
        click(login, R.id.btn_ok);
        assertTrue(waitToast("手机号或密码错误"));
        assertTrue(passport().isEmpty());
        type(login, R.id.edt_pw, "abc123");
        click(login, R.id.btn_ok);
        assertTrue(AppRun.idleUntil(login::isFinishing, 10000));
        assertFalse(passport().isEmpty());
        assertEquals("学员小李", ToolsUtil.getInstance().getUser().getNickname());
    }

    /** A forgotten password reset by SMS code from the login screen; the new one logs in. */
    @Test
    public void forgottenPasswordIsResetBySmsCode() throws Exception {
        smsLogin("13700001401");
        AppRun.reset();
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.tv_switch);
        click(login, R.id.tv_forget);
        Activity forget = open(started(login, ForgetPwdActivity.class));
        type(forget, R.id.edt_phone, "13700001401");
        click(forget, R.id.tv_getcode);
        assertTrue(AppRun.idleUntil(() -> text(forget, R.id.tv_getcode).startsWith("已发送"), 8000));
        type(forget, R.id.edt_code, StandInServer.sentCode("13700001401"));
        click(forget, R.id.tv_ok);
        assertTrue(AppRun.idleUntil(() -> "完成".equals(text(forget, R.id.tv_ok)), 8000));
        type(forget, R.id.edt_new_pw1, "newpw123");
        type(forget, R.id.edt_new_pw2, "newpw123");
        click(forget, R.id.tv_ok);
        assertTrue(waitToast("密码修改成功，请登录"));
        assertTrue(forget.isFinishing());
        assertFalse(AppRun.login("13700001401", "newpw123").isEmpty());
    }

    /** A new account logged in from the 我的 tab is sent on to set its password, which then logs in. */
    @Test
    public void initialPasswordIsSet() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.btn_mine);
        assertTrue(AppRun.idleUntil(() -> main.findViewById(R.id.layout_tologin) != null, 5000));
        click(main, R.id.layout_tologin);
        smsLogin((LoginActivity) open(started(main, LoginActivity.class)), "13700001501");
        Activity set = open(awaitStarted(main, SetPasswordActivity.class));
        type(set, R.id.edt_set_psw, "abc123");
        type(set, R.id.edt_set_psw_again, "abc123");
        click(set, R.id.btn_set_ok);
        assertTrue(waitToast("密码设置成功"));
        assertTrue(set.isFinishing());
        AppRun.reset();
        assertFalse(AppRun.login("13700001501", "abc123").isEmpty());
    }

    /** 切换账户 in a company's appointment form logs out and one-key logs in as the SIM's number. */
    @Test
    public void switchAccountFromTheAppointmentForm() throws Exception {
        smsLogin("13700001601");
        String first = passport();
        CompanyActivity company = open(CompanyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CompanyActivity.class).putExtra("comename", "kaiwen"));
        click(company, R.id.tv_com_appoint);
        View form = popup();
        assertEquals("13700001601", text(form, R.id.tv_pop_phone));
        assertEquals("切换账户", text(form, R.id.tv_switch_user));

        System.setProperty("student.onekey.phone", "13700001602");
        form.findViewById(R.id.tv_switch_user).performClick();
        assertEquals("是否切换账号", text(AppRun.dialog().getWindow().getDecorView(), R.id.tv_dialog_msg_info2));
        AppRun.dialog().findViewById(R.id.btnConfirm_exit).performClick();
        assertTrue(AppRun.idleUntil(() -> "13700001602".equals(ToolsUtil.getInstance().getUser().getMobilephone()), 10000));
        assertNotEquals(first, passport());
        click(company, R.id.tv_com_appoint);
        assertEquals("13700001602", text(popup(), R.id.tv_pop_phone));
    }

    /** 退出登录 in the settings clears the passport and the login flag. */
    @Test
    public void logoutFromSettingsClearsThePassport() throws Exception {
        AppRun.login("13800000001", "abc123");
        SetActivity set = open(SetActivity.class, null);
        click(set, R.id.tv_logout);
        popup().findViewById(R.id.txt_logout).performClick();
        assertTrue(set.isFinishing());
        assertTrue(passport().isEmpty());
        assertFalse(set.getSharedPreferences("user_info", Context.MODE_PRIVATE).getBoolean("isLogin", true));
    }

    /** 注销账号 on the profile deletes the account: the same phone then gets a new one. */
    @Test
    public void deletedAccountIsGoneFromTheServer() throws Exception {
        smsLogin("13700001801");
        String userid = ToolsUtil.getInstance().getUser().getUserid();
        PersonActivity person = open(PersonActivity.class, null);
        // The profile's own user request answered first: answered after the 注销 it would store the deleted user again (isLogin too).
        assertTrue("the profile's user request was not answered", AppRun.idleUntil(AppRun::answered, 10000));
        click(person, R.id.layout_user_logoff);
        assertEquals("注销后账号无法恢复，请谨慎操作", text(AppRun.dialog().getWindow().getDecorView(), R.id.tv_dialog_msg_info2));
        AppRun.dialog().findViewById(R.id.btnConfirm_exit).performClick();
        assertTrue(AppRun.idleUntil(person::isFinishing, 8000));
        assertTrue(passport().isEmpty());
        assertNotNull("then the login screen", started(person, LoginActivity.class));
        smsLogin("13700001801");
        assertNotEquals("a new account for the same phone", userid, ToolsUtil.getInstance().getUser().getUserid());
    }

    /** The harmless mistakes are told: agreement unticked, a bad phone, passwords that differ, a short nickname. */
    @Test
    public void harmlessMistakesAreTold() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.edt_phone, "13700001301");
        type(login, R.id.edt_pw, "1234");
        click(login, R.id.btn_ok);
        assertTrue(toasted("请先阅读并同意协议"));
        ((CheckBox) login.findViewById(R.id.cb_child)).setChecked(true);
        type(login, R.id.edt_phone, "1370000");
        click(login, R.id.btn_ok);
        assertTrue(toasted("请输入正确的手机号"));

        Activity set = open(SetPasswordActivity.class, null);
        type(set, R.id.edt_set_psw, "abc123");
        type(set, R.id.edt_set_psw_again, "abc124");
        click(set, R.id.btn_set_ok);
        assertTrue(toasted("两次输入密码不一致"));

        Activity nickname = open(PersonNicknameActivity.class, null);
        type(nickname, R.id.edt_nickname, "明");
        click(nickname, R.id.title_right);
        assertTrue(toasted("请输入2-14个字的昵称"));
    }
}
