package com.quavezo.robotic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.quavezo.robotic.ScreenTaps.rect;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.quavezo.robotic.agent.ClientSettings;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.road.store.RoadRecord;

import host.ScreenDump;
import host.Start;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import pka.io.ObjectCodec;
import pka.io.data.ObjectWriter;
import pka.android.service.session.SessionLogger;

/** The jobs the user reaches from the main menu, driven through taps and keys on the running app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MainMenuJobsTest {

    /** The running app with its main menu slid in. */
    static Start.Session start() {
        Start.Session session = new Start.Session(System.out);
        session.frames(40);
        return session;
    }

    static String screen(Start.Session session) {
        return ScreenDump.of(session.renderer);
    }

    static void tap(Start.Session session, String what) {
        int[] r = rect(screen(session), what);
        session.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
        session.frames(10);
    }

    static Intent nextStarted(Start.Session session) {
        return shadowOf(session.activity).getNextStartedActivity();
    }

    /** Settings of an older version are reset and the release news shown. */
    @Test
    public void settingsOfAnOlderVersionShowTheReleaseNews() {
        ClientSettings.context = RuntimeEnvironment.getApplication();
        ClientSettings old = new ClientSettings();
        old.version = 42;
        old.save();

        Start.Session session = start();
        String menu = screen(session);
        rect(menu, "What's new");
        rect(menu, AppUtil.resources.getString(R.string.release_news));
        ClientSettings.init(session.activity);
        assertEquals(43, ClientSettings.instance.version);
    }

    /** BACK closes the open popup, and with none open finishes the activity. */
    @Test
    public void backClosesThePopupThenFinishes() {
        Start.Session session = start();
        tap(session, "Options");
        session.key("BACK");
        session.frames(10);
        assertFalse(screen(session), screen(session).contains("Sound:"));
        assertFalse(session.activity.isFinishing());
        session.key("BACK");
        assertTrue(session.activity.isFinishing());
    }

    /** The sound toggle and the quality slider are stored in .config; the version is shown. */
    @Test
    public void optionsStoreSoundAndQuality() {
        Start.Session session = start();
        tap(session, "Options");
        rect(screen(session), "0.4.8 lite");
        tap(session, "SoundToggle");
        int[] slider = rect(screen(session), "QualitySlider");
        session.tap(slider[0] + slider[2] * 3 / 10, slider[1] + slider[3] / 2); // the second of five levels
        session.frames(10);
        tap(session, "ButtonClickHandler");
        assertFalse(screen(session), screen(session).contains("Sound:"));

        ClientSettings.init(session.activity);
        assertEquals(0f, ClientSettings.instance.musicVolume, 0f);
        assertEquals(1, ClientSettings.instance.quality);
    }

    /** "Contact / report a bug" opens the contact page in the browser. */
    @Test
    public void reportABugOpensTheContactPage() {
        Start.Session session = start();
        tap(session, "Options");
        tap(session, "Contact / report a bug");
        Intent intent = nextStarted(session);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("game.example", intent.getData().getHost());
        assertEquals("/contact", intent.getData().getPath());
        assertEquals("0.4.8", intent.getData().getQueryParameter("appinfo"));
    }

    /** Once an update is known, the market button opens the app's store page. */
    @Test
    public void updateButtonOpensTheMarket() {
        Start.Session session = start();
        assertFalse(screen(session).contains("Update available"));
        MainMenuScreen.updateAvailable = true;
        try {
            session.frames(2);
            tap(session, "Update available");
        } finally {
            MainMenuScreen.updateAvailable = false;
        }
        Intent intent = nextStarted(session);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(AppLinks.MARKET_URI, intent.getData());
    }

    /** The rating popup (Shift+N): "Not now" closes it, "Rate now" opens the store page and closes it. */
    @Test
    public void ratingPopupRatesOrCloses() {
        Start.Session session = start();
        session.key("N");
        tap(session, "Not now");
        assertFalse(screen(session).contains("Rate Robotic Planet"));
        assertNull(nextStarted(session));

        session.key("N");
        tap(session, "Rate now");
        assertFalse(screen(session).contains("Rate Robotic Planet"));
        Intent intent = nextStarted(session);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(AppLinks.MARKET_URI, intent.getData());
    }

    /** The share button opens the share page. */
    @Test
    public void shareButtonOpensTheSharePage() {
        Start.Session session = start();
        tap(session, "ShareButton");
        Intent intent = nextStarted(session);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(AppLinks.SHARE_URI, intent.getData());
    }

    /** Entering the menu (as after a game) with a heap class below 24 MB tells the user and closes the game. */
    @Test
    public void tooLittleMemoryClosesTheGame() {
        Start.Session session = start();
        shadowOf((ActivityManager) session.activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(16);
        session.renderer.setScene(session.activity.mainMenuScreen);
        session.frames(2);
        assertEquals(AppUtil.resources.getString(R.string.menu_hardware_req_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(session.activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(session.activity.isFinishing());
    }

    /** The upgrade popup (the random level generator's) opens the upgrade page. */
    @Test
    public void upgradeButtonOpensTheUpgradePage() throws Exception {
        // the popup resolves the page's redirect once: here it asks a local socket that never answers
        ServerSocket page = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Uri buyUri = UpgradePopup.upgradeUrl;
        UpgradePopup.upgradeUrl = Uri.parse("http://127.0.0.1:" + page.getLocalPort() + "/buyfull");
        try {
            assertEquals(AppLinks.BUY_URI, buyUri);
            Start.Session session = start();
            tap(session, "Start");
            tap(session, "Random level");
            rect(screen(session), "Full version");
            tap(session, "Get full version");
            Intent intent = nextStarted(session);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(UpgradePopup.upgradeUrl, intent.getData());
        } finally {
            UpgradePopup.upgradeUrl = buyUri;
            page.close();
        }
    }

    /** A savegame file opened with the running game is copied into the slot the user picks. */
    @Test
    public void anOpenedSavegameFileIsImportedIntoTheChosenSlot() throws Exception {
        Start.Session session = start();
        File file = new File(session.activity.getCacheDir(), "mail.roboticplanet");
        byte[] bytes = "a savegame from a friend".getBytes("US-ASCII");
        OutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        // the statistics the pause may upload stay on this machine
        SessionLogger.INSTANCE.startSession(session.activity, "http://127.0.0.1:1/s");

        session.open(Uri.fromFile(file).toString());
        session.frames(10);
        rect(screen(session), "*Import Savegame to slot");
        int[] slots = rect(screen(session), "SaveSlotListener");
        session.tap(slots[0] + slots[2] * 3 / 4, slots[1] + 20);
        session.frames(10);
        assertFalse(screen(session).contains("*Import Savegame to slot"));
        assertTrue(Arrays.equals(bytes, read(session.activity.getFileStreamPath("slot1.tropla"))));
        // back in the game after a pause, the file is not offered again
        session.controller.pause().resume();
        session.frames(10);
        assertFalse(screen(session).contains("*Import Savegame to slot"));
    }

    /** A long press on a saved game exports it: the slot's bytes go to a file that a mail is sent with. */
    @Test
    public void aLongPressOnASavedGameSendsItToTheDeveloper() throws Exception {
        OutputStream slot = RuntimeEnvironment.getApplication().openFileOutput("slot0.tropla", 0);
        RoadRecord header = new RoadRecord();
        header.roadName = "Crater Lake";
        header.write(new ObjectWriter(new ObjectCodec(), slot));
        slot.close();

        Start.Session session = start();
        tap(session, "Continue");
        int[] slots = rect(screen(session), "BoardCellAdapter");
        session.hold(slots[0] + slots[2] / 4, slots[1] + 20);
        rect(screen(session), "Export savegame");
        tap(session, "Send to developer");
        Intent chooser = nextStarted(session);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send mail...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File sent = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(sent.getName(), sent.getName().matches("SavegameCrater Lake_\\w{3}-\\d{2}\\.roboticplanet"));
        assertTrue(Arrays.equals(read(session.activity.getFileStreamPath("slot0.tropla")), read(sent)));
    }

    private static byte[] read(File file) throws Exception {
        InputStream in = new FileInputStream(file);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        in.close();
        return bytes.toByteArray();
    }
}
