/*
 * Covers the session lifecycle through TeacherRecordingService's static calls. These are open()
 * refusals and its PENDING answer, then READY with a foreground notification once the service
 * starts. They also include each way a session reaches CLOSED and the reason it reports: stop(),
 * the notification's action, task removal, service destruction and the timeouts. The harness plays
 * Android's part by hand, so clock time passes only when a test idles the main looper.
 */
package cn.velvonor.recording;

import static cn.velvonor.recording.RecordingHarness.await;
import static cn.velvonor.recording.RecordingHarness.code;
import static cn.velvonor.recording.RecordingHarness.events;
import static cn.velvonor.recording.RecordingHarness.open;
import static cn.velvonor.recording.RecordingHarness.poll;
import static cn.velvonor.recording.RecordingHarness.startService;
import static cn.velvonor.recording.RecordingHarness.visibleActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowService;

/** Opening a session, the ways it ends, and what poll() and lastState() report. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
  @After public void endSessions() throws Exception { RecordingHarness.endAll(); }

  @Test public void openGoesReadyWithForegroundNotificationAndStopAction() throws Exception {
    String token = open(visibleActivity());
    ShadowService service = shadowOf(startService(token).get());
    assertEquals(1, events(token, "READY").size());
    Notification notification = service.getLastForegroundNotification();
    assertEquals(1, notification.actions.length);
    // The saved intent is what a tap on the action delivers: the STOP action plus this session's
    // token.
    Intent stop = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
    assertEquals("cn.velvonor.recording.STOP", stop.getAction());
    assertEquals(token, stop.getStringExtra("token"));
  }

  @Test public void stopEndsWithUserStopAndCancelsTheToken() throws Exception {
    Activity activity = visibleActivity();
    String token = open(activity);
    ShadowService service = shadowOf(startService(token).get());
    // stop() answers STOPPING at once; CLOSED comes only later, hence the await.
    assertEquals("STOPPING", code(TeacherRecordingService.stop(token)));
    assertEquals("USER_STOP", await(token, "CLOSED", 0).getString("reason"));
    assertTrue(events(token, "STOP").get(0).getBoolean("terminal"));
    assertTrue(service.isForegroundStopped());
    // A second stop() answers CLOSED, and the token cannot start a new session: reopening answers
    // CANCELLED after a stop, but TOKEN_ALREADY_USED after a timeout.
    assertEquals("CLOSED", code(TeacherRecordingService.stop(token)));
    assertEquals("CANCELLED", code(TeacherRecordingService.open(activity, token)));
  }

  @Test public void notificationStopActionStopsTheService() throws Exception {
    String token = open(visibleActivity());
    TeacherRecordingService service = startService(token).get();
    Notification notification = shadowOf(service).getLastForegroundNotification();
    // The saved intent goes straight into onStartCommand with start id 2, as a tap would deliver
    // it after the first start.
    service.onStartCommand(shadowOf(notification.actions[0].actionIntent).getSavedIntent(), 0, 2);
    assertEquals("NOTIFICATION_STOP", await(token, "CLOSED", 0).getString("reason"));
    assertTrue(shadowOf(service).isForegroundStopped());
    assertTrue(shadowOf(service).isStoppedBySelf());
  }

  @Test public void pollReturnsEventsAfterTheCursor() throws Exception {
    String token = open(visibleActivity());
    startService(token);
    JSONObject all = poll(token);
    assertEquals(1, all.getJSONArray("events").length());
    // This is the single READY event's id; the cursor is exclusive, so polling from it returns
    // nothing.
    long ready = all.getJSONArray("events").getJSONObject(0).getLong("id");
    JSONObject after = new JSONObject(TeacherRecordingService.poll(token, ready));
    assertEquals(0, after.getJSONArray("events").length());
    assertEquals("UNKNOWN_SESSION", code(TeacherRecordingService.poll(TeacherRecordingService.newToken(), 0)));
  }

  @Test public void lastStateFollowsTheNewestSession() throws Exception {
    Activity activity = visibleActivity();
    String first = open(activity);
    // The session is stopped while still PENDING, before any service start, and still closes with
    // USER_STOP.
    TeacherRecordingService.stop(first);
    await(first, "CLOSED", 0);
    assertEquals("USER_STOP", new JSONObject(TeacherRecordingService.lastState()).getString("reason"));
    // open() drops the first session's unstarted intent, so startService() starts this one.
    String second = open(activity);
    startService(second);
    JSONObject last = new JSONObject(TeacherRecordingService.lastState());
    assertTrue(last.getBoolean("known"));
    assertEquals("READY", last.getString("state"));
    // Matching generation shows lastState() reports the second session, not the first.
    assertEquals(poll(second).getLong("generation"), last.getLong("generation"));
  }

  @Test public void taskRemovedAndServiceDestroyedEndTheSession() throws Exception {
    Activity activity = visibleActivity();
    String removed = open(activity);
    startService(removed).get().onTaskRemoved(new Intent());
    assertEquals("TASK_REMOVED", await(removed, "CLOSED", 0).getString("reason"));

    // This open works only because the first session is already CLOSED; a live one would answer
    // RECORDER_BUSY.
    String destroyed = open(activity);
    startService(destroyed).destroy();
    assertEquals("SERVICE_DESTROYED", await(destroyed, "CLOSED", 0).getString("reason"));
  }

  @Test public void openRefusals() throws Exception {
    Activity activity = visibleActivity();
    String token = TeacherRecordingService.newToken();
    assertEquals("INVALID_TOKEN", code(TeacherRecordingService.open(activity, null)));
    assertEquals("INVALID_TOKEN", code(TeacherRecordingService.open(activity, "not-a-token")));

    Activity finished = visibleActivity();
    finished.finish();
    assertEquals("ACTIVITY_NOT_VISIBLE", code(TeacherRecordingService.open(finished, token)));

    // The permission is denied on the still visible activity, so only the permission check can
    // fail here.
    shadowOf(RecordingHarness.app()).denyPermissions(Manifest.permission.RECORD_AUDIO);
    assertEquals("MIC_PERMISSION_DENIED", code(TeacherRecordingService.open(activity, token)));

    // visibleActivity() grants the permission again before this open.
    String live = open(visibleActivity());
    // Reopening a live token answers ok with PENDING, while a different token is refused with ok
    // false and RECORDER_BUSY.
    JSONObject again = new JSONObject(TeacherRecordingService.open(activity, live));
    assertTrue(again.getBoolean("ok"));
    assertEquals("PENDING", again.getString("code"));
    JSONObject busy = new JSONObject(TeacherRecordingService.open(activity, token));
    assertFalse(busy.getBoolean("ok"));
    assertEquals("RECORDER_BUSY", busy.getString("code"));
  }

  @Test public void timeoutsCloseTheSession() throws Exception {
    Activity activity = visibleActivity();
    String neverStarted = open(activity);
    // Four seconds without a service start passes the foreground-start timeout; the reason and the
    // ERROR event are already there without any await.
    ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
    assertEquals("FOREGROUND_READY_TIMEOUT", poll(neverStarted).getString("reason"));
    assertEquals("FOREGROUND_READY_TIMEOUT", events(neverStarted, "ERROR").get(0).getString("code"));

    // This open succeeds, so the timed-out session no longer blocks new ones.
    String idle = open(activity);
    startService(idle);
    // Twenty seconds in READY with no record() passes the ready timeout.
    ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
    assertEquals("READY_TIMEOUT", await(idle, "CLOSED", 0).getString("reason"));
    assertEquals("TOKEN_ALREADY_USED", code(TeacherRecordingService.open(activity, idle)));
  }
}
