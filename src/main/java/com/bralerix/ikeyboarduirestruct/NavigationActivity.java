/*
 * Launch router that decides during onCreate whether to open the keyboard setup wizard, go through
 * a splash step, or go straight to NavigationActivityNew. It reads the key_source extra,
 * SplashGate and remote config values; splash paths post mProgressCallBack on the handler, and
 * that callback also ends in enterMianWithoutAd, the only caller of enterHomeActivity.
 * onNormalSplashEnter picks a remotely configured duration by source, reports splash events and
 * returns whether a splash ad should load. The static newIntent builders set the key_source,
 * key_theme and related extras this routing reads, and the activity finishes itself whenever it
 * stops.
 */
package com.bralerix.ikeyboarduirestruct;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.inputmethod.latin.setup.SetupKeyboardActivity;
import com.chartboost.heliumsdk.impl.AppContextProvider;
import com.chartboost.heliumsdk.impl.AppFlags;
import com.chartboost.heliumsdk.impl.AppLaunchEvents;
import com.chartboost.heliumsdk.impl.AppPrefs;
import com.chartboost.heliumsdk.impl.IntentWrapper;
import com.chartboost.heliumsdk.impl.KeyboardSetupState;
import com.chartboost.heliumsdk.impl.LaunchTrace;
import com.chartboost.heliumsdk.impl.LauncherEvents;
import com.chartboost.heliumsdk.impl.RemoteConfigManager;
import com.chartboost.heliumsdk.impl.SplashGate;
import com.chartboost.heliumsdk.impl.ThemeShortcutRouter;
import com.chartboost.heliumsdk.impl.UserVipManager;
import com.chartboost.heliumsdk.impl.WindowUtils;
import com.kika.kikaguide.moduleBussiness.theme.model.Theme;
import com.bralerix.application.IMEApplication;
import com.bralerix.event.app.EventReporter;
import com.bralerix.ui.BaseActivity;

public class NavigationActivity extends BaseActivity {

    public static final String ACTION_OPEN_DRAWER = "ACTION_OPEN_DRAWER";

    public static final String EXTRA_FROM_THEME = "fromtheme";
    public static final String EXTRA_FROM_THEME_PACKNAME = "themepackname";
    public static final String EXTRA_FROM_THEME_APPNAME = "themename";
    public static final String EXTRA_FROM_SILENT_PUSH = "from_silent_push";
    public static final String EXTRA_FROM_SILENT_PUSH_COUNT = "from_silent_push_count";
    public static final String EXTRA_FROM_SILENT_PUSH_TEXT = "from_silent_push_text";
    public static final String EXTRA_FROM_GCM_PUSH = "from_gcm_push";
    public static final String EXTRA_BOOLEAN_NEED_RECOMMEND_THEME = "needRecommendTheme";
    public static final String FROMTHIRDEmoji = "from_third_emoji";
    public static final String FROMTHIRDEmoticon = "from_third_emoticon";
    public static final String FROMTHIRDSound = "from_third_sound";


    private boolean isStop = false;
    private boolean progressEnd = false;
    /**
     * Starts true. onCreate clears it on the setup and no-splash paths, and onNormalSplashEnter
     * can change it as well as return the final decision.
     */
    private boolean needLoadSpalshAd = true;
    /**
     * Starts true so enterMianWithoutAd does nothing until onCreate clears it after the task-root
     * check. The first call then sets it back, and any later call returns early.
     */
    private boolean hasGoneMain = true;
    /**
     * Set only by onNormalSplashEnter and returned as the page item id; it stays null on the other
     * paths.
     */
    private String pageSource;

    private String openSelfAdID = "";

    /**
     * Taken in onCreate; trackPageTime measures elapsed splash time from it.
     */
    private long startTime = 0;

    /**
     * Posting this callback instead of calling it inline runs the entry to home on a later pass of
     * the message loop, after onCreate returns. Both onDestroy and enterHomeActivity remove it if
     * it is still pending.
     */
    private final Runnable mProgressCallBack = new Runnable() {
        @Override
        public void run() {
            enterMianWithoutAd();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Marked before super.onCreate so the base class setup falls inside the traced launch.
        LaunchTrace.markStart();
        super.onCreate(savedInstanceState);
        WindowUtils.drawBehindSystemBars(getWindow());

        // A launcher MAIN intent reaching an instance that is not the task root finishes at once
        // and leaves the existing task as it is. Any other intent carries on.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        RemoteConfigManager.getInstance().fetch();
        // Cleared only past the early exit, so a finished duplicate can never reach home.
        hasGoneMain = false;
        startTime = System.currentTimeMillis();
        Context context = getApplicationContext();
        AppLaunchEvents.report(this, new EventReporter.Extra().put("launch_type", "app"));
        Intent intent = getIntent();
        // The setup wizard opens only when setup is needed and the keyboard is not enabled. It
        // receives this intent's extras, and no splash ad loads.
        if (KeyboardSetupState.needsSetup(this) && !KeyboardSetupState.isEnabled(context)) {
            showSetupWizard(intent);
            finish();
            needLoadSpalshAd = false;
        } else {
            String source = intent.getStringExtra("key_source");
            // SplashGate path: it reports the splash enter events and posts the callback, leaving
            // needLoadSpalshAd at its initial true.
            if (SplashGate.isEnabled() && SplashGate.shouldShow(intent, source)) {
                EventReporter.Extra builder = EventReporter.newExtra();
                if (!TextUtils.isEmpty(source)) {
                    builder.put("source", source);
                }
                EventReporter.report(NavigationActivity.this, "keyboard_splash", "enter", "page", builder);
                LauncherEvents.report("keyboard_splash_enter", builder.build(), 2);
                mHandler.post(mProgressCallBack);
            } else {
                // Sources outside needUseSplash's list, and any VIP user, land here.
                if (!needUseSplash(intent, source)) {
                    // With SplashGate enabled and a source other than setup, the same enter events
                    // are reported but the ad flag is cleared. Otherwise home is entered directly
                    // with no events.
                    if (SplashGate.isEnabled() && !"setup".equals(source)) {
                        needLoadSpalshAd = false;
                        EventReporter.Extra builder = EventReporter.newExtra();
                        if (!TextUtils.isEmpty(source)) {
                            builder.put("source", source);
                        }
                        EventReporter.report(NavigationActivity.this, "keyboard_splash", "enter", "page", builder);
                        LauncherEvents.report("keyboard_splash_enter", builder.build(), 2);
                        mHandler.post(mProgressCallBack);

                    } else {
                        needLoadSpalshAd = false;
                        enterMianWithoutAd();
                    }
                } else {
                    // The result decides between posting the callback and entering home now; both
                    // routes end in enterMianWithoutAd.
                    needLoadSpalshAd = onNormalSplashEnter(intent, source);
                    if (needLoadSpalshAd) {
                        mHandler.post(mProgressCallBack);
                    } else {
                        enterMianWithoutAd();
                    }
                }
            }
        }
    }

    /**
     * True when the intent has no key_source at all, or has one of five theme or push sources, and
     * never for a VIP user. Example: theme_more from a non-VIP user gives true; setup gives false.
     */
    private boolean needUseSplash(Intent intent, String source) {
        return (!intent.hasExtra("key_source") || "theme".equals(source) || "push_notif".equals(source)
                || "keyboard_more_theme".equals(source) || "theme_shortcut".equals(source)
                || "theme_more".equals(source)) && !UserVipManager.isVip();
    }

    /**
     * Wraps another intent under key_intent. NEW_TASK allows starting it from a context that is
     * not an activity.
     */
    public static Intent newIntent(Context context, Intent intent) {
        Intent result = new Intent(context, NavigationActivity.class);
        result.putExtra("key_intent", IntentWrapper.wrap(intent));
        result.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return result;
    }

    public static Intent newIntent(Context context, String source) {
        Intent intent = new Intent(context, NavigationActivity.class);
        intent.putExtra("key_source", source);
        return intent;
    }

    public static Intent newIntent(Context context, String source, boolean needRecommendTheme) {
        Intent intent = new Intent(context, NavigationActivity.class);
        intent.putExtra("key_source", source);
        intent.putExtra(EXTRA_BOOLEAN_NEED_RECOMMEND_THEME, needRecommendTheme);
        return intent;
    }

    public static Intent newIntent(Context con, @NonNull Theme theme, String source) {
        Intent intent = new Intent(con, NavigationActivity.class);
        intent.putExtra("key_theme", theme);
        intent.putExtra("key_source", source);
        return intent;
    }

    public static Intent newIntent(Context con, @NonNull Theme theme, String source, boolean isFromMoreTheme) {
        Intent intent = new Intent(con, NavigationActivity.class);
        intent.putExtra("key_theme", theme);
        intent.putExtra("key_source", source);
        intent.putExtra("key_source_from_more_theme", isFromMoreTheme);
        return intent;
    }


    @Override
    public String getPageName() {
        return "HomeActivity";
    }

    @Override
    public String getPageItemId() {
        return pageSource;
    }

    // 开屏统计打点，返回是否需要加载开屏广告
    private boolean onNormalSplashEnter(Intent intent, String source) {
        EventReporter.Extra builder = EventReporter.newExtra();
        String pageItem = "theme_shortcut_";
        String durationValue;
        boolean isShortCut = false;
        // The theme source is tested before the EXTRA_FROM_THEME extra, so an intent that has both
        // is labelled theme_more_apk.
        if ("theme".equals(source)) {
            durationValue = RemoteConfigManager.getInstance().getString("openSelf_duration_more", "5");
            builder.put("source", "theme_more_apk");
        } else if (intent.hasExtra(EXTRA_FROM_THEME)) {
            durationValue = RemoteConfigManager.getInstance().getString("openSelf_duration_apply", "5");
            builder.put("source", "theme_apply_apk");
        } else if ("keyboard_more_theme".equals(source)
                || "theme_shortcut".equals(source)
                || "theme_more".equals(source)) {
            durationValue = RemoteConfigManager.getInstance().getString("openSelf_duration_go_home", "5");
            ThemeShortcutRouter.getInstance().onShortcutEnter();
            // Goes home when ThemeShortcutRouter reports false and there is no theme extra, and always for
            // theme_more. Otherwise it goes to theme detail.
            if ((!ThemeShortcutRouter.getInstance().canOpenThemeDetail() && !intent.hasExtra("key_theme"))
                    || "theme_more".equals(source)) {
                ThemeShortcutRouter.getInstance().onGoHome(getApplication());
                pageItem = pageItem + "home";
                builder.put("go_to", "home");
            } else {
                // The theme-detail branch switches to its own duration key and decides the ad flag
                // itself: the flag is set only when keyboard_splash_theme_shortcut is "1", which
                // is the default, and this duration is positive.
                durationValue = RemoteConfigManager.getInstance().getString("openSelf_duration_go_theme_detail", "5");
                needLoadSpalshAd = false;
                int detailDuration;
                try {
                    detailDuration = Integer.parseInt(durationValue);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    detailDuration = 0;
                }
                // Example: duration "3" with the flag "1" sets the ad flag; duration "abc" parses
                // to 0 and leaves it false.
                if ("1".equals(RemoteConfigManager.getInstance().getString("keyboard_splash_theme_shortcut", "1")) && detailDuration > 0) {
                    needLoadSpalshAd = true;
                }
                pageItem = pageItem + "theme";
                builder.put("go_to", "theme");
            }
            builder.put("source", source);
            // Example: a theme_shortcut entry that goes home builds
            // theme_shortcut_home_theme_shortcut_, and yes or no is appended below.
            pageItem = pageItem + "_" + source + "_";
            isShortCut = true;
        } else if ("push_notif".equals(source)) {
            builder.put("source", "notification");
            durationValue = RemoteConfigManager.getInstance().getString("openSelf_notification_duration", "0");
        } else { //应用图标
            durationValue = RemoteConfigManager.getInstance().getString("openSelf_duration", "5");
            builder.put("source", "app_icon");
            builder.put("app_icon", source);

            // Only the app-icon branch sends this icon-specific event, and it does so before the
            // duration is parsed.
            LauncherEvents.report("keyboard_splash_enter_icon", builder.build(), 2);
        }
        pageSource = source;

        int duration;
        try {
            duration = Integer.parseInt(durationValue);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            duration = 0;
        }

        // The value is yes only when the ad flag is still set and the duration is positive, which
        // matches the return value.
        builder.put("ad", (!needLoadSpalshAd || duration <= 0) ? "no" : "yes");
        if (isShortCut) {
            pageItem += (!needLoadSpalshAd || duration <= 0) ? "no" : "yes";
            EventReporter.Extra builderShort = EventReporter.newExtra();
            builderShort.put("item", pageItem);
            LauncherEvents.report("keyboard_splash_shortcut_show", builderShort.build(), 2);
        }

        // The general enter events are sent only for a positive duration, so a notification with
        // the default "0" reports none here.
        if (duration > 0) {
            EventReporter.report(NavigationActivity.this, "keyboard_splash", "enter", "page", builder);
            LauncherEvents.report("keyboard_splash_enter", builder.build(), 2);
        }

        return needLoadSpalshAd && duration > 0;
    }

    private void showSetupWizard(Intent intent) {
        Bundle extras = intent.getExtras();
        // Null extras are replaced with an empty Bundle so the wizard always receives one.
        startActivity(SetupKeyboardActivity.newIntent(this, extras != null ? extras : new Bundle()));
    }

    @Override
    protected void onDestroy() {
        // Removing all handler work drops a pending mProgressCallBack, so a destroyed instance
        // never starts home.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishes on every stop, so this screen does not stay in the back stack once it is
        // hidden.
        isStop = true;
        finish();

    }

    private Intent fillThemeIntentIfNeeded(Intent intent) {
        if (!AppPrefs.getBoolean(this, "pref_is_from_theme")) {
            return intent;
        }
        if (getIntent().getBooleanExtra(EXTRA_FROM_THEME, false)) {
            return intent;
        }
        String packageName = AppPrefs.getString(this, "utm_content");
        String themeName = AppPrefs.getString(this, "utm_medium");
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(themeName)) {
            intent.putExtra(EXTRA_FROM_THEME, true);
            intent.putExtra(EXTRA_FROM_THEME_PACKNAME, packageName);
            intent.putExtra(EXTRA_FROM_THEME_APPNAME, themeName);
        }
        return intent;
    }

    /**
     * Reports enterMain with adunit "0" before choosing between finishing and opening home.
     */
    private void enterMianWithoutAd() {
        if (hasGoneMain) {
            return;
        }
        hasGoneMain = true;
        EventReporter.Extra builder = EventReporter.newExtra();
        builder.put("adunit", "0");
        LauncherEvents.report("enterMain", builder.build(), 2);
        EventReporter.report(NavigationActivity.this, "enterMain", "show", "show", builder);
        int compareCount = AppFlags.lowActivityThreshold ? 2 : 3;
        // A bare launch of this class with no extras, while enough activities are active (2 if
        // AppFlags.lowActivityThreshold, else 3), just finishes instead of opening home again.
        if (IMEApplication.getInstance().getActiveActivityCount() >= compareCount
                && !getIntent().hasExtra("key_source")
                && getIntent().getComponent().getClassName().contains(NavigationActivity.class.getName())
                && !getIntent().getComponent().getClassName().contains(NavigationActivityNew.class.getName())
                && getIntent().getExtras() == null
        ) {
            finish();
        } else {
            enterHomeActivity();
        }
    }

    private void enterHomeActivity() {
        // Pending handler work is cleared first, so a queued mProgressCallBack cannot run after
        // home is started.
        mHandler.removeCallbacksAndMessages(null);
        Intent intent = new Intent();
        Intent intentOrg = getIntent();
        // All launch extras, including key_source and key_theme, are forwarded to
        // NavigationActivityNew.
        if (intentOrg.getExtras() != null) {
            intent.putExtras(intentOrg.getExtras());
        }

        intent.setClass(NavigationActivity.this, NavigationActivityNew.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Finishes right after starting home, so this router never stays under it.
        finish();

    }

    private void trackPageTime() {
        // Reports the time elapsed since onCreate, and only when a splash ad was set to load.
        if (needLoadSpalshAd) {
            EventReporter.Extra builder = new EventReporter.Extra();
            builder.put("duration", String.valueOf(System.currentTimeMillis() - startTime));
            EventReporter.report(AppContextProvider.getInstance().getContext(), "splashPageShowTime", "time", "time", builder);
        }
    }
}
