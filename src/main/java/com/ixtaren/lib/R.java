package com.ixtaren.lib;

public final class R {
}
