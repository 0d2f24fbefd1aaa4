// Stand-in for Google Play services reCAPTCHA (com.google.android.gms:play-services-recaptcha,
// not served): the handle that init returns.
package com.google.android.gms.recaptcha;

public class RecaptchaHandle {
    private final String siteKey;
    private final String clientPackageName;
    private boolean closed;

    RecaptchaHandle(String siteKey, String clientPackageName) {
        this.siteKey = siteKey;
        this.clientPackageName = clientPackageName;
    }

    public String getSiteKey() {
        return siteKey;
    }

    public String getClientPackageName() {
        return clientPackageName;
    }

    boolean isClosed() {
        return closed;
    }

    void close() {
        closed = true;
    }

    @Override
    public String toString() {
        return "RecaptchaHandle(" + siteKey + ", " + clientPackageName + ")";
    }
}
