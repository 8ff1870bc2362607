package com.ixtaren.notification;

public final class R {
}
