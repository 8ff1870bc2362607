package com.ixtaren.common.app.support;

/**
 * The state a fragment keeps of itself across its views; the location picker keeps none beyond
 * its view model.
 */
public class FragmentState {
}
