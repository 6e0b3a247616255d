package com.cyvotia.app543198.event;

/**
 * Requests carry an Integer id, so one callback can tell apart the results of several requests.
 */
public interface ICallback<T> extends IMessageCallback {
    public void onError(final Exception e, final Integer requestId);

    public void onCompleteUI(final T t, final Integer requestId);

    public void onCompleteImmediate(final T t, final Integer requestId);
}
