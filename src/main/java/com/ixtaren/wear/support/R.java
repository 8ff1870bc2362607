package com.ixtaren.wear.support;

public final class R {
}
