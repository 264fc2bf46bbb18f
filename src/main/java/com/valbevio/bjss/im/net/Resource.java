package com.valbevio.bjss.im.net;

/**
 * A result handed from the IM view models to the screens: its status, the data, and for an error
 * the error code and message. BaseActivity.parseResource dispatches on status.
 */
public class Resource<T> {
    public Status status;
    public T data;
    public int errorCode;
    private String message;

    public Resource(Status status, T data, int errorCode, String message) {
        this.status = status;
        this.data = data;
        this.errorCode = errorCode;
        this.message = message;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, 0, null);
    }

    public static <T> Resource<T> error(int code, String message, T data) {
        return new Resource<>(Status.ERROR, data, code, message);
    }

    public static <T> Resource<T> loading(T data) {
        return new Resource<>(Status.LOADING, data, 0, null);
    }

    public String getMessage() {
        return message;
    }
}
