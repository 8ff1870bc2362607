/*
 * Stand-in for com.firebase:firebase-jobdispatcher (not served): only what the app's job services
 * use. A job here is a started service; its tag is the service's class name.
 */
package com.firebase.jobdispatcher;

public class JobParameters {
    private final String tag;

    public JobParameters(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
