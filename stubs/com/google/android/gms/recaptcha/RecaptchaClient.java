// Stand-in for Google Play services reCAPTCHA (com.google.android.gms:play-services-recaptcha,
// not served): the client. init opens a handle for a site key, execute answers with a token
// made of the site key and a random part, close ends the handle. No network is used.
package com.google.android.gms.recaptcha;

import android.content.Context;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

public class RecaptchaClient {
    private final Context context;

    RecaptchaClient(Context context) {
        this.context = context;
    }

    public Task<RecaptchaHandle> init(String siteKey) {
        if (siteKey == null || siteKey.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("site key missing"));
        }
        return Tasks.forResult(new RecaptchaHandle(siteKey, context.getPackageName()));
    }

    public Task<RecaptchaResultData> execute(RecaptchaHandle handle, RecaptchaAction action) {
        if (handle == null || handle.isClosed()) {
            return Tasks.forException(new IllegalStateException("handle closed"));
        }
        return Tasks.forResult(new RecaptchaResultData(handle.getSiteKey() + "." + UUID.randomUUID()));
    }

    public Task<Boolean> close(RecaptchaHandle handle) {
        boolean wasOpen = !handle.isClosed();
        handle.close();
        return Tasks.forResult(wasOpen);
    }
}
