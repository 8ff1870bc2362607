/*
 * Drives a password-reset screen. setUser publishes the user and the initial send-button state,
 * and the two request methods send a reset to the user's email or, when there is none, to their
 * phone. Both request methods share buildResetCompletable, which picks the channel, posts an auth
 * event and returns a Completable that runs on the IO scheduler. Only requestPasswordReset lets it
 * update the button state: SENT or SENT_PHONE on success, ERROR on failure. setUser must run
 * first, because with no user or contact the reset completes at once and does nothing.
 */
package com.ixtaren.common.login.passwordreset;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.architecture.BaseViewModel;
import com.ixtaren.common.events.AuthEvent;
import com.ixtaren.common.events.AuthEvents;
import com.ixtaren.common.events.EventBus;
import com.ixtaren.common.util.extension.CharSequenceExtensionsKt;
import com.ixtaren.core.Logger;
import com.ixtaren.lib.types.Contact;
import com.ixtaren.lib.types.User;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.request.ApiRequest2;

import kotlin.jvm.internal.Intrinsics;

public final class PasswordResetViewModel extends BaseViewModel {
    private User user;
    private final ApiClient requestExecutor;
    private final MutableLiveData<User> userLiveData = new MutableLiveData<>();
    /**
     * Every update uses postValue, which may be called from any thread; the success update arrives
     * from the IO scheduler.
     */
    private final MutableLiveData<SendButtonState> sendButtonStateData = new MutableLiveData<>();

    public enum SendButtonState {
        UNSENT,
        SENT,
        ERROR,
        UNSENT_PHONE,
        SENT_PHONE,
        ERROR_PHONE;

        private SendButtonState() {
        }
    }

    public PasswordResetViewModel(ApiClient requestExecutor) {
        super();
        Intrinsics.checkParameterIsNotNull(requestExecutor, "requestExecutor");
        this.requestExecutor = requestExecutor;
    }

    public final void setUser(User user) {
        this.user = user;
        this.userLiveData.postValue(user);
        Contact userContact;
        String phone;
        if (user != null && (userContact = user.getContact()) != null) {
            phone = userContact.getPhone();
        } else {
            phone = null;
        }
        // A contact whose phone has text gives UNSENT_PHONE, and anything else gives UNSENT. The
        // email is not consulted here.
        this.sendButtonStateData.postValue(CharSequenceExtensionsKt.hasText(phone) ? SendButtonState.UNSENT_PHONE : SendButtonState.UNSENT);
    }

    public final void requestPasswordReset(String clientId, String clientSecret) {
        Intrinsics.checkParameterIsNotNull(clientId, "clientId");
        Intrinsics.checkParameterIsNotNull(clientSecret, "clientSecret");
        rx.Subscription completable = buildResetCompletable(clientId, clientSecret, true).subscribe((rx.functions.Action0)NoOpAction.INSTANCE, (rx.functions.Action1<Throwable>)(new rx.functions.Action1<Throwable>() {
            public final void handleError(Throwable e) {
                Logger.log(e.getMessage(), e);
                // Every failure maps to ERROR, whichever of the email or phone paths was taken.
                PasswordResetViewModel.this.sendButtonStateData.postValue(SendButtonState.ERROR);
            }

            @Override
            public void call(Throwable p) {
                handleError(p);
            }
        }));
        Intrinsics.checkExpressionValueIsNotNull(completable, "getResetEmailCompletable…ERROR)\n                })");
        // The new subscription is combined with the existing ones through plus and stored back, so
        // earlier requests stay held as well.
        setSubscriptions(plus(getSubscriptions(), completable));
    }

    public final void requestPasswordResetSilently(String clientId, String clientSecret) {
        Intrinsics.checkParameterIsNotNull(clientId, "clientId");
        Intrinsics.checkParameterIsNotNull(clientSecret, "clientSecret");
        rx.Subscription completable = buildResetCompletable(clientId, clientSecret, false).subscribe((rx.functions.Action0)NoOpCompletionAction.INSTANCE, (rx.functions.Action1)LogErrorAction.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(completable, "getResetEmailCompletable…e, it)\n                })");
        setSubscriptions(plus(getSubscriptions(), completable));
    }

    private final rx.Completable buildResetCompletable(String clientId, String clientSecret, final boolean updateState) {
        // A one-element array lets the anonymous completion callback read the state chosen by the
        // branch below, since a Java local captured by an anonymous class must be effectively
        // final.
        final SendButtonState[] sendState = new SendButtonState[1];
        ApiRequest2 checkoutRequest;
        AuthEvent authEvent;
        rx.Completable completable;
        User localUser = this.user;
        if (localUser != null) {
            final Contact userContact = localUser.getContact();
            if (userContact != null) {
                // email takes precedence over phone when both are present
                if (CharSequenceExtensionsKt.hasText(userContact.getEmail())) {
                    checkoutRequest = (ApiRequest2)new FoursquareApi.ResetPasswordRequest(clientId, clientSecret, userContact.getEmail());
                    sendState[0] = SendButtonState.SENT;
                    authEvent = (AuthEvent)new AuthEvents.EmailSent();
                } else {
                    checkoutRequest = (ApiRequest2)new FoursquareApi.PhonesForgotPasswordRequest(clientId, clientSecret, userContact.getPhone());
                    sendState[0] = SendButtonState.SENT_PHONE;
                    authEvent = (AuthEvent)new AuthEvents.PhoneSent();
                }

                // Posted while the Completable is being built, that is when a request method is
                // called. This is before the request runs and regardless of its outcome.
                EventBus.post(authEvent);
                // doOnCompleted fires only after the request succeeds. toCompletable discards the
                // response, and subscribeOn runs the request on the IO scheduler.
                completable = this.requestExecutor.submitObservable(checkoutRequest).doOnCompleted((rx.functions.Action0)(new rx.functions.Action0() {
                    @Override
                    public final void call() {
                        if (updateState) {
                            PasswordResetViewModel.this.sendButtonStateData.postValue(sendState[0]);
                        }

                    }
                })).subscribeOn(rx.schedulers.Schedulers.io()).toCompletable();
                Intrinsics.checkExpressionValueIsNotNull(completable, "requestExecutor.submitOb…         .toCompletable()");
                return completable;
            }
        }

        // Without a user or contact, no request is sent, no event is posted and no state changes;
        // subscribers see immediate completion.
        completable = rx.Completable.complete();
        Intrinsics.checkExpressionValueIsNotNull(completable, "Completable.complete()");
        return completable;
    }

    public final LiveData<SendButtonState> getSendButtonState() {
        return (LiveData)this.sendButtonStateData;
    }

    public final LiveData<User> getUserLiveData() {
        return (LiveData)this.userLiveData;
    }
}
