package com.ixtaren.pilgrim;

/**
 This exception is thrown when starting or stopping a trip fails.
 */
public final class PilgrimTripException extends Exception {

    /**
     Reasons for throwing the exception.
     */
    public static abstract class Reason {

        /**
         Some other reason.
         */
        public static final class Other extends Reason {
            public Other(Exception cause) {
                super("Other", cause);
            }
            public Other() {
                this(null);
            }
        }

        /**
         Location was not available.
         */
        public static final class LocationNotAvailable extends Reason {
            public LocationNotAvailable(Exception cause) {
                super("Location not available", cause);
            }
        }

        /**
         Failed to start trip because the application didn't have permission to track location.
         */
        public static final class PreciseLocationPermissionDenied extends Reason {
            /**
             * The permission, network, already-active and not-active reasons carry no cause, so
             * each exists only as one shared instance. Other and LocationNotAvailable are built
             * fresh for each failure, so test a reason's kind with instanceof.
             */
            public static final Reason.PreciseLocationPermissionDenied INSTANCE = new PreciseLocationPermissionDenied();
            private PreciseLocationPermissionDenied() {
                super("Must have permission ACCESS_FINE_LOCATION", null);
            }
        }

        /**
         A network error occurred.
         */
        public static final class NetworkError extends Reason {
            public static final Reason.NetworkError INSTANCE = new NetworkError();
            private NetworkError() {
                super("Network Error", null);
            }
        }

        /**
         Failed to start trip because a trip was already in progress.
         */
        public static final class TripAlreadyActive extends Reason {
            public static final Reason.TripAlreadyActive INSTANCE = new TripAlreadyActive();
            private TripAlreadyActive() {
                super("Trip already active", null);
            }
        }

        /**
         Failed to end trip because no trip was active.
         */
        public static final class TripNotActive extends Reason {
            public static final Reason.TripNotActive INSTANCE = new TripNotActive();
            private TripNotActive() {
                super("Trip not active", null);
            }
        }

        public final String getMessage() {
            return message;
        }
        public final Exception getCause() {
            return cause;
        }

        /**
         * Reason's constructor is private, so only the nested classes can extend it. The set of
         * reasons is therefore closed.
         */
        private Reason(String message, Exception cause) {
            this.message = message;
            this.cause = cause;
        }

        private final String message;
        private final Exception cause;
    }

    /**
     * The message and cause are taken from the reason when the exception is built. Exception's own
     * detail message is never set, which is why getMessage is overridden. A null reason throws
     * here.
     */
    public PilgrimTripException(Reason reason) {
        this.reason = reason;
        this.cause = reason.getCause();
        this.message = reason.getMessage();
    }

    @Override
    public String getMessage() {
        return message;
    }
    public final Reason getReason() {
        return reason;
    }
    /**
     * Returns the reason's cause. It is null for the shared reasons and for Other() built without
     * arguments.
     */
    @Override
    public Exception getCause() {
        return cause;
    }

    private final Reason reason;
    private final Exception cause;
    private final String message;
}
