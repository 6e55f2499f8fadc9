package com.ralnebex.student;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnebex.student.retrofit.BaseSubscriber;
import com.ralnebex.student.server.StandInServer;
import com.ralnebex.student.utils.ToolsUtil;
import com.ralnebex.student.utils.mAdPreference;
import com.ralnebex.student.utils.mJsonCache;
import com.ralnebex.student.utils.mLoginStatus;
import com.ralnebex.student.utils.mPreference;

import kotlin.Lazy;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import io.reactivex.FlowableSubscriber;
import io.reactivex.plugins.RxJavaPlugins;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part for the app under Robolectric: the stand-in server with the settings that point the
 * app at it, the user's location and permission answers, and the activity that each started intent
 * names. It lets the app's own code do the rest.
 */
public final class AppRun {
    private static int port;

    private AppRun() {
    }

    /** Starts the stand-in server once per JVM (on the port given, 0 for a free one) and points the app at it. */
    public static synchronized int server(int wanted) throws Exception {
        if (port == 0) {
            port = StandInServer.start(wanted);
        }
        // Set each time: a test that starts its own server points the app elsewhere.
        System.setProperty("student.api.url", "http://127.0.0.1:" + port + "/v1/");
        System.setProperty("student.directions.url", "http://127.0.0.1:" + port + "/directionlite/v1/");
        System.setProperty("student.location.lat", "36.6683");
        System.setProperty("student.location.lng", "117.0204");
        System.setProperty("student.location.city", "济南市");
        System.setProperty("student.location.street", "经十路");
        return port;
    }

    /** What a user answers to the permission prompts: allow. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    /**
     * Robolectric gives each test a new application and new stored files, but the app's singletons
     * outlive it. Clears what a new install would not have: the stored settings that the preference
     * objects opened in an earlier test, ToolsUtil's cached user, passports and web id, and the EventBus registrations.
     */
    public static void reset() throws Exception {
        for (Class<?> holder : new Class<?>[] {mPreference.class, mLoginStatus.class, mJsonCache.class, mAdPreference.class}) {
            for (Field field : holder.getDeclaredFields()) {
                if (!field.getName().endsWith("$delegate")) continue;
                field.setAccessible(true);
                Object delegate = field.get(null);
                Field prefs = delegate.getClass().getDeclaredField("prefs$delegate");
                prefs.setAccessible(true);
                Lazy<?> opened = (Lazy<?>) prefs.get(delegate);
                if (opened.isInitialized()) ((SharedPreferences) opened.getValue()).edit().clear().commit();
            }
        }
        mLoginStatus.INSTANCE.setMHasInstantMessage(false);
        Constructor<ToolsUtil> make = ToolsUtil.class.getDeclaredConstructor();
        make.setAccessible(true);
        ToolsUtil fresh = make.newInstance();
        for (Field field : ToolsUtil.class.getDeclaredFields()) {
            field.setAccessible(true);
            if (Modifier.isStatic(field.getModifiers())) {
                if (!Modifier.isFinal(field.getModifiers())) field.set(null, null);
            } else {
                field.set(ToolsUtil.getInstance(), field.get(fresh));
            }
        }
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        SENT.clear();
        RxJavaPlugins.setOnFlowableSubscribe((flowable, subscriber) ->
                subscriber instanceof BaseSubscriber ? new Sent<>(subscriber) : subscriber);
    }

    /** The app's requests sent in this test (each BaseSubscriber that the presenters subscribe) and not yet answered. */
    private static final Set<Sent<?>> SENT = ConcurrentHashMap.newKeySet();

    /** Whether every request that the app sent has had its answer (or was cancelled) on the main thread. */
    public static boolean answered() {
        return SENT.isEmpty();
    }

    /** Stands between a request and the app's subscriber, and keeps the request in SENT until the answer has reached it. */
    private static final class Sent<T> implements FlowableSubscriber<T>, Subscription {
        private final Subscriber<? super T> app;
        private Subscription upstream;

        Sent(Subscriber<? super T> app) {
            this.app = app;
            SENT.add(this);
        }

        @Override
        public void onSubscribe(Subscription s) {
            upstream = s;
            app.onSubscribe(this);
        }

        @Override
        public void onNext(T t) {
            app.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            app.onError(e);
            SENT.remove(this);
        }

        @Override
        public void onComplete() {
            app.onComplete();
            SENT.remove(this);
        }

        @Override
        public void request(long n) {
            upstream.request(n);
        }

        @Override
        public void cancel() {
            SENT.remove(this);
            upstream.cancel();
        }
    }

    /** Runs the main looper (and its clock) until the condition holds; false when it did not within the time. */
    public static boolean idleUntil(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Starts the activity that an intent names, as the system would, and brings it to the resumed state. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next intent that this activity (or the application) started, or null. */
    public static Intent nextStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Logs in as a user does: the login screen, switched to password login, with the agreement ticked.
     * Returns the passport that the app keeps. The stand-in server's demo account is 13800000001 / abc123.
     */
    public static String login(String phone, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_switch).performClick();
        ((TextView) login.findViewById(R.id.edt_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.edt_pw)).setText(password);
        ((android.widget.CheckBox) login.findViewById(R.id.cb_child)).setChecked(true);
        login.findViewById(R.id.btn_ok).performClick();
        if (!idleUntil(login::isFinishing, 10000)) throw new AssertionError("login did not finish");
        return com.ralnebex.student.utils.ToolsUtil.getInstance().getPassport(login);
    }

    /** The dialog showing on top, or null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The showing dialog, newest first, whose texts hold this one; null when none does (a loading dialog may show over it). */
    public static Dialog dialog(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing() && String.join("\n", texts(dialog.getWindow().getDecorView())).contains(text)) return dialog;
        }
        return null;
    }

    /** Whether a toast with this text has shown in this test: the app's own, or one that utilcode's ToastUtils shows with its own view. */
    public static boolean toasted(String text) {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() != null && String.join("", texts(toast.getView())).equals(text)) return true;
        }
        return ShadowToast.showedToast(text);
    }

    /** The texts that show in a view tree, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
