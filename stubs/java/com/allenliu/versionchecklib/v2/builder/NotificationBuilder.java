// Stand-in for versionchecklib v2 (com.allenliu.versionchecklib.v2.builder.NotificationBuilder), not
// served by any registry: keeps the notification settings it is given (no notification is posted).
package com.allenliu.versionchecklib.v2.builder;

public class NotificationBuilder {
    private boolean isRingtone = true;
    private int icon;

    public static NotificationBuilder create() {
        return new NotificationBuilder();
    }

    public NotificationBuilder setRingtone(boolean ringtone) {
        isRingtone = ringtone;
        return this;
    }

    public NotificationBuilder setIcon(int icon) {
        this.icon = icon;
        return this;
    }
}
