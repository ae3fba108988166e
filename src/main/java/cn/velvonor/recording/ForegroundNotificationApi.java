/*
 * Static helpers that pass their arguments straight to the Notification.Builder and
 * NotificationChannel constructors and to the service's own startForeground and stopForeground
 * methods. They add no logic of their own.
 */
package cn.velvonor.recording;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;

final class ForegroundNotificationApi {
    private ForegroundNotificationApi() { }

    static Notification.Builder newBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    static NotificationChannel newChannel(String channelId, CharSequence name, int importance) {
        return new NotificationChannel(channelId, name, importance);
    }

    static void stopForeground(TeacherRecordingService service, int notificationBehavior) {
        service.stopForeground(notificationBehavior);
    }

    /**
     * Uses the three-argument startForeground overload, so serviceType reaches the platform as the
     * foreground service type unchanged.
     */
    static void startForeground(TeacherRecordingService service, int id, Notification notification, int serviceType) {
        service.startForeground(id, notification, serviceType);
    }
}
