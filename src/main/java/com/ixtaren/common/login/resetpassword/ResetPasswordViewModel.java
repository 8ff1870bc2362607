package com.ixtaren.common.login.resetpassword;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.architecture.BaseViewModel;
import com.ixtaren.core.Logger;
import com.ixtaren.lib.types.ChangePasswordResponse;
import com.ixtaren.lib.types.Settings;
import com.ixtaren.lib.types.SettingsResponse;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.UserResponse;
import com.ixtaren.lib.types.multi.TwoResponses;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiResponse;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Sets a new password with the token and uid of a reset link, then fetches the user and settings
 * with the access token the change returns, so the screen can sign the user in.
 */
public final class ResetPasswordViewModel extends BaseViewModel {
    private final ApiClient requestExecutor;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    private String token;
    private String uid;

    private final MutableLiveData<Boolean> mismatchEvent = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final MutableLiveData<Boolean> failureEvent = new MutableLiveData<>();
    private final MutableLiveData<ResetPasswordResult> resultLiveData = new MutableLiveData<>();

    public ResetPasswordViewModel(ApiClient requestExecutor) {
        this.requestExecutor = requestExecutor;
    }

    /**
     * The token and uid from the reset link; both go with the change request.
     */
    public void setCredentials(String token, String uid) {
        this.token = token;
        this.uid = uid;
    }

    /**
     * A password that is empty or differs from its confirmation only raises the mismatch event.
     * Otherwise the change is sent; the two flags go with the settings request that follows.
     */
    public void resetPassword(String clientId, String clientSecret, String password, String passwordConfirmation,
                              final boolean firstFlag, final boolean secondFlag) {
        if (password.length() == 0 || !password.equals(passwordConfirmation)) {
            mismatchEvent.postValue(true);
            return;
        }

        FoursquareApi.ChangePasswordRequest request =
                new FoursquareApi.ChangePasswordRequest(clientId, clientSecret, uid, token, password);
        subscriptions.add(requestExecutor.<ChangePasswordResponse>submitObservable(request)
                .flatMap(result -> fetchUserAndSettings(result, firstFlag, secondFlag))
                .doOnSubscribe(() -> loading.postValue(true))
                .doOnTerminate(() -> loading.postValue(false))
                .subscribeOn(Schedulers.io())
                .subscribe(this::onUserAndSettings, e -> {
                    Logger.log(e.getMessage(), e);
                    failureEvent.postValue(true);
                }));
    }

    /**
     * The settings request runs with the access token the change returned, since the user is not
     * signed in yet.
     */
    private Observable<ApiResponse<TwoResponses<UserResponse, SettingsResponse>>> fetchUserAndSettings(
            ApiResponse<ChangePasswordResponse> result, boolean firstFlag, boolean secondFlag) {
        ChangePasswordResponse response = result.getResult();
        token = response != null ? response.getAccess_token() : null;
        FoursquareApi.MultiUserSettingsRequest settingsRequest =
                new FoursquareApi.MultiUserSettingsRequest(null, null, firstFlag, secondFlag);
        settingsRequest.setToken(token);
        return requestExecutor.submitObservable(settingsRequest);
    }

    private void onUserAndSettings(ApiResponse<TwoResponses<UserResponse, SettingsResponse>> result) {
        TwoResponses<UserResponse, SettingsResponse> responses = result.getResult();
        // No token means the change itself failed; the screen is told instead of left waiting.
        if (responses == null || token == null) {
            failureEvent.postValue(true);
            return;
        }
        UserResponse userResponse = responses.getResponse1() != null ? responses.getResponse1().getResult() : null;
        SettingsResponse settingsResponse = responses.getResponse2() != null ? responses.getResponse2().getResult() : null;
        resultLiveData.postValue(new ResetPasswordResult(token,
                userResponse != null ? userResponse.getUser() : null,
                settingsResponse != null ? settingsResponse.getSettings() : null));
    }

    @Override
    protected void onCleared() {
        subscriptions.clear();
    }

    public LiveData<Boolean> getMismatchEvent() {
        return mismatchEvent;
    }

    public LiveData<Boolean> getFailureEvent() {
        return failureEvent;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<ResetPasswordResult> getResultLiveData() {
        return resultLiveData;
    }

    /**
     * The new session: the access token with the user and settings fetched with it.
     */
    public static final class ResetPasswordResult {
        private final String token;
        private final User user;
        private final Settings settings;

        public ResetPasswordResult(String token, User user, Settings settings) {
            this.token = token;
            this.user = user;
            this.settings = settings;
        }

        public String getToken() {
            return token;
        }

        public User getUser() {
            return user;
        }

        public Settings getSettings() {
            return settings;
        }
    }
}
