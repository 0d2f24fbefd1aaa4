// Stand-in for Google Play services reCAPTCHA (com.google.android.gms:play-services-recaptcha,
// not served): Recaptcha.getClient, the entry point of the client.
package com.google.android.gms.recaptcha;

import android.app.Activity;
import android.content.Context;

public final class Recaptcha {
    private Recaptcha() {}

    public static RecaptchaClient getClient(Activity activity) {
        return new RecaptchaClient(activity);
    }

    public static RecaptchaClient getClient(Context context) {
        return new RecaptchaClient(context);
    }
}
