/*
 * Drives one session end to end and prints each JSON answer instead of asserting anything. The
 * order is open, starting the service from the intent open() queued, record, a wait for the
 * session to close, then poll, export, stop and lastState. Every static TeacherRecordingService
 * call finds the session by the same token.
 */
package cn.velvonor.recording;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: a caller's screen opens a session, records one segment and exports it, while this
 * example also does Android's part of starting the service and letting the clock pass.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingExample {
  @Test public void recordOneSegment() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    String token = TeacherRecordingService.newToken();
    System.out.println("open: " + TeacherRecordingService.open(activity, token));
    // Runs the work open() left on the main looper before the started-service intent is read, the
    // same order the harness keeps.
    ShadowLooper.idleMainLooper();
    Intent start = shadowOf(app).getNextStartedService();
    Robolectric.buildService(TeacherRecordingService.class, start).create().startCommand(0, 1);
    System.out.println("poll: " + TeacherRecordingService.poll(token, 0));
    System.out.println("record: " + TeacherRecordingService.record(token, 16000, 1000, false));
    // Capture starts on its own thread; once it records, the clock passes the segment's duration.
    for (int i = 0; i < 200 && !TeacherRecordingService.lastState().contains("CLOSED"); i++) {
      Thread.sleep(50);
      boolean recording = TeacherRecordingService.lastState().contains("RECORDING");
      // The clock moves 100 ms a round only once RECORDING shows, so the 1000 ms segment ends
      // after about ten rounds. Before that, a zero step runs only tasks already due, and no
      // timeout comes closer.
      ShadowLooper.idleMainLooper(recording ? 100 : 0, TimeUnit.MILLISECONDS);
    }
    // The cursor is exclusive, so 1 skips the first event.
    System.out.println("poll: " + TeacherRecordingService.poll(token, 1));
    System.out.println("exportSegment: " + TeacherRecordingService.exportSegment(activity, token, 1));
    System.out.println("stop: " + TeacherRecordingService.stop(token));
    System.out.println("lastState: " + TeacherRecordingService.lastState());
  }
}
