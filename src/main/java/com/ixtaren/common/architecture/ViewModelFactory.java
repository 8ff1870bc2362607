package com.ixtaren.common.architecture;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ixtaren.common.user.CurrentUserProvider;
import com.ixtaren.common.util.SchedulerProvider;
import com.ixtaren.network.ApiClient;

import java.lang.reflect.Constructor;

/**
 * Makes the screens' view models: a model that takes the request executor gets the shared
 * {@link ApiClient} (and the current user and schedulers where it asks for them); a model with a no-argument constructor is simply created.
 */
public final class ViewModelFactory implements ViewModelProvider.Factory {

    private static final ViewModelFactory INSTANCE = new ViewModelFactory();

    public static ViewModelFactory getInstance() {
        return INSTANCE;
    }

    private ViewModelFactory() {
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        try {
            for (Constructor<?> constructor : modelClass.getConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                if (types.length == 1 && types[0] == ApiClient.class) {
                    return modelClass.cast(constructor.newInstance(ApiClient.getInstance()));
                }
                if (types.length == 3 && types[0] == ApiClient.class && types[1] == CurrentUserProvider.class
                        && types[2] == SchedulerProvider.class) {
                    return modelClass.cast(constructor.newInstance(ApiClient.getInstance(), new CurrentUserProvider(),
                            new SchedulerProvider()));
                }
            }
            return modelClass.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
    }
}
