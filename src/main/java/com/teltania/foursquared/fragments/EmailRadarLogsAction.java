/*
 * Receives the radar log text from an Rx stream and opens a chooser of email apps with that text
 * as the body.
 */
package com.teltania.foursquared.fragments;

import android.content.Intent;

import rx.functions.Action1;

/**
 * Hands the combined radar logs to an email app, through the chooser.
 */
class EmailRadarLogsAction implements Action1<String> {
    private final RadarDebugSettingsFragment fragment;

    EmailRadarLogsAction(RadarDebugSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(String body) {
        Intent send = new Intent(Intent.ACTION_SEND);
        // message/rfc822 narrows the share targets to apps that send email.
        send.setType("message/rfc822");
        send.putExtra(Intent.EXTRA_SUBJECT, "Radar logs");
        send.putExtra(Intent.EXTRA_TEXT, body);
        fragment.startActivity(Intent.createChooser(send, "Email radar logs"));
    }
}
