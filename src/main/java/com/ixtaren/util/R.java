package com.ixtaren.util;

public final class R {
}
