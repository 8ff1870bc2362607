/*
 * Captures the parameterized type Group<FacePile> so Gson writes face-pile snippet payloads with
 * their element type, not an erased raw Group.
 */
package com.ixtaren.lib.adapters;

import com.ixtaren.lib.types.FacePile;
import com.ixtaren.lib.types.Group;
import com.google.gson.reflect.TypeToken;

class FacePileWriteTypeToken extends TypeToken<Group<FacePile>> {
    final SnippetDetailTypeAdapter adapter;

    FacePileWriteTypeToken(SnippetDetailTypeAdapter adapter) {
        this.adapter = adapter;
    }
}
