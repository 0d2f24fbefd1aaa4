/*
 * Maps a site key and a timeout in milliseconds from JSON through Gson. toString renders both
 * fields between two labels, which the static initializer decodes once using CustomerSupportInfo's
 * decoder.
 */
package com.netflix.mediaclient.service.webclient.model.leafs.game.login;

import com.google.gson.annotations.SerializedName;

public class AcquisitionRecaptchaConfiguration {
    @SerializedName("siteKey")
    public String siteKey;
    @SerializedName("timeoutMs")
    public int timeoutMs;

    static String labelStart;
    static String labelMiddle;

    /**
     * Passing true runs the non-forced path first and then assigns both labels again from the same
     * decoder calls, so either flag gives the same labels.
     */
    public static void initStrings(boolean force) {
        if (force) {
            initStrings(false);
        }
        labelMiddle = CustomerSupportInfo.xorDecode("");
        labelStart = CustomerSupportInfo.xorDecode("");
    }
    static {initStrings(false);}


    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder(labelStart);
        builder.append(siteKey);
        // The literal closing brace always ends the text, after the timeout value.
        builder.append(labelMiddle).append(timeoutMs).append('}');
        return builder.toString();
    }
}
