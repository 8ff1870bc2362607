package com.ixtaren.common.app.support;

/**
 * A view model whose state lives in observable properties; a screen that is recreated calls
 * notifyObservables so its new observers get every current value again.
 */
public abstract class ObservableViewModel {

    public abstract ObservableProperty[] getObservables();

    public void notifyObservables() {
        for (ObservableProperty property : getObservables()) {
            property.notifyChanged();
        }
    }

    public void refresh() {
        notifyObservables();
    }
}
