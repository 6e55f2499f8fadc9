/*
 * Robolectric tests that drive the real account and settings activities, sharing LoginJobsTest's
 * start, finish and screen helpers. Each step that sends a request is followed by AppRun.idleUntil
 * or waitToast: both wait for a condition for up to a limit in milliseconds and return whether it
 * held, and an assertion around them turns a timeout into a failure. Values the server should keep
 * are checked by reopening the profile through profile(), which clears the cached user first.
 * Tests that log in each use a different phone, so no two share an account.
 */
package com.ralnebex.student;

import static com.ralnebex.student.LoginJobsTest.awaitStarted;
import static com.ralnebex.student.LoginJobsTest.click;
import static com.ralnebex.student.LoginJobsTest.open;
import static com.ralnebex.student.LoginJobsTest.popup;
import static com.ralnebex.student.LoginJobsTest.smsLogin;
import static com.ralnebex.student.LoginJobsTest.started;
import static com.ralnebex.student.LoginJobsTest.text;
import static com.ralnebex.student.LoginJobsTest.type;
import static com.ralnebex.student.LoginJobsTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.RadioButton;

import com.qiyukf.unicorn.api.Unicorn;
import com.ralnebex.student.mvp.PrivacyPolicyBean;
import com.ralnebex.student.photo.CropImageUI;
import com.ralnebex.student.server.StandInServer;
import com.ralnebex.student.ui.ModifyPwdVerifyPhoneActivity;
import com.ralnebex.student.ui.VerifyPhoneActivity;
import com.ralnebex.student.ui.mine.PersonActivity;
import com.ralnebex.student.ui.mine.PersonMailboxActivity;
import com.ralnebex.student.ui.mine.PersonMobilePhoneActivity;
import com.ralnebex.student.ui.mine.PersonNicknameActivity;
import com.ralnebex.student.ui.mine.PersonPwActivity;
import com.ralnebex.student.ui.mine.PersonRealnameActivity;
import com.ralnebex.student.ui.mine.PersonSignatureActivity;
import com.ralnebex.student.ui.mine.PrivateActivity;
import com.ralnebex.student.ui.mine.SetActivity;
import com.ralnebex.student.ui.service.MineFeedbackActivity;
import com.ralnebex.student.utils.ToolsUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * The account jobs, from the screens where the user meets them, against the stand-in server.
 * Phones 1370000xxxx belong to these tests and LoginJobsTest.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() throws Exception {
        // Same setup and teardown as LoginJobsTest, so both classes start from the same state.
        LoginJobsTest.start();
    }

    @After
    public void tearDown() throws Exception {
        LoginJobsTest.finish();
    }

    /** The profile screen anew, once it shows what the server holds. */
    private static PersonActivity profile() {
        // The cached user is cleared, so tv_yhm fills only from a fresh request rather than from
        // memory.
        ToolsUtil.getInstance().setUser(null);
        PersonActivity person = open(PersonActivity.class, null);
        assertTrue(AppRun.idleUntil(() -> !text(person, R.id.tv_yhm).isEmpty(), 8000));
        return person;
    }

    /** The web-page addresses that the splash screen fetches for the whole app. */
    private static PrivacyPolicyBean policy() {
        open(SplashActivity.class, null);
        // A non-empty about-us address shows the splash fetch has finished; the bean is returned
        // for comparing web-page addresses.
        assertTrue(AppRun.idleUntil(() -> !BaseApplication.instance.getmPrivacyPolicyBean().getAboutUsURI().isEmpty(), 8000));
        return BaseApplication.instance.getmPrivacyPolicyBean();
    }

    /** The 我的 tab shows the logged-in user; its header opens the profile, which shows the user's details. */
    @Test
    public void accountPageAndProfileShowTheUser() throws Exception {
        // Password login through AppRun, not through the login screen.
        AppRun.login("13800000001", "abc123");
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.btn_mine);
        // The name shows at once from the login's cached user; the tab's own user request and the online-order
        // count it chains rewrite 我的订单(N) after that, so every request is answered before it is read.
        assertTrue(AppRun.idleUntil(() -> main.findViewById(R.id.tv_username) != null && "学员小李".equals(text(main, R.id.tv_username)) && AppRun.answered(), 15000));
        // Needs a positive count with no leading zero; 我的订单(0), or the label without a count,
        // fails.
        assertTrue(text(main, R.id.tv_mine_order).matches("我的订单\\([1-9]\\d*\\)"));
        click(main, R.id.layout_tologin);
        // started returns the intent the tab launched, and open builds that activity from it.
        Activity person = open(started(main, PersonActivity.class));
        // The username field shows the account's phone.
        assertTrue(AppRun.idleUntil(() -> "13800000001".equals(text(person, R.id.tv_yhm)), 8000));
        assertEquals("李明", text(person, R.id.tv_realname));
        assertEquals("男", text(person, R.id.tv_sex));
        assertEquals("学无止境", text(person, R.id.tv_per_signature));
    }

    /** An album photo, cropped, becomes the server's avatar. */
    @Test
    public void avatarFromTheAlbumIsCroppedAndUploaded() throws Exception {
        smsLogin("13700002201");
        PersonActivity person = profile();
        click(person, R.id.layout_header);
        // popup() gives the popup now showing; txt_album is its album entry.
        popup().findViewById(R.id.txt_album).performClick();
        // The album request is recorded by the shadow rather than opened.
        IntentForResult album = shadowOf(person).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        // A real 300×300 PNG on disk, because the profile reads the picked file through the path
        // the cursor returns.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri picked = Uri.parse("content://gallery/images/7");
        // Any query on this content address gets the PickedImage cursor.
        shadowOf(person.getContentResolver()).setCursor(picked, new PickedImage(photo.getPath()));
        // Hands the pick back as if the gallery had returned that address.
        shadowOf(person).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // After the pick, the profile asks for a crop, which is opened here as a real activity.
        IntentForResult crop = shadowOf(person).getNextStartedActivityForResult();
        CropImageUI cropper = open(CropImageUI.class, crop.intent);
        click(cropper, R.id.save);
        // Finishing shows the cropper has set its result.
        assertTrue(AppRun.idleUntil(cropper::isFinishing, 8000));
        // Forwards the cropper's result code and intent to the profile, as the system would.
        shadowOf(person).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue(waitToast("头像修改成功"));
        profile();
        // Checked on the user that profile() reloads, not on the cached one.
        assertTrue(ToolsUtil.getInstance().getUser().getPhoto().contains("/files/avatar/"));
    }

    /** What the gallery answers for the picked image: its file path. */
    private static final class PickedImage extends BaseCursor {
        /**
         * Every column name maps to index 0 and getString ignores the column, so a query for any
         * column returns the file path.
         */
        private final String path;

        PickedImage(String path) {
            this.path = path;
        }

        @Override
        public int getColumnIndexOrThrow(String column) {
            return 0;
        }

        @Override
        public int getCount() {
            // A single row, which moveToFirst always reaches.
            return 1;
        }

        @Override
        public boolean moveToFirst() {
            return true;
        }

        @Override
        public String getString(int column) {
            return path;
        }

        @Override
        public void close() {
        }
    }

    /** A new nickname is saved on the server and shown on the profile. */
    @Test
    public void nicknameIsSaved() throws Exception {
        smsLogin("13700002301");
        PersonActivity person = profile();
        // Checked first, so the later assertions show a real change.
        assertEquals("学员2301", text(person, R.id.tv_nickname));
        click(person, R.id.layout_nickname);
        IntentForResult edit = shadowOf(person).getNextStartedActivityForResult();
        PersonNicknameActivity nickname = open(PersonNicknameActivity.class, edit.intent);
        type(nickname, R.id.edt_nickname, "小明同学");
        click(nickname, R.id.title_right);
        assertTrue(waitToast("修改成功"));
        // The result goes back with no data intent.
        shadowOf(person).receiveResult(edit.intent, shadowOf(nickname).getResultCode(), null);
        assertEquals("小明同学", text(person, R.id.tv_nickname));
        // Checked again after a fresh load, so the value comes from the server.
        assertEquals("小明同学", text(profile(), R.id.tv_nickname));
    }

    /** 男 then 女 chosen on the profile are saved, and real-name and signature saves keep 女. */
    @Test
    public void genderRealNameAndSignatureAreSaved() throws Exception {
        smsLogin("13700002401");
        PersonActivity person = profile();
        // A new account shows 未设置 before any choice.
        assertEquals("未设置", text(person, R.id.tv_sex));
        click(person, R.id.layout_sex);
        // The sex popup uses the album and photo entry ids: txt_album picks 男 and txt_takephoto
        // picks 女.
        popup().findViewById(R.id.txt_album).performClick();
        // Waits on the cached user, which changes only once the save is answered.
        assertTrue("the server holds 男", AppRun.idleUntil(() -> "男".equals(ToolsUtil.getInstance().getUser().getSex()), 8000));
        click(person, R.id.layout_sex);
        popup().findViewById(R.id.txt_takephoto).performClick();
        // The label changes at once, before the server answers.
        assertEquals("女", text(person, R.id.tv_sex));
        assertTrue("the server holds 女", AppRun.idleUntil(() -> "女".equals(ToolsUtil.getInstance().getUser().getSex()), 8000));

        click(person, R.id.layout_realname);
        Activity realname = open(started(person, PersonRealnameActivity.class));
        type(realname, R.id.edt_realname, "王小明");
        click(realname, R.id.tv_ok);
        // Each editor finishes only after its save, so waiting on that keeps the saves in order.
        assertTrue(AppRun.idleUntil(realname::isFinishing, 8000));
        click(person, R.id.layout_per_signature);
        Activity signature = open(started(person, PersonSignatureActivity.class));
        type(signature, R.id.edt_signature, "天天向上");
        click(signature, R.id.tv_ok);
        assertTrue(AppRun.idleUntil(signature::isFinishing, 8000));

        // The reload checks the two text saves and that they left the sex as 女.
        person = profile();
        assertEquals("王小明", text(person, R.id.tv_realname));
        assertEquals("天天向上", text(person, R.id.tv_per_signature));
        assertEquals("女", text(person, R.id.tv_sex));
    }

    /** The bound phone is changed with a code to the current phone, then one to the new phone; another user's phone is refused. */
    @Test
    public void boundPhoneIsChangedAfterBothCodes() throws Exception {
        smsLogin("13700002501");
        PersonActivity person = profile();
        click(person, R.id.layout_phone);
        IntentForResult change = shadowOf(person).getNextStartedActivityForResult();
        PersonMobilePhoneActivity current = open(PersonMobilePhoneActivity.class, change.intent);
        // The button text starts with 已发送 once the code to the current phone has gone out.
        click(current, R.id.tv_getcode1);
        assertTrue(AppRun.idleUntil(() -> text(current, R.id.tv_getcode1).startsWith("已发送"), 8000));
        // StandInServer.sentCode reads the code the server issued to that phone.
        type(current, R.id.edt_code1, StandInServer.sentCode("13700002501"));
        click(current, R.id.tv_ok);
        // awaitStarted waits, since the next screen opens only after the server accepts the code.
        Activity next = open(awaitStarted(current, VerifyPhoneActivity.class));
        assertEquals("设置新手机号", text(next, R.id.text_title));
        type(next, R.id.et_new_phone, "13800000001");
        type(next, R.id.et_new_verifycode, "0000");
        click(next, R.id.tv_set_next);
        // The already registered phone from the first test is refused, even with a code that was
        // never sent.
        assertTrue(waitToast("该手机号已注册"));
        type(next, R.id.et_new_phone, "13700002502");
        click(next, R.id.tv_phone_verifycode);
        assertTrue(AppRun.idleUntil(() -> text(next, R.id.tv_phone_verifycode).startsWith("已发送"), 8000));
        type(next, R.id.et_new_verifycode, StandInServer.sentCode("13700002502"));
        click(next, R.id.tv_set_next);
        // Success closes both the new-phone screen and the current-phone screen.
        assertTrue(AppRun.idleUntil(() -> next.isFinishing() && current.isFinishing(), 8000));
        // The profile masks the middle four digits.
        assertEquals("137****2502", text(profile(), R.id.tv_phone));
    }

    /** An e-mail is bound with the code mailed to it. */
    @Test
    public void emailIsBoundWithItsCode() throws Exception {
        smsLogin("13700002601");
        PersonActivity person = profile();
        click(person, R.id.layout_email);
        Activity mail = open(started(person, PersonMailboxActivity.class));
        assertEquals("绑定邮箱", text(mail, R.id.text_title));
        type(mail, R.id.edt_mailbox2, "s2601@example.com");
        click(mail, R.id.tv_ok);
        click(mail, R.id.tv_getcode2);
        // Waits for the server to record a code for the address before it is typed.
        assertTrue(AppRun.idleUntil(() -> StandInServer.sentMailCode("s2601@example.com") != null, 8000));
        type(mail, R.id.edt_code2, StandInServer.sentMailCode("s2601@example.com"));
        click(mail, R.id.tv_ok);
        // The title changes to 绑定结果 once the bind is accepted.
        assertTrue(AppRun.idleUntil(() -> "绑定结果".equals(text(mail, R.id.text_title)), 8000));
        assertEquals("s2601@example.com", text(profile(), R.id.tv_email));
    }

    /** The password is changed after a code to the phone; the new one logs in. */
    @Test
    public void passwordIsChangedAfterThePhoneIsVerified() throws Exception {
        smsLogin("13700002701");
        PersonActivity person = profile();
        click(person, R.id.layout_pw);
        Activity verify = open(started(person, ModifyPwdVerifyPhoneActivity.class));
        // The code goes to the logged-in phone, so no number is typed.
        click(verify, R.id.tv_phone_verifycode);
        assertTrue(AppRun.idleUntil(() -> text(verify, R.id.tv_phone_verifycode).startsWith("已发送"), 8000));
        String code = StandInServer.sentCode("13700002701");
        type(verify, R.id.et_new_verifycode, code);
        click(verify, R.id.tv_set_next);
        Activity pw = open(awaitStarted(verify, PersonPwActivity.class));
        // The same code is entered again on the password screen; tv_ok reads 确定 once it is
        // accepted, and only then are the new-password fields filled.
        type(pw, R.id.edt_code, code);
        click(pw, R.id.tv_ok);
        assertTrue(AppRun.idleUntil(() -> "确定".equals(text(pw, R.id.tv_ok)), 8000));
        type(pw, R.id.edt_new_pw1, "pass1234");
        type(pw, R.id.edt_new_pw2, "pass1234");
        click(pw, R.id.tv_ok);
        // Success closes both the password screen and the verify screen.
        assertTrue(AppRun.idleUntil(() -> pw.isFinishing() && verify.isFinishing(), 8000));
        AppRun.reset();
        // A fresh login with the new password has to return a non-empty result.
        assertFalse(AppRun.login("13700002701", "pass1234").isEmpty());
    }

    /** The settings show the version, toggle notifications and open their pages. */
    @Test
    public void settingsToggleNotificationsAndOpenTheirPages() throws Exception {
        // Fetched first and with no login, since the settings links use these addresses.
        PrivacyPolicyBean pages = policy();
        SetActivity set = open(SetActivity.class, null);
        // The version label is V followed by the package's versionName.
        assertEquals("V" + set.getPackageManager().getPackageInfo(set.getPackageName(), 0).versionName, text(set, R.id.tv_version));
        boolean on = ToolsUtil.getInstance().isNotifyState();
        // tv_close flips both the app's notify state and Unicorn.notificationOn.
        click(set, R.id.tv_close);
        assertEquals(!on, ToolsUtil.getInstance().isNotifyState());
        assertEquals(!on, Unicorn.notificationOn);
        click(set, R.id.layout_aboutus);
        // About-us opens the common web page, with its title and address passed as extras.
        Intent about = started(set, CommonWebActivity.class);
        assertEquals("关于我们", about.getStringExtra("title"));
        assertEquals(pages.getAboutUsURI(), about.getStringExtra("url"));
        click(set, R.id.layout_private);
        Activity privacy = open(started(set, PrivateActivity.class));
        click(privacy, R.id.layout_private_policy);
        // The privacy policy is reached through PrivateActivity, not straight from the settings.
        assertEquals(pages.getPrivacyPolicyURI(), started(privacy, CommonWebActivity.class).getStringExtra("url"));
    }

    /** Feedback sent from the settings. */
    @Test
    public void feedbackIsSentFromTheSettings() throws Exception {
        smsLogin("13700002901");
        SetActivity set = open(SetActivity.class, null);
        click(set, R.id.layout_feedback);
        Activity feedback = open(started(set, MineFeedbackActivity.class));
        // The contact phone is filled in beforehand with the logged-in phone.
        assertEquals("13700002901", text(feedback, R.id.edt_feedback_phone));
        type(feedback, R.id.edt_feedback_content, "搜索结果不准确");
        ((RadioButton) feedback.findViewById(R.id.rb_feedback_advice)).setChecked(true);
        click(feedback, R.id.tv_feedback_submit);
        // The success toast and the screen finishing both follow the submit.
        assertTrue(waitToast("提交成功，感谢您的反馈"));
        assertTrue(feedback.isFinishing());
    }
}
