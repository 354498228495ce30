// Stand-in for the generated-code runtime (anywheresoftware.b4a), which no registry serves:
// builds an Android notification on a channel of the chosen importance.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

public class NotificationWrapper {
	public static final int IMPORTANCE_LOW = NotificationManager.IMPORTANCE_LOW;
	private int importance;
	private int icon;
	private Notification notification;

	public void Initialize2(int importance) {
		this.importance = importance;
	}

	/** The drawable resource with this name. */
	public void setIcon(String name) {
		Context context = BA.applicationContext;
		icon = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/** Title and text; tapping the notification opens the given activity class. */
	public void SetInfoNew(BA ba, CharSequence title, CharSequence body, Object activity) {
		Context context = BA.applicationContext;
		String channel = "importance" + importance;
		context.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(channel, "Notifications", importance));
		Intent open = new Intent(context, (Class<?>) activity);
		notification = new Notification.Builder(context, channel).setSmallIcon(icon).setContentTitle(title).setContentText(body)
				.setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.build();
	}

	public Notification getObject() {
		return notification;
	}
}
