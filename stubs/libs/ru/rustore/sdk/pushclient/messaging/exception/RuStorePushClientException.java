package ru.rustore.sdk.pushclient.messaging.exception;

/**
 * Stand-in for the RuStore push SDK's RuStorePushClientException (ru.rustore.sdk:pushclient is not
 * served): an error the push client reports to the messaging service.
 */
public class RuStorePushClientException extends RuntimeException {
    public RuStorePushClientException(String message) {
        super(message);
    }

    @Override
    public String toString() {
        return "RuStorePushClientException(" + getMessage() + ")";
    }
}
