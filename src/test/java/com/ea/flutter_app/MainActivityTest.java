/*
 * Drives MainActivity under Robolectric and plays the Dart side's method-channel calls into it
 * through the stub DartExecutor, whose invokeMethod runs the handler at once and returns its reply
 * or NO_REPLY. setUp clears singleton state before building the activity, so a player or scheduler
 * store left by one test cannot reach the next. Each test covers one group of channel methods:
 * start-up and the back-to-desktop channel, the overlay permission, the ringtone and music lists
 * read from a fake media store, and looped playback.
 */
package com.ea.flutter_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;

/** The start and the channel calls, as the Dart side makes them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * Channel name that every call() goes through.
   */
  private static final String TASK = "com.ea.flutter_app.service.alarmClockTask";
  private MainActivity activity;
  private DartExecutor dart;

  /** The device's media store: two system ringtones, two audio files. */
  public static class MediaStoreProvider extends ContentProvider {
    /**
     * Answers by URI and ignores the projection: the internal audio URI gives the two ringtones,
     * any other URI gives the two music files only when there is no selection, and a query with a
     * selection gets an empty cursor.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
      // Carries every column either list might read, since the projection is not applied.
      MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "title", "uri", "title_key", "_display_name", "_data"});
      if (uri.equals(MediaStore.Audio.Media.INTERNAL_CONTENT_URI)) {
        // The uri column is empty, so the url the test expects for Beep (INTERNAL_CONTENT_URI +
        // "/1") must be built from the URI and the _id.
        cursor.addRow(new Object[]{1, "Beep", "", "beep", "", ""});
        cursor.addRow(new Object[]{2, "Chime", "", "chime", "", ""});
      } else if (selection == null) {
        // Title is empty and _display_name is set, so the expected music title "morning.mp3" comes
        // from the display name and the url from _data.
        cursor.addRow(new Object[]{10, "", "", "a", "morning.mp3", "/sdcard/Music/morning.mp3"});
        cursor.addRow(new Object[]{11, "", "", "b", "rain.ogg", "/sdcard/Music/rain.ogg"});
      }
      return cursor;
    }

    @Override
    public boolean onCreate() {
      return true;
    }

    @Override
    public String getType(Uri uri) {
      return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
      return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }

  @Before
  public void setUp() {
    // Runs before the activity is built, so nothing the activity sets up during creation is wiped.
    TestSupport.resetSingletons();
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    dart = activity.getFlutterEngine().getDartExecutor();
  }

  /**
   * Returns the handler's reply, or NO_REPLY when it never called success.
   */
  private Object call(String method, Object arguments) {
    return dart.invokeMethod(TASK, method, arguments);
  }

  @Test
  public void startSetsTheStatusBarAndRegistersTheChannels() {
    assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
    assertEquals(true, dart.invokeMethod("back/desktop", "backDesktop", null));
    // An unknown method shows up as NO_REPLY, on both this channel and TASK.
    assertEquals(DartExecutor.NO_REPLY, dart.invokeMethod("back/desktop", "other", null));
    assertEquals(DartExecutor.NO_REPLY, call("unknown", null));
  }

  @Test
  public void overlaysPermissionIsCheckedAndRequested() {
    // The app-op mode set for this uid and package is what the check reads: MODE_ERRORED gives
    // false, MODE_ALLOWED gives true.
    ShadowAppOpsManager appOps = shadowOf((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE));
    appOps.setMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
    assertEquals(false, call("overlaysPermission.check", null));
    appOps.setMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
    assertEquals(true, call("overlaysPermission.check", null));

    // The request replies true at once and opens the overlay settings screen for this package,
    // seen as the next started activity.
    assertEquals(true, call("overlaysPermission.request", null));
    Intent settings = shadowOf(activity).getNextStartedActivity();
    assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
    assertEquals("package:com.ea.flutter_app", settings.getDataString());
  }

  @Test
  public void ringListsComeAsJson() {
    // Registered under MediaStore.AUTHORITY so the resolver's media queries reach
    // MediaStoreProvider.
    Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);

    JSONArray ringtones = JSON.parseArray((String) call("systemRingList.get", null));
    assertEquals(2, ringtones.size());
    assertEquals("Beep", ringtones.getJSONObject(0).getString("title"));
    assertEquals(MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "/1", ringtones.getJSONObject(0).getString("url"));
    assertEquals("2", ringtones.getJSONObject(1).getString("id"));

    JSONArray music = JSON.parseArray((String) call("localMusicList.get", null));
    assertEquals(2, music.size());
    assertEquals("morning.mp3", music.getJSONObject(0).getString("title"));
    assertEquals("/sdcard/Music/rain.ogg", music.getJSONObject(1).getString("url"));
    assertEquals("11", music.getJSONObject(1).getString("id"));
  }

  /**
   * Reads RingtoneHelper's private player by reflection; null means nothing has been played.
   */
  private MediaPlayer player() {
    return ReflectionHelpers.getField(RingtoneHelper.getInstance(), "mediaPlayer");
  }

  @Test
  public void musicPlaysInALoopAndStops() {
    // A blank url still replies true but no player is created.
    assertEquals(true, call("music.play", Collections.singletonMap("url", " ")));
    assertNull(player());

    Uri ringtone = Uri.parse("content://media/internal/audio/media/1");
    // ShadowMediaPlayer rejects a data source it has no media info for; MediaInfo(1000, 0) gives a
    // 1000 ms track with no preparation delay.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, ringtone), new ShadowMediaPlayer.MediaInfo(1000, 0));
    assertEquals(true, call("music.play", Collections.singletonMap("url", ringtone.toString())));
    assertTrue(player().isPlaying());
    assertTrue(player().isLooping());
    MediaPlayer first = player();

    File song = new File(Environment.getExternalStorageDirectory(), "Music/morning.mp3");
    // A file path is expected to be played through this FileProvider content URI, so the media
    // info is registered for that URI, not the path, and checked as the data source below.
    Uri shared = FileProvider.getUriForFile(activity, "com.ea.flutter_app.fileprovider", song);
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, shared), new ShadowMediaPlayer.MediaInfo(1000, 0));
    assertEquals(true, call("music.play", Collections.singletonMap("url", song.getPath())));
    assertEquals(DataSource.toDataSource(activity, shared), shadowOf(player()).getDataSource());
    // Playing a new url ends the previous player before the new one starts.
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    assertTrue(player().isPlaying());

    // Stop replies true and keeps the player, which is then not playing.
    assertEquals(true, call("music.stop", null));
    assertFalse(player().isPlaying());
  }
}
