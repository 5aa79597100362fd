/*
 * Runs the gallery activity end to end: launch defaults, previewing a selected thumbnail, and
 * setting, downloading and sharing a wallpaper. It also covers remote settings read from a
 * database node and the ad cadence driven by thumbnail binding. Results are read from the
 * preferences that AppTest.launch opens, from the wallpaper manager's shadow, from started intents
 * and from files on disk. Cases that use remote settings first write the node and install a Play
 * services package so the availability check passes. They then idle the main looper so that posted
 * work runs before the asserts.
 */
package com.jalreno.wallpaper.wallstickerhdwallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

public class GalleryTest extends AppTest {

    /**
     * The one permission these cases request, grant or deny.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void launchShowsOneThumbnailPerEntryAndStoresTheDefaults() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launcher = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher intent resolves to caching, so launch() starts the same activity that a
        // launcher would.
        assertEquals(caching.class.getName(), launcher.getComponent().getClassName());

        caching app = launch();
        Gallery thumbnails = app.findViewById(R.id.rising);
        assertEquals(app.getResources().getStringArray(R.array.granada).length, thumbnails.getCount());
        // Each pair is a settings key and the name of the string resource whose value it should
        // hold by default.
        String[][] strings = {{"pole", "accessible"}, {"lifts", "lalitkishore"}, {"maheshwar", "berkshire"},
                {"tripod", "pentax"}, {"replica", "renders"}, {"reits", "zoology"}};
        for (String[] s : strings) {
            assertEquals(app.getString(app.getResources().getIdentifier(s[1], "string", app.getPackageName())),
                    settings.getString(s[0], null));
        }
        assertEquals(30, settings.getLong("wishes", -1));
        assertEquals(20, settings.getLong("cages", -1));
        assertEquals(3, settings.getLong("sons", -1));
        assertEquals(1, settings.getLong("riches", -1));
        // maximal is accepted as either 2 or 0 after a launch.
        assertTrue(settings.getLong("maximal", -1) == 2 || settings.getLong("maximal", -1) == 0);
        // These five counters all start at 0.
        for (String counter : new String[] {"milford", "socio", "proceeds", "insurance", "monterey"}) {
            assertEquals(0, settings.getLong(counter, -1));
        }
    }

    @Test
    public void selectingAThumbnailPreviewsItsWallpaper() throws Exception {
        caching app = launch();
        ((Gallery) app.findViewById(R.id.rising)).setSelection(1);
        ImageView preview = app.findViewById(R.id.cigar);
        Bitmap expected = BitmapFactory.decodeResource(app.getResources(), R.drawable.wall_green);
        // The loop sleeps in real time and then runs main-thread tasks, so a result posted from
        // other work can land. It gives up after 200 rounds of 10 ms, about 2 s, and the assert
        // below then fails.
        for (int i = 0; i < 200 && !(preview.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) preview.getDrawable()).getBitmap().sameAs(expected)); i++) {
            Thread.sleep(10);
            idle(0);
        }
        assertTrue(((BitmapDrawable) preview.getDrawable()).getBitmap().sameAs(expected));
    }

    @Test
    public void setWallpaperSetsTheSelectedOneAndOpensThePrompt() {
        caching app = launch();
        // With no selection made, the wallpaper set is wall_red. The click should store the
        // message, raise proceeds and cnet to 1, and start the rate prompt.
        app.findViewById(R.id.renting).performClick();
        Bitmap set = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertTrue(set.sameAs(BitmapFactory.decodeResource(app.getResources(), R.drawable.wall_red)));
        assertEquals("Your wallpaper is set successfully.", settings.getString("tunnel", null));
        assertEquals(1, settings.getLong("proceeds", 0));
        assertEquals(1, settings.getLong("cnet", 0));
        assertEquals(RatePromptActivity.class.getName(), next(app).getComponent().getClassName());
    }

    @Test
    public void downloadCopiesTheWallpaperAndRegistersIt() throws Exception {
        // Registers LegacyMediaStore under the "media" authority so that an insert carrying a file
        // path is accepted. Granting storage up front means the click downloads without asking.
        Robolectric.setupContentProvider(LegacyMediaStore.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        caching app = launch();
        app.findViewById(R.id.ankush).performClick();

        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "wallsticker_wall_red.jpg");
        byte[] wallpaper;
        try (InputStream in = app.getResources().openRawResource(R.drawable.wall_red)) {
            wallpaper = in.readAllBytes();
        }
        assertArrayEquals(wallpaper, Files.readAllBytes(file.toPath()));
        // The row's DATA column should hold the downloaded file's absolute path.
        try (Cursor row = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(file.getAbsolutePath(), row.getString(0));
        }
        assertEquals("Your wallpaper is downloaded as Download/wallsticker_wall_red.jpg",
                settings.getString("tunnel", null));
        assertEquals(1, settings.getLong("insurance", 0));
        assertEquals(1, settings.getLong("qays", 0));
        assertEquals(RatePromptActivity.class.getName(), next(app).getComponent().getClassName());

        // A second download should leave that same file with the same bytes.
        app.findViewById(R.id.ankush).performClick();
        assertArrayEquals(wallpaper, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void downloadRefusedThePermissionDoesNothing() {
        caching app = launch();
        app.findViewById(R.id.ankush).performClick();
        // Without the grant, the click only requests the permission. A denial on request code 101
        // leaves the counter and message unset.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(app).getLastRequestedPermission().requestedPermissions[0]);
        app.onRequestPermissionsResult(101, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(0, settings.getLong("insurance", 0));
        assertNull(settings.getString("tunnel", null));
    }

    @Test
    public void shareAsksForThePermissionThenOffersTheWallpaperThroughTheFileProvider() {
        caching app = launch();
        app.findViewById(R.id.borland).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(app).getLastRequestedPermission().requestedPermissions[0]);
        // Earlier started activities are cleared so that next(app) returns the chooser. The grant
        // comes before the callback so the permission also reads as held.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        app.onRequestPermissionsResult(101, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});

        Intent chooser = next(app);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI should use the package's authority, and the image it points to must exist
        // and be non-empty in the cache dir.
        assertEquals("content://com.jalreno.wallpaper.wallstickerhdwallpaper/images/image.png", uri.toString());
        assertEquals("image/png", send.getType());
        assertTrue(new File(app.getCacheDir(), "images/image.png").length() > 0);
    }

    @Test
    public void remoteSettingsAreStoredAndLoadAnAd() {
        installPlayServices();
        AdManager.setAdNetwork("facebook");
        // Destroying any facebook ad first means an ad ready at the end can only come from the
        // launch reading these settings.
        AdManager.destroyAd();
        AppSettings remote = new AppSettings();
        remote.adNetwork = "facebook";
        remote.adUnitId = "remote-unit";
        remote.wishes = 100;
        remote.maximal = 5;
        remote.cages = 7;
        remote.sons = 4;
        remote.extra = "0,0";
        // The node is written before launch so the app reads these values as it starts.
        node().setValue(remote);
        launch();
        idle(0);
        assertEquals("facebook", settings.getString("pole", null));
        assertEquals("remote-unit", settings.getString("lifts", null));
        assertEquals(5, settings.getLong("maximal", 0));
        assertEquals(7, settings.getLong("cages", 0));
        assertEquals("0,0", settings.getString("reits", null));
        AdManager.setAdNetwork("facebook");
        // Readiness is checked with facebook selected, the network the remote settings named.
        assertTrue(AdManager.isAdReady());

        // A draw above wishes zeroes maximal and sons.
        remote.wishes = 0;
        // With wishes at 0, the relaunch should zero both maximal and sons.
        node().setValue(remote);
        launch();
        idle(0);
        assertEquals(0, settings.getLong("maximal", -1));
        assertEquals(0, settings.getLong("sons", -1));
    }

    @Test
    public void anAbsentNodeIsWrittenWithTheDefaults() {
        installPlayServices();
        // Clearing the node should make the launch write the defaults back. A single-value read,
        // delivered by the next idle, captures them.
        node().setValue(null);
        caching app = launch();
        idle(0);
        AppSettings[] stored = new AppSettings[1];
        node().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                stored[0] = snapshot.getValue(AppSettings.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle(0);
        // The values written back should match the defaults the app stores locally: the unit
        // string, cages 20 and the zoology string.
        assertEquals(app.getString(R.string.lalitkishore), stored[0].adUnitId);
        assertEquals(20, stored[0].cages);
        assertEquals(app.getString(R.string.zoology), stored[0].extra);
    }

    @Test
    public void withoutPlayServicesNothingIsFetched() {
        // Play services are not installed here, so the facebook value on the node must not replace
        // the stored "admob".
        AppSettings remote = new AppSettings();
        remote.adNetwork = "facebook";
        node().setValue(remote);
        launch();
        idle(0);
        assertEquals("admob", settings.getString("pole", null));
    }

    @Test
    public void everyCagesBindsTheWaitScreenThenTheAdShowOnce() {
        caching app = launch();
        put("maximal", 2);
        // maximal is set to 2 and the activity is paused and resumed before any binding happens.
        gallery.pause().resume();
        bindCagesThumbnails(app);
        // A full round of cages bindings (20 by default) should start the wait screen with a 5000
        // ms delay. Its result then shows one AdMob ad and raises milford to 1.
        assertEquals(5, runWaitScreen(app));
        assertEquals(1, shown("AdMob"));
        assertEquals(1, settings.getLong("milford", 0));

        // A second round without a resume starts nothing. After a pause and resume, the next round
        // starts the wait screen again.
        bindCagesThumbnails(app);
        assertNull(shadowOf(app).getNextStartedActivityForResult());
        gallery.pause().resume();
        bindCagesThumbnails(app);
        assertNotNull(shadowOf(app).getNextStartedActivityForResult());
    }

    private static DatabaseReference node() {
        // The node path is "VC" followed by the same ojas string that names the preferences file.
        return FirebaseDatabase.getInstance().getReference("VC" + RuntimeEnvironment.getApplication().getString(R.string.ojas));
    }

    private static void installPlayServices() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        // Once a package named com.google.android.gms is known to the package manager,
        // GoogleApiAvailability answers SUCCESS.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
    }
}
