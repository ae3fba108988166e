/*
 * Tests call open() and then startService() on the same token, then call record() or stop() and
 * wait with await(). poll() and events() always read with cursor 0, so each read sees every event
 * of the session. The static token list ties each test's open() calls to endAll().
 */
package cn.velvonor.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/** Does the caller's and Android's part for the tests, and ends every session a test opened. */
final class RecordingHarness {
  /**
   * A token is added before open() checks for PENDING, so endAll() still stops a session whose
   * open failed.
   */
  private static final List<String> opened = new ArrayList<>();

  private RecordingHarness() { }

  static Application app() { return RuntimeEnvironment.getApplication(); }

  /**
   * Granting first undoes a denyPermissions from an earlier step; setup() takes a plain Activity
   * to the resumed state.
   */
  static Activity visibleActivity() {
    shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    return Robolectric.buildActivity(Activity.class).setup().get();
  }

  static String open(Activity activity) throws Exception {
    String token = TeacherRecordingService.newToken();
    opened.add(token);
    // Drops intents left by earlier sessions, such as one whose service never started, so
    // startService() reads this session's intent.
    shadowOf(app()).clearStartedServices();
    assertEquals("PENDING", code(TeacherRecordingService.open(activity, token)));
    ShadowLooper.idleMainLooper();
    return token;
  }

  /** Starts the service from the intent that open() sent, as Android would. */
  static ServiceController<TeacherRecordingService> startService(String token) throws Exception {
    Intent start = shadowOf(app()).getNextStartedService();
    ServiceController<TeacherRecordingService> service =
        Robolectric.buildService(TeacherRecordingService.class, start).create().startCommand(0, 1);
    assertEquals("READY", poll(token).getString("state"));
    return service;
  }

  static String code(String answer) throws Exception { return new JSONObject(answer).getString("code"); }

  static JSONObject poll(String token) throws Exception {
    return new JSONObject(TeacherRecordingService.poll(token, 0));
  }

  static List<JSONObject> events(String token, String kind) throws Exception {
    JSONArray all = poll(token).getJSONArray("events");
    List<JSONObject> found = new ArrayList<>();
    for (int i = 0; i < all.length(); i++) {
      if (kind.equals(all.getJSONObject(i).getString("kind"))) found.add(all.getJSONObject(i));
    }
    return found;
  }

  /** Lets the capture thread run and the main looper's clock pass stepMs at a time until the state is reached. */
  static JSONObject await(String token, String state, long stepMs) throws Exception {
    // 1000 rounds of at least 10 ms sleep, so a state that is never reached fails after ten
    // seconds or more.
    for (int i = 0; i < 1000; i++) {
      Thread.sleep(10);
      ShadowLooper.idleMainLooper(stepMs, TimeUnit.MILLISECONDS);
      JSONObject now = poll(token);
      // A terminal state counts only once cleanupComplete is true, so await() never returns CLOSED
      // while that flag is still false.
      if (state.equals(now.getString("state"))
          && (!now.getBoolean("terminal") || now.getBoolean("cleanupComplete"))) return now;
    }
    fail("never reached " + state + ": " + poll(token));
    return null;
  }

  /** The service's static state outlives a test: every session opened is ended. */
  static void endAll() throws Exception {
    for (String token : opened) {
      TeacherRecordingService.stop(token);
      // A zero step runs due tasks without moving the clock. stop() on an already closed token
      // answers CLOSED, so sessions a test ended itself pass through this loop too.
      await(token, "CLOSED", 0);
    }
    opened.clear();
    ShadowLooper.idleMainLooper();
  }
}
