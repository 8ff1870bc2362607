package com.ixtaren.common.login.passwordreset;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.k;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.architecture.BaseViewModel;
import com.ixtaren.common.events.AuthEvent;
import com.ixtaren.common.events.AuthEvents;
import com.ixtaren.common.events.EventBus;
import com.ixtaren.common.util.extension.CharSequenceExtensionsKt;
import com.ixtaren.lib.types.Contact;
import com.ixtaren.lib.types.User;
import com.ixtaren.network.ApiCall;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.util.FsLogger;

import kotlin.b.b.l;

public final class PasswordResetViewModel extends BaseViewModel {
    private User user;
    private final ApiClient requestExecutor;
    private final k<User> userLiveData = new k<>();
    private final k<SendButtonState> sendButtonStateData = new k<>();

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
        l.b(requestExecutor, "requestExecutor");
        this.requestExecutor = requestExecutor;
    }

    /**
     * The phone flavour of UNSENT is chosen whenever the contact has a non-empty phone, even if it
     * also has an email.
     */
    public final void setUser(User user) {
        this.user = user;
        this.userLiveData.a(user);
        Contact userContact;
        String phone;
        if (user != null && (userContact = user.getContact()) != null) {
            phone = userContact.getPhone();
        } else {
            phone = null;
        }
        this.sendButtonStateData.a(CharSequenceExtensionsKt.isNotNullOrEmpty(phone) ? SendButtonState.UNSENT_PHONE : SendButtonState.UNSENT);
    }

    public final void requestPasswordReset(String clientId, String clientSecret) {
        l.b(clientId, "clientId");
        l.b(clientSecret, "clientSecret");
        // The success state is set inside buildResetCompletable. Here only failures are handled,
        // and they always become ERROR, even on the phone path.
        rx.j completable = buildResetCompletable(clientId, clientSecret, true).a((rx.functions.a_2)NoOpAction.INSTANCE, (rx.functions.b)(new rx.functions.b() {
            public final void handleError(Throwable e) {
                FsLogger.log(e.getMessage(), e);
                PasswordResetViewModel.this.sendButtonStateData.a(SendButtonState.ERROR);
            }

            @Override
            public void call(Object p) {
                handleError((Throwable)p);
            }
        }));
        l.a(completable, "getResetEmailCompletable…ERROR)\n                })");
        a(a(b(), completable));
    }

    /**
     * Sends the same request but never touches the send state. Failures are only logged.
     */
    public final void requestPasswordResetSilently(String clientId, String clientSecret) {
        l.b(clientId, "clientId");
        l.b(clientSecret, "clientSecret");
        rx.j completable = buildResetCompletable(clientId, clientSecret, false).a((rx.functions.a_2)NoOpCompletionAction.INSTANCE, (rx.functions.b)LogErrorAction.INSTANCE);
        l.a(completable, "getResetEmailCompletable…e, it)\n                })");
        a(a(b(), completable));
    }

    /**
     * Returns an already completed result when there is no user or the user has no contact. No
     * request is made, no event is posted and the state stays as it was.
     */
    private final rx.a_2 buildResetCompletable(String clientId, String clientSecret, final boolean updateState) {
        // A one-element array, so the completion callback below can read the state picked in the
        // branch.
        final SendButtonState[] sendState = new SendButtonState[1];
        ApiRequest checkoutRequest;
        AuthEvent authEvent;
        rx.a_2 completable;
        User localUser = this.user;
        if (localUser != null) {
            final Contact userContact = localUser.getContact();
            if (userContact != null) {
                // email takes precedence over phone when both are present
                if (CharSequenceExtensionsKt.isNotNullOrEmpty(userContact.getEmail())) {
                    checkoutRequest = (ApiRequest)new FoursquareApi.ResetPasswordRequest(clientId, clientSecret, userContact.getEmail());
                    sendState[0] = SendButtonState.SENT;
                    authEvent = (AuthEvent)new AuthEvents.EmailSent(null, null, null, 7, null);
                } else {
                    checkoutRequest = (ApiRequest)new FoursquareApi.PhonesForgotPasswordRequest(clientId, clientSecret, userContact.getPhone());
                    sendState[0] = SendButtonState.SENT_PHONE;
                    authEvent = (AuthEvent)new AuthEvents.PhoneSent(null, null, null, 7, null);
                }

                // Posted while the request is being built, before it runs, so the event fires even
                // when the request later fails.
                EventBus.post(authEvent);
                completable = this.requestExecutor.submitObservable((ApiCall)checkoutRequest).b((rx.functions.a_2)(new rx.functions.a_2() {
                    @Override
                    public final void a() {
                        // Only the visible flow publishes SENT or SENT_PHONE. The silent flow
                        // leaves the state unchanged.
                        if (updateState) {
                            PasswordResetViewModel.this.sendButtonStateData.a(sendState[0]);
                        }

                    }
                })).b(rx.e.a_2.c()).b();
                l.a(completable, "requestExecutor.submitOb…         .toCompletable()");
                return completable;
            }
        }

        completable = rx.a_2.a();
        l.a(completable, "Completable.complete()");
        return completable;
    }

    public final LiveData<SendButtonState> getSendButtonState() {
        return (LiveData)this.sendButtonStateData;
    }

    public final LiveData<User> getUserLiveData() {
        return (LiveData)this.userLiveData;
    }
}
