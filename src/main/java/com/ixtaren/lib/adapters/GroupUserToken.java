/*
 * A named TypeToken subclass that keeps the generic type Group<User> available at runtime despite
 * erasure.
 */
package com.ixtaren.lib.adapters;

import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.User;
import com.google.gson.reflect.TypeToken;

final class GroupUserToken extends TypeToken<Group<User>> {
}
