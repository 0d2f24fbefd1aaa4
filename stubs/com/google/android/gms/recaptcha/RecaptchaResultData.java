// Stand-in for Google Play services reCAPTCHA (com.google.android.gms:play-services-recaptcha,
// not served): the answer of execute, holding the token.
package com.google.android.gms.recaptcha;

public class RecaptchaResultData {
    private final String tokenResult;

    public RecaptchaResultData(String tokenResult) {
        this.tokenResult = tokenResult;
    }

    public String getTokenResult() {
        return tokenResult;
    }
}
