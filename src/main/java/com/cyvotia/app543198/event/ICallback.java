package com.cyvotia.app543198.event;

/**
 * Each call carries the Integer result code of the load.
 */
public interface ICallback<T> extends IMessageCallback {
    public void onError(final Exception e, final Integer result);

    public void onCompleteUI(final T t, final Integer result);

    public void onCompleteImmediate(final T t, final Integer result);
}
