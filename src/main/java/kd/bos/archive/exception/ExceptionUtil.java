package kd.bos.archive.exception;

import java.lang.reflect.InvocationTargetException;

public class ExceptionUtil {

    public static RuntimeException wrap(String message) {
        return new RuntimeException(message);
    }

    /** A reflective call's error gives its cause, so the callee's own error reaches the caller. */
    public static RuntimeException wrap(Throwable e) {
        Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
        return cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
    }
}
