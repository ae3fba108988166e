/*
 * Coordinates one microphone recording session at a time between an activity-side API and this
 * foreground service, with all shared state held in static fields guarded by LOCK. A caller opens
 * a session with a UUID-shaped token, and open posts a start of this service. onStartCommand puts
 * the service in the foreground and marks the session READY, after which each record call starts
 * one MP3 segment through a posted startCapture. Capture callbacks append JSON events to a bounded
 * per-session log that callers read with poll, then either leave the session WAITING for another
 * segment or close it. Stop requests, the notification's stop action, task removal, service
 * destruction and several main-thread timers all lead into stopSession, fail or close, which end
 * the session and tear down the foreground service once no session is active.
 */
package cn.velvonor.recording;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TeacherRecordingService extends Service {
  /**
   * onStartCommand checks only for STOP, which the notification action sends; any other intent,
   * including OPEN, is handled as an open request for the token it carries.
   */
  private static final String OPEN = "cn.velvonor.recording.OPEN";
  private static final String STOP = "cn.velvonor.recording.STOP";
  private static final String CHANNEL = "xw_teacher_recording";
  private static final int NOTIFICATION_ID = 48113;
  /**
   * A session sitting in READY or WAITING this long (20 s) is closed with READY_TIMEOUT or
   * CONTINUATION_TIMEOUT.
   */
  private static final int CONTINUATION_TIMEOUT_MS = 20_000;
  /**
   * 600000 ms; record rejects longer segments, and a timer stops capture with SEGMENT_LIMIT after
   * the requested duration.
   */
  private static final int MAX_SEGMENT_MS = 10 * 60_000;
  /**
   * Guards every static field and every Session field; each posted runnable takes it again and
   * re-checks that its session is still current, because stop or a timeout may run between posting
   * and execution.
   */
  private static final Object LOCK = new Object();
  private static final Handler MAIN = new Handler(Looper.getMainLooper());
  /**
   * Insertion order makes the first entry the oldest, which open's trimming relies on.
   */
  private static final LinkedHashMap<String, Session> SESSIONS = new LinkedHashMap<>();
  /**
   * Tokens passed to stop, even ones never opened, so a later open with that token returns
   * CANCELLED; only the 32 most recent are kept.
   */
  private static final LinkedHashMap<String, Boolean> CANCELLED = new LinkedHashMap<>();
  /**
   * The session owning the recorder; close clears it, and open refuses any other token while it is
   * set and not terminal.
   */
  private static Session active;
  /**
   * close's posted teardown compares both this reference and its generation, so a post from an
   * earlier session cannot stop a newer service instance.
   */
  private static TeacherRecordingService foregroundService;
  private static long instanceCounter;
  private static long sessionCounter;
  private static long foregroundInstanceGeneration;
  /**
   * Compared with Session.serviceGeneration so a request aimed at an earlier service instance is
   * ignored.
   */
  private long instanceGeneration;

  public static String newToken() { return UUID.randomUUID().toString(); }

  private static JSONObject json() { return new JSONObject(); }
  /**
   * Swallows the JSONException that put can throw (for example a non-finite double) and returns
   * the object so calls nest; a failed put just omits the key.
   */
  private static JSONObject put(JSONObject o, String k, Object v) {
    try { o.put(k, v); } catch (Exception ignored) {} return o;
  }
  private static String result(boolean ok, String code) {
    return put(put(json(), "ok", ok), "code", code).toString();
  }
  /**
   * Requires a live activity whose decor view window is VISIBLE; open, onStartCommand and
   * exportSegment all refuse to proceed otherwise.
   */
  private static boolean visible(Activity a) {
    return a != null && !a.isFinishing() && !a.isDestroyed()
        && a.getWindow() != null
        && a.getWindow().getDecorView().getWindowVisibility() == android.view.View.VISIBLE;
  }
  /**
   * Before API 23 the permission is granted at install time, so no runtime check is made.
   */
  private static boolean microphoneAllowed(Activity a) {
    return Build.VERSION.SDK_INT < 23
        || a.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
            == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * One recording attempt: state goes OPENING, READY, then STARTING, RECORDING and WAITING per
   * segment, may pass through STOPPING, and ends CLOSED; only close sets terminal.
   */
  private static final class Session {
    final String token;
    final long generation;
    final WeakReference<Activity> activity;
    /**
     * Read by poll; event() keeps only the latest 256.
     */
    final ArrayList<JSONObject> events = new ArrayList<>();
    /**
     * Segment id to finished MP3 file, filled by the finished callback and read by exportSegment.
     */
    final LinkedHashMap<Long, File> completedFiles = new LinkedHashMap<>();
    TeacherRecordingService service;
    Mp3Capture capture;
  String state = "OPENING";
  String reason = "";
    long eventId;
    long segmentId;
    /**
     * Generation of the service instance that went foreground for this session; 0 until
     * onStartCommand succeeds.
     */
    long serviceGeneration;
    boolean terminal;
    /**
     * Set by stopSession so callbacks and posted work see the stop while a capture is still
     * finishing.
     */
    boolean closeWanted;
    boolean started;
    Session(String token, Activity activity) {
      this.token = token;
      generation = ++sessionCounter;
      this.activity = new WeakReference<>(activity);
    }
  }

  /**
   * Each event gets the next id, so a client polling with the last id it saw receives only newer
   * events; once the log passes 256 the oldest is dropped and a slow poller can miss ids.
   */
  private static void event(Session s, String type, JSONObject fields) {
    put(fields, "id", ++s.eventId);
    put(fields, "kind", type);
    put(fields, "segmentId", s.segmentId);
    s.events.add(fields);
    if (s.events.size() > 256) s.events.remove(0);
  }

  public static String open(Activity activity, String token) {
    // The pattern checks only 36 characters of hex digits and dashes, the length of a newToken
    // UUID, not where the dashes sit.
    if (token == null || !token.matches("[0-9a-fA-F-]{36}")) return result(false, "INVALID_TOKEN");
    if (!visible(activity)) return result(false, "ACTIVITY_NOT_VISIBLE");
    if (!microphoneAllowed(activity)) return result(false, "MIC_PERMISSION_DENIED");
    final Session s;
    synchronized (LOCK) {
      if (CANCELLED.containsKey(token)) return result(false, "CANCELLED");
      // Repeating open with the active token reports ok PENDING instead of making a second
      // session; another token gets RECORDER_BUSY.
      if (active != null && !active.terminal)
        return result(active.token.equals(token),
            active.token.equals(token) ? "PENDING" : "RECORDER_BUSY");
      if (SESSIONS.containsKey(token)) return result(false, "TOKEN_ALREADY_USED");
      s = new Session(token, activity);
      active = s;
      SESSIONS.put(token, s);
      // Removes oldest entries only while they are terminal and not active, stopping at the first
      // live one, so the map may stay above 8; with nine entries and a terminal oldest, one is
      // removed.
      while (SESSIONS.size() > 8) {
        Iterator<Map.Entry<String, Session>> it = SESSIONS.entrySet().iterator();
        if (it.hasNext()) {
          Map.Entry<String, Session> e = it.next();
          if (e.getValue() == active || !e.getValue().terminal) break;
          it.remove();
        }
      }
    }
    // The service start runs on the main thread and first re-checks the session under LOCK, since
    // stop or a timeout may already have closed it; a RuntimeException from the start call fails
    // the session.
    MAIN.post(() -> {
      synchronized (LOCK) {
        if (active != s || s.closeWanted || s.terminal) return;
        Activity a = s.activity.get();
        if (!visible(a) || !microphoneAllowed(a)) { fail(s, "ACTIVITY_OR_PERMISSION_CHANGED"); return; }
        try {
          Intent i = new Intent(a, TeacherRecordingService.class)
              .setAction(OPEN).putExtra("token", token);
          if (Build.VERSION.SDK_INT >= 26) a.startForegroundService(i);
          else a.startService(i);
        } catch (RuntimeException error) { fail(s, "FOREGROUND_START_REJECTED"); }
      }
    });
    // If onStartCommand has not moved the session out of OPENING within 4 s, it fails with
    // FOREGROUND_READY_TIMEOUT.
    MAIN.postDelayed(() -> { synchronized (LOCK) {
      if (active == s && "OPENING".equals(s.state)) fail(s, "FOREGROUND_READY_TIMEOUT");
    } }, 4_000);
    return result(true, "PENDING");
  }

  /**
   * Accepts only 16000 or 44100 Hz and 1000 to 600000 ms.
   */
  public static String record(String token, int sampleRate, int durationMs, boolean keepLease) {
    if ((sampleRate != 16000 && sampleRate != 44100)
        || durationMs < 1000 || durationMs > MAX_SEGMENT_MS) {
      return result(false, "INVALID_RECORDING_OPTIONS");
    }
    synchronized (LOCK) {
      Session s = SESSIONS.get(token);
      if (s == null || s != active || s.terminal || s.closeWanted) return result(false, "SESSION_CLOSED");
      // The session must be READY or WAITING with a bound service.
      if (!"READY".equals(s.state) && !"WAITING".equals(s.state) || s.service == null)
        return result(false, "SERVICE_NOT_READY");
      s.state = "STARTING";
      s.started = false;
      // Bumping segmentId before posting lets startCapture and its callbacks drop work that a
      // later record or stop has superseded.
      final long segment = ++s.segmentId;
      TeacherRecordingService service = s.service;
      // keepLease lets a segment ending by SEGMENT_LIMIT leave the session WAITING for another
      // record instead of closing it.
      MAIN.post(() -> service.startCapture(s, segment, sampleRate, durationMs, keepLease));
      return result(true, "PENDING");
    }
  }

  public static String stop(String token) {
    if (token == null) return result(false, "INVALID_TOKEN");
    synchronized (LOCK) {
      // The token is cancelled before lookup, so stopping an unknown or closed token still reports
      // CLOSED and blocks a later open with it.
      CANCELLED.put(token, Boolean.TRUE);
      while (CANCELLED.size() > 32) CANCELLED.remove(CANCELLED.keySet().iterator().next());
      Session s = SESSIONS.get(token);
      if (s == null || s.terminal) return result(true, "CLOSED");
      stopSession(s, "USER_STOP");
      return result(true, "STOPPING");
    }
  }

  public static String poll(String token, long after) {
    synchronized (LOCK) {
      Session s = SESSIONS.get(token);
      if (s == null) return result(false, "UNKNOWN_SESSION");
      JSONArray events = new JSONArray();
      // Only events with an id above after are returned; tokens trimmed from SESSIONS give
      // UNKNOWN_SESSION.
      for (JSONObject e : s.events) if (e.optLong("id") > after) events.put(e);
      return put(put(put(put(put(put(put(put(put(
        json(), "ok", true), "state", s.state), "terminal", s.terminal), "reason", s.reason),
        "segmentId", s.segmentId), "events", events), "generation", s.generation),
        "serviceGeneration", s.serviceGeneration), "cleanupComplete",
        s.terminal && s.capture == null).toString();
    }
  }

  public static String lastState() {
    synchronized (LOCK) {
      Session last = null;
      // Ends on the most recently opened session still kept.
      for (Session s : SESSIONS.values()) last = s;
      JSONObject o = put(json(), "ok", true);
      put(o, "known", last != null);
      if (last != null) put(put(put(put(put(
          o, "generation", last.generation), "serviceGeneration", last.serviceGeneration),
          "state", last.state), "reason", last.reason), "cleanupComplete",
          last.terminal && last.capture == null);
      return o.toString();
    }
  }

  /** Copies a completed segment into the public Downloads collection through MediaStore. */
  public static String exportSegment(Activity activity, String token, long segmentId) {
    if (!visible(activity)) return result(false, "ACTIVITY_NOT_VISIBLE");
    // MediaStore.Downloads and RELATIVE_PATH exist only from API 29.
    if (Build.VERSION.SDK_INT < 29) return result(false, "EXPORT_REQUIRES_ANDROID_10");
    final File source;
    synchronized (LOCK) {
      Session s = SESSIONS.get(token);
      // The file is found under LOCK but copied outside it, so a long copy does not hold up
      // recording callbacks.
      source = s == null ? null : s.completedFiles.get(segmentId);
    }
    if (source == null || !source.isFile()) return result(false, "SEGMENT_NOT_AVAILABLE");

    Uri uri = null;
    // The timestamp keeps repeated exports of one segment from sharing a name.
    String displayName = "xw-recording-fixture-" + System.currentTimeMillis() + "-" + segmentId + ".mp3";
    try {
      ContentValues v = new ContentValues();
      v.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
      v.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
      v.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/VelvonorRecordingFixture");
      // The entry stays pending while bytes are written; the update below publishes it.
      v.put(MediaStore.MediaColumns.IS_PENDING, 1);
      uri = activity.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, v);
      if (uri == null) throw new IOException("EXPORT_FAILED");
      try (FileInputStream in = new FileInputStream(source); OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
        if (out == null) throw new IOException("EXPORT_FAILED");
        byte[] buffer = new byte[8192]; int read;
        while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
      }
      ContentValues done = new ContentValues();
      done.put(MediaStore.MediaColumns.IS_PENDING, 0);
      activity.getContentResolver().update(uri, done, null, null);
      return put(put(put(json(), "ok", true), "displayName", displayName), "bytes", source.length()).toString();
    } catch (Exception ignored) {
      // Deletes the partly written entry on any failure; an error from that delete is ignored.
      if (uri != null) try { activity.getContentResolver().delete(uri, null, null); } catch (Exception cleanup) {}
      return result(false, "EXPORT_FAILED");
    }
  }

  @Override public void onCreate() {
    super.onCreate();
    // Each new instance takes the next generation, so state tied to an earlier instance can be
    // told apart.
    synchronized (LOCK) { instanceGeneration = ++instanceCounter; }
  }

  @Override public int onStartCommand(Intent intent, int flags, final int startId) {
    String token = intent == null ? null : intent.getStringExtra("token");
    synchronized (LOCK) {
    final Session s = token == null ? null : SESSIONS.get(token);
    // STOP stops the named session only if it is active; with nothing active the service just
    // stops this start.
    if (STOP.equals(intent == null ? null : intent.getAction())) {
      if (s != null && s == active) stopSession(s, "NOTIFICATION_STOP");
      else if (active == null) stopSelfResult(startId);
      return START_NOT_STICKY;
    }
    // Starts for a session that is no longer current are dropped; the service stops only when no
    // session is active, since another session may still be using it.
    if (s == null || s != active || s.terminal || s.closeWanted) {
      if (active == null) stopSelfResult(startId);
      return START_NOT_STICKY;
    }
    // Visibility and permission are checked again because they can change between open and this
    // start.
    if (!visible(s.activity.get()) || !microphoneAllowed(s.activity.get())) {
      fail(s, "ACTIVITY_OR_PERMISSION_CHANGED");
      stopSelfResult(startId);
      return START_NOT_STICKY;
    }
    try {
      Notification notification = notification(token);
      // From API 30 the microphone foreground type is passed explicitly.
      if (Build.VERSION.SDK_INT >= 30) {
        ForegroundNotificationApi.startForeground(this, NOTIFICATION_ID, notification,
            ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
      } else startForeground(NOTIFICATION_ID, notification);
      foregroundService = this;
      foregroundInstanceGeneration = instanceGeneration;
      s.service = this;
      s.serviceGeneration = instanceGeneration;
      s.state = "READY";
      event(s, "READY", json());
      // Closes the session with READY_TIMEOUT if no record call moves it out of READY within 20 s.
      MAIN.postDelayed(() -> { synchronized (LOCK) {
        if (active == s && "READY".equals(s.state)) close(s, "READY_TIMEOUT");
      } }, CONTINUATION_TIMEOUT_MS);
    } catch (RuntimeException error) {
      fail(s, "FOREGROUND_START_REJECTED");
      stopSelfResult(startId);
    }
    return START_NOT_STICKY;
    }
  }

  private Notification notification(String token) {
    NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    if (Build.VERSION.SDK_INT >= 26) {
      NotificationChannel c = ForegroundNotificationApi.newChannel(CHANNEL, "课堂与总结录音", NotificationManager.IMPORTANCE_LOW);
      c.setDescription("录音期间显示，停止录音后关闭");
      c.setSound(null, null);
      nm.createNotificationChannel(c);
    }
    int immutable = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
    // The data URI and the token.hashCode() request code make each token's stop intent a distinct
    // PendingIntent, so FLAG_UPDATE_CURRENT only refreshes that token's extras.
    Intent stopIntent = new Intent(this, TeacherRecordingService.class)
        .setAction(STOP).setData(Uri.parse("xw-recording-stop:" + token))
        .putExtra("token", token);
    PendingIntent stop = PendingIntent.getService(this, token.hashCode(), stopIntent,
        immutable | PendingIntent.FLAG_UPDATE_CURRENT);
    Notification.Builder builder = Build.VERSION.SDK_INT >= 26
        ? ForegroundNotificationApi.newBuilder(this, CHANNEL) : new Notification.Builder(this);
    int icon = getResources().getIdentifier("xw_recording_notification", "drawable", getPackageName());
    // This RuntimeException is caught in onStartCommand, which fails the session with
    // FOREGROUND_START_REJECTED.
    if (icon == 0) throw new IllegalStateException("RECORDING_NOTIFICATION_ICON_MISSING");
    builder.setSmallIcon(icon)
        .setContentTitle("录音会话")
        .setContentText("正在准备、录制或保存音频，可随时停止")
        .setOngoing(true)
        .setCategory(Notification.CATEGORY_SERVICE)
        .setVisibility(Notification.VISIBILITY_PRIVATE)
        .addAction(new Notification.Action.Builder(android.R.drawable.ic_media_pause, "停止录音", stop).build());
    Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
    if (launch != null) builder.setContentIntent(PendingIntent.getActivity(this, 0, launch,
        immutable | PendingIntent.FLAG_UPDATE_CURRENT));
    // From API 31 the foreground notification is shown without the usual delay.
    if (Build.VERSION.SDK_INT >= 31) builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
    return builder.build();
  }

  private void startCapture(Session s, final long segment, int sampleRate, int duration, boolean keepLease) {
    synchronized (LOCK) {
    // Runs on the main thread; drops the request if the session, segment or service instance
    // changed after record posted it.
    if (active != s || s.terminal || s.closeWanted || s.segmentId != segment || s.service != this || s.serviceGeneration != instanceGeneration) return;
    // Output is <token>-<segment>.mp3 in the cache directory, for example segment 2 goes to
    // token-2.mp3.
    File output = new File(new File(getCacheDir(), "teacher-recordings"),
        s.token + "-" + segment + ".mp3");
    Mp3Capture capture = new Mp3Capture(this, output, sampleRate, duration, new Mp3Capture.Listener() {
      @Override public void started(long startedAt, long monotonic) {
        synchronized (LOCK) {
        // A start that arrives after a stop or a newer segment is not recorded; the session's
        // current capture is asked to stop with CANCELLED.
        if (active != s || s.closeWanted || s.segmentId != segment) {
          if (s.capture != null) s.capture.stop("CANCELLED");
          return;
        }
        s.started = true;
        s.state = "RECORDING";
        event(s, "START", put(put(json(), "startedAt", startedAt), "startedMonotonicMs", monotonic));
        // Stops this segment with SEGMENT_LIMIT once its requested duration elapses.
        MAIN.postDelayed(() -> { synchronized (LOCK) {
          if (active == s && s.segmentId == segment && s.capture != null) s.capture.stop("SEGMENT_LIMIT");
        } }, duration);
        }
      }
      @Override public void finished(File file, long frames, int rate, long startedAt,
          long endedAt, long monotonic, long endedMonotonic, String reason, String error) {
        synchronized (LOCK) {
        // Results from superseded segments are ignored.
        if (s.segmentId != segment) return;
        s.capture = null;
        // The session continues only if no stop was wanted, there was no error, keepLease was set
        // and the reason is SEGMENT_LIMIT; keepLease with USER_STOP still closes.
        boolean terminal = s.closeWanted || error != null || !keepLease
            || !"SEGMENT_LIMIT".equals(reason);
        // An error before capture started, with no stop requested, becomes a fatal ERROR event
        // with no STOP event.
        if (error != null && !s.started && !s.closeWanted) {
          fail(s, error); return;
        }
        JSONObject e = put(put(put(put(put(put(put(json(), "startedAt", startedAt),
            "endedAt", endedAt), "durationMs", frames * 1000L / rate), "sampleRate", rate),
            "terminal", terminal), "reason", reason), "error", error);
        put(put(put(e, "startedMonotonicMs", monotonic),
            "endedMonotonicMs", endedMonotonic), "format", "mp3");
        if (file != null) {
          s.completedFiles.put(segment, file);
          put(put(e, "tempFilePath", file.getAbsolutePath()), "bytes", file.length());
        }
        event(s, "STOP", e);
        // Closes with the error when there is one, otherwise with the stop reason.
        if (terminal) close(s, error == null ? reason : error);
        else {
          s.state = "WAITING";
          // A WAITING session with no further record call within 20 s is closed with
          // CONTINUATION_TIMEOUT.
          MAIN.postDelayed(() -> { synchronized (LOCK) { if (active == s && s.segmentId == segment && "WAITING".equals(s.state)) close(s, "CONTINUATION_TIMEOUT"); } },
              CONTINUATION_TIMEOUT_MS);
        }
        }
      }
    });
    s.capture = capture;
    capture.start();
    // A capture that has not reported started within 5 s is stopped with START_TIMEOUT.
    MAIN.postDelayed(() -> { synchronized (LOCK) { if (active == s && s.segmentId == segment && !s.started && s.capture == capture) capture.stop("START_TIMEOUT"); } }, 5_000);
    }
  }

  /**
   * With a capture running it only requests a stop, and the finished callback later logs STOP and
   * closes because closeWanted is set.
   */
  private static void stopSession(Session s, String reason) {
    if (s.terminal) return;
    boolean wasWaiting = "WAITING".equals(s.state);
    s.closeWanted = true;
    s.reason = reason;
    s.state = "STOPPING";
    if (s.capture != null) s.capture.stop(reason);
    else {
      // A WAITING session already logged STOP for its last segment, so no second STOP event is
      // added.
      if (!wasWaiting) event(s, "STOP", put(put(json(), "terminal", true), "reason", reason));
      close(s, reason);
    }
  }

  /**
   * Logs a fatal ERROR event with the code, then closes with that code as the reason.
   */
  private static void fail(Session s, String code) {
    event(s, "ERROR", put(put(json(), "code", code), "fatal", true));
    close(s, code);
  }

  /**
   * Repeat calls do nothing once terminal.
   */
  private static void close(Session s, String reason) {
    if (s.terminal) return;
    s.terminal = true;
    s.state = "CLOSED";
    s.reason = reason;
    event(s, "CLOSED", put(json(), "reason", reason));
    if (active == s) active = null;
    // The foreground service and its generation are captured now; the posted teardown skips if a
    // new session became active or the service changed meanwhile.
    final TeacherRecordingService service = foregroundService;
    final long expectedGeneration = foregroundInstanceGeneration;
    MAIN.post(() -> { synchronized (LOCK) {
      if (active != null || service == null || foregroundService != service
          || foregroundInstanceGeneration != expectedGeneration
          || service.instanceGeneration != expectedGeneration) return;
      foregroundService = null;
      foregroundInstanceGeneration = 0;
      // From API 24 the flag form removes the notification.
      if (Build.VERSION.SDK_INT >= 24) ForegroundNotificationApi.stopForeground(service, STOP_FOREGROUND_REMOVE);
      else service.stopForeground(true);
      service.stopSelf();
    } });
  }

  @Override public void onTaskRemoved(Intent rootIntent) {
    // Swiping the task away stops a session bound to this instance with TASK_REMOVED.
    synchronized (LOCK) { if (active != null && active.service == this) stopSession(active, "TASK_REMOVED"); }
    super.onTaskRemoved(rootIntent);
  }

  @Override public void onDestroy() {
    synchronized (LOCK) {
    // Clears the foreground reference only if it still points at this instance.
    if (foregroundService == this && foregroundInstanceGeneration == instanceGeneration) {
      foregroundService = null;
      foregroundInstanceGeneration = 0;
    }
    // Stops a session still bound to this instance with SERVICE_DESTROYED.
    if (active != null && active.service == this && active.serviceGeneration == instanceGeneration) {
      stopSession(active, "SERVICE_DESTROYED");
    }
    }
    super.onDestroy();
  }

  /**
   * Used only as a started service; binding returns null.
   */
  @Override public IBinder onBind(Intent intent) { return null; }
}
