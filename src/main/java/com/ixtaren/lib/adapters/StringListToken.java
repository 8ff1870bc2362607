/*
 * A named TypeToken subclass that keeps the generic type List<String> available at runtime despite
 * erasure.
 */
package com.ixtaren.lib.adapters;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class StringListToken extends TypeToken<List<String>> {
}
