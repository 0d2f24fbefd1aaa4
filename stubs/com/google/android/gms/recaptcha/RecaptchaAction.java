// Stand-in for Google Play services reCAPTCHA (com.google.android.gms:play-services-recaptcha,
// not served): the action a token is asked for.
package com.google.android.gms.recaptcha;

public class RecaptchaAction {
    private final String action;

    public RecaptchaAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
