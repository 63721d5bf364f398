/*
 * Plays one looping sound at a time, from either a content URI or a file path, and lists device
 * music and system ringtones for the Flutter side. It also checks or requests the
 * draw-over-other-apps permission. The one shared instance keeps the player between calls, and
 * stopPlayback halts the sound without discarding the player.
 */
package com.ea.flutter_app;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.ea.flutter_app.common.MiscCheckUtil;
import com.ea.flutter_app.model.RingMusic;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @see RingtoneManager
 * 播放本地铃声。使用标准单例。
 */
public class RingtoneHelper {
  private static final String logTag = RingtoneHelper.class.getName();

  /**
   * Null until a sound starts, and left null when MediaPlayer.create fails.
   */
  private MediaPlayer mediaPlayer;
  private static RingtoneHelper instance = new RingtoneHelper();

  public static RingtoneHelper getInstance() {
    return RingtoneHelper.instance;
  }

  /**
   * Singleton holding one shared MediaPlayer. Starting a new sound stops and releases the current
   * one first.
   */
  private RingtoneHelper() {
    // 所需权限列表，当前未使用
    String[] permissions = new String[]{
      Manifest.permission.VIBRATE,
      Manifest.permission.SYSTEM_ALERT_WINDOW,
      Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.READ_EXTERNAL_STORAGE
    };
  }

  /**
   * 停止响铃。
   */
  public void stopPlayback(Context context) {
    if (null != this.mediaPlayer) {
      // Reset returns the player to its idle state but keeps the object, so the field stays
      // non-null until playRingtone replaces it.
      this.mediaPlayer.stop();
      this.mediaPlayer.reset();
    }
  }

  public void playRingtone(Context context, String url) {
    try {
      if (MiscCheckUtil.isBlank(url)) {
        return;
      }

      // Releasing before creating keeps at most one player and its native resources alive.
      if(null != this.mediaPlayer) {
        this.mediaPlayer.stop();
        this.mediaPlayer.release();
        this.mediaPlayer = null;
      }

      Uri ringtoneUri;
      // content: URIs, such as those built by querySystemRingtones, are used as given; anything
      // else is treated as a file path and exposed through this app's FileProvider authority,
      // which must cover that path.
      if (url.startsWith("content:")) {
        ringtoneUri = Uri.parse(url);
      } else {
        File localFile = new File(url);
        ringtoneUri = FileProvider.getUriForFile(context, "com.ea.flutter_app.fileprovider", localFile);
      }

      Log.i(RingtoneHelper.logTag, "---> test startMediaPlayer : " + ringtoneUri.toString());

      this.mediaPlayer = MediaPlayer.create(context, ringtoneUri);
      // 文件无法播放时 create 返回 null
      if (null == this.mediaPlayer) {
        Log.e(RingtoneHelper.logTag, "---> test startMediaPlayer url="+ url +", error: player not created");
        return;
      }
      // Loops until stopPlayback or the next playRingtone call.
      this.mediaPlayer.setLooping(true);
      this.mediaPlayer.start();
    } catch (IllegalStateException e) {
      // Only IllegalStateException is caught; other failures, such as the IllegalArgumentException
      // FileProvider.getUriForFile raises for a path outside its roots, reach the caller.
      Log.e(RingtoneHelper.logTag, "---> test startMediaPlayer url="+ url +", error:", e);
    }
  }

  /**
   * 检查悬浮窗权限。
   */
  public boolean canDrawOverlays(Context context) {
    // From Android 8.0 the app-op state is read directly; only MODE_ALLOWED counts as granted, so
    // default or ignored modes report false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
      if (manager == null) {
        return false;
      }

      int result = manager.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, android.os.Process.myUid(), context.getPackageName());
      Log.d(logTag, "android [SYSTEM_ALERT_WINDOW] permission check is " + result);

      return result == AppOpsManager.MODE_ALLOWED;
    } else {
      return Settings.canDrawOverlays(context);
    }
  }

  public List<RingMusic> queryLocalMusic(Context context) {
    List<RingMusic> ringtones = new ArrayList<>();
    // Scans all external audio sorted by title key; a null cursor yields an empty list.
    Cursor cursor = context.getContentResolver().query(
      MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
      MediaStore.Audio.Media.TITLE_KEY);
    while (cursor != null && cursor.moveToNext()) {
      RingMusic mediaBean = new RingMusic();
      mediaBean.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)));
      // The DATA column holds a file path, which playRingtone routes through the FileProvider
      // branch.
      mediaBean.setUrl(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
      mediaBean.setId(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)));
      ringtones.add(mediaBean);
    }

    if (null != cursor) {
      cursor.close();
    }

    Log.d(RingtoneHelper.logTag,"--- LocalMusic.get is :" + JSON.toJSONString(ringtones));

    return ringtones;
  }

  public List<RingMusic> querySystemRingtones(Context context) {
    List<RingMusic> ringtones = new ArrayList<>();
    RingtoneManager ringtoneManager = new RingtoneManager(context);
    // Only ringtone-type sounds are listed; the manager's cursor is read to the end and closed
    // here.
    ringtoneManager.setType(RingtoneManager.TYPE_RINGTONE);

    Cursor cursor = ringtoneManager.getCursor();
    while (cursor.moveToNext()) {
      RingMusic ringtone = new RingMusic();
      // The url becomes "<uri>/<id>", which playRingtone parses directly.
      ringtone.setTitle(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
      ringtone.setId(cursor.getString(RingtoneManager.ID_COLUMN_INDEX));
      ringtone.setUrl(cursor.getString(RingtoneManager.URI_COLUMN_INDEX) +"/"+ ringtone.getId());
      ringtones.add(ringtone);
    }
    cursor.close();

    Log.d(RingtoneHelper.logTag,"--- systemRingList.get is :" + JSON.toJSONString(ringtones));

    return ringtones;
  }

  public void requestOverlayPermission(Context context) {
    // Both branches open the same settings screen for this package; below Android 6.0 nothing
    // happens.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
      Uri uri = Uri.parse("package:" + context.getPackageName());
      intent.setData(uri);
      context.startActivity(intent);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
      Uri uri = Uri.parse("package:" + context.getPackageName());
      intent.setData(uri);
      context.startActivity(intent);
    }
  }

}
