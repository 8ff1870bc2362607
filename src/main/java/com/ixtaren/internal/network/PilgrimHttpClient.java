package com.ixtaren.internal.network;

import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.request.ApiRequest2;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * How the SDK's background jobs reach the server: through the app's {@link ApiClient}. A call is
 * sent as soon as {@link #newCall} makes it, on the client's own thread, so a job that does not need
 * the answer can drop the call; {@link Call#execute} waits for the answer.
 */
public final class PilgrimHttpClient {
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> new Thread(r, "PilgrimHttpClient"));

    public Call newCall(ApiRequest2 request) {
        return new Call(request, executor.submit(() -> ApiClient.getInstance().<FoursquareType>execute(request)));
    }

    public static final class Call {
        private final ApiRequest2 request;
        private final Future<ApiResponse<FoursquareType>> response;

        Call(ApiRequest2 request, Future<ApiResponse<FoursquareType>> response) {
            this.request = request;
            this.response = response;
        }

        public ApiRequest2 getRequest() {
            return request;
        }

        /**
         * Waits for the answer and returns its parsed result, or null when the server sent none
         * (an error, or no connection).
         */
        public FoursquareType execute() throws InterruptedException, ExecutionException {
            ApiResponse<FoursquareType> answer = response.get();
            return answer.getError() != null ? null : answer.getResult();
        }
    }
}
