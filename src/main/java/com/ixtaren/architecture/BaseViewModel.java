package com.ixtaren.architecture;

import androidx.lifecycle.ViewModel;

/**
 * Base of the screens' lifecycle-aware view models.
 */
public abstract class BaseViewModel extends ViewModel {
}
