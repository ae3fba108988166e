/*
 * Covers the segment side of a session: record() option checks and refusals, a segment ending at
 * its duration limit in an MP3 temp file, the keepLease pause in WAITING, what closes a WAITING or
 * RECORDING session, and exportSegment() through MediaStore. readySession() takes a fresh session
 * to READY. recordSegment() waits first with the clock held still and then with it moving, and
 * hands back the STOP event.
 */
package cn.velvonor.recording;

import static cn.velvonor.recording.RecordingHarness.await;
import static cn.velvonor.recording.RecordingHarness.code;
import static cn.velvonor.recording.RecordingHarness.events;
import static cn.velvonor.recording.RecordingHarness.open;
import static cn.velvonor.recording.RecordingHarness.startService;
import static cn.velvonor.recording.RecordingHarness.visibleActivity;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

/** Recording segments into MP3 files, the session's lease between them, and their export. */
@RunWith(RobolectricTestRunner.class)
public class SegmentTest {
  @After public void endSessions() throws Exception { RecordingHarness.endAll(); }

  private static String readySession(Activity activity) throws Exception {
    String token = open(activity);
    startService(token);
    return token;
  }

  /** Records one segment to its limit and returns its STOP event. */
  private static JSONObject recordSegment(String token, boolean keepLease, String stateAfter) throws Exception {
    // 16000 Hz for 1000 ms, the shortest duration these tests use, keeps each segment to about ten
    // 100 ms clock steps.
    assertEquals("PENDING", code(TeacherRecordingService.record(token, 16000, 1000, keepLease)));
    // Waiting with a zero step holds the clock, so none of the segment's 1000 ms passes before
    // capture has started.
    await(token, "RECORDING", 0);
    await(token, stateAfter, 100);
    List<JSONObject> stops = events(token, "STOP");
    // With keepLease a session gathers one STOP event per segment; the newest belongs to the
    // segment just recorded.
    return stops.get(stops.size() - 1);
  }

  @Test public void recordsOneSegmentToItsLimitAsMp3() throws Exception {
    String token = readySession(visibleActivity());
    JSONObject stop = recordSegment(token, false, "CLOSED");
    assertEquals(1, events(token, "START").size());
    assertEquals("SEGMENT_LIMIT", stop.getString("reason"));
    assertEquals("mp3", stop.getString("format"));
    assertTrue(stop.getBoolean("terminal"));
    byte[] mp3 = Files.readAllBytes(new File(stop.getString("tempFilePath")).toPath());
    assertTrue(mp3.length > 0);
    assertEquals(stop.getLong("bytes"), mp3.length);
    // An MP3 file begins either with an ID3 tag or with a frame header. The header's sync is
    // eleven set bits: all of byte 0 and the top three bits of byte 1, hence the 0xE0 mask.
    boolean id3 = mp3[0] == 'I' && mp3[1] == 'D' && mp3[2] == '3';
    boolean frameSync = (mp3[0] & 0xFF) == 0xFF && (mp3[1] & 0xE0) == 0xE0;
    assertTrue(id3 || frameSync);
    assertEquals("SEGMENT_LIMIT", RecordingHarness.poll(token).getString("reason"));
  }

  @Test public void keepLeaseWaitsForTheNextSegment() throws Exception {
    String token = readySession(visibleActivity());
    // keepLease true leaves the session WAITING after the limit, with a non-terminal STOP, so the
    // second record() reuses the same token and numbers its segment 2.
    JSONObject first = recordSegment(token, true, "WAITING");
    assertFalse(first.getBoolean("terminal"));
    JSONObject second = recordSegment(token, false, "CLOSED");
    assertEquals(1, first.getLong("segmentId"));
    assertEquals(2, second.getLong("segmentId"));
    assertTrue(second.getBoolean("terminal"));
  }

  @Test public void waitingSessionClosesAfterContinuationTimeout() throws Exception {
    String token = readySession(visibleActivity());
    recordSegment(token, true, "WAITING");
    // Twenty seconds in WAITING with no record() is past the continuation timeout.
    ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
    assertEquals("CONTINUATION_TIMEOUT", await(token, "CLOSED", 0).getString("reason"));
  }

  @Test public void recordRefusals() throws Exception {
    Activity activity = visibleActivity();
    String token = open(activity);
    // The session is opened but never started, so the option checks are seen to come first. 8000
    // Hz, 999 ms and 600001 ms are each refused, while 44100 Hz with 1000 ms gets through to
    // SERVICE_NOT_READY.
    assertEquals("INVALID_RECORDING_OPTIONS", code(TeacherRecordingService.record(token, 8000, 1000, false)));
    assertEquals("INVALID_RECORDING_OPTIONS", code(TeacherRecordingService.record(token, 44100, 999, false)));
    assertEquals("INVALID_RECORDING_OPTIONS", code(TeacherRecordingService.record(token, 44100, 600_001, false)));
    assertEquals("SERVICE_NOT_READY", code(TeacherRecordingService.record(token, 44100, 1000, false)));
    // A token that was never opened answers SESSION_CLOSED here, where poll() answers
    // UNKNOWN_SESSION for the same case.
    assertEquals("SESSION_CLOSED", code(TeacherRecordingService.record(TeacherRecordingService.newToken(), 16000, 1000, false)));
    TeacherRecordingService.stop(token);
    await(token, "CLOSED", 0);
    assertEquals("SESSION_CLOSED", code(TeacherRecordingService.record(token, 16000, 1000, false)));
  }

  @Test public void microphonePermissionWithdrawnWhileRecording() throws Exception {
    String token = readySession(visibleActivity());
    // With the clock held still by zero steps, a 60 second segment cannot reach its limit, so only
    // the withdrawn permission can end it.
    TeacherRecordingService.record(token, 44100, 60_000, false);
    await(token, "RECORDING", 0);
    shadowOf(RecordingHarness.app()).denyPermissions(Manifest.permission.RECORD_AUDIO);
    assertEquals("MIC_PERMISSION_DENIED", await(token, "CLOSED", 0).getString("reason"));
    assertEquals("MIC_PERMISSION_DENIED", events(token, "STOP").get(0).getString("error"));
  }

  @Test public void exportCopiesTheSegmentIntoDownloads() throws Exception {
    Activity activity = visibleActivity();
    String token = readySession(activity);
    JSONObject stop = recordSegment(token, false, "CLOSED");
    ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
    // With no provider, the resolver answers the first insert with id 1.
    Uri uri = ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, 1);
    ByteArrayOutputStream written = new ByteArrayOutputStream();
    // Bytes the export writes to that uri land in this stream.
    resolver.registerOutputStream(uri, written);

    JSONObject export = new JSONObject(TeacherRecordingService.exportSegment(activity, token, 1));
    assertTrue(export.getBoolean("ok"));
    assertArrayEquals(Files.readAllBytes(new File(stop.getString("tempFilePath")).toPath()), written.toByteArray());
    // The row is inserted with IS_PENDING 1 and then updated on the same uri to 0, the MediaStore
    // pattern that keeps a file hidden from other apps until it is marked complete.
    assertEquals(1, (int) resolver.getInsertStatements().get(0).getContentValues()
        .getAsInteger(MediaStore.MediaColumns.IS_PENDING));
    assertEquals(uri, resolver.getUpdateStatements().get(0).getUri());
    assertEquals(0, (int) resolver.getUpdateStatements().get(0).getContentValues()
        .getAsInteger(MediaStore.MediaColumns.IS_PENDING));

    // Only segment 1 was recorded, so id 2 is refused.
    assertEquals("SEGMENT_NOT_AVAILABLE", code(TeacherRecordingService.exportSegment(activity, token, 2)));
  }
}
