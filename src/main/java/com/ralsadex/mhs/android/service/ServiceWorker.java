/*
 * Background request runner and main-thread callback dispatcher. A service submits a
 * ServiceWorker, whose run calls doWork off the main thread and posts the returned Runnable to the
 * main looper. That Runnable is usually a ServiceResult, which finds the callback method by
 * reflection and invokes it with the result code followed by the values. The argument order agreed
 * between doWork and the callback is the only contract, and the compiler does not check it.
 */
package com.ralsadex.mhs.android.service;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * A request run off the main thread: doWork gets the constructor's arguments (args[0] is the
 * callback in the http workers) and returns the Runnable that is then run on the main thread.
 */
public abstract class ServiceWorker implements Runnable {

    private final Object[] args;

    public ServiceWorker(Object... args) {
        this.args = args;
    }

    public abstract Runnable doWork(Object[] args);

    @Override
    public void run() {
        Runnable result = doWork(args);
        // A null result means there is nothing to deliver on the main thread.
        if (result != null) {
            new Handler(Looper.getMainLooper()).post(result);
        }
    }

    /**
     * Calls the callback's method of the given interface with (code, values...): the method is
     * looked up by name and arity on the callback's own class, missing values are null (0/false
     * for primitives), and a value of the wrong type is passed as null.
     */
    public static class ServiceResult implements Runnable {

        private final Class<?> callbackClass;
        private final Object callback;
        private final int code;
        private final Object[] values;

        public ServiceResult(Class<?> callbackClass, Object callback, int code, Object... values) {
            this.callbackClass = callbackClass;
            this.callback = callback;
            this.code = code;
            // A single literal null arrives as a null array.
            this.values = values == null ? new Object[] { null } : values;
        }

        @Override
        public void run() {
            if (callback == null) {
                return;
            }
            // No callback method means the result is silently dropped.
            Method target = findMethod();
            if (target == null) {
                return;
            }
            Class<?>[] types = target.getParameterTypes();
            Object[] params = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // Slot 0 is the code, and slot i takes values[i - 1]. For example, onResult(int,
                // String, Integer) with code 200 and the single value "ok" is called as (200,
                // "ok", null).
                Object value = i == 0 ? Integer.valueOf(code) : i - 1 < values.length ? values[i - 1] : null;
                params[i] = convert(value, types[i]);
            }
            try {
                // setAccessible lets the method be called on anonymous or non-public callback
                // classes.
                target.setAccessible(true);
                target.invoke(callback, params);
            } catch (java.lang.reflect.InvocationTargetException e) {
                Throwable cause = e.getCause();
                // An exception thrown by the callback is rethrown on the main thread, unwrapped
                // when it is already unchecked.
                throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        private Method findMethod() {
            Method declared = null;
            // getMethods does not guarantee an order, so callbackClass should declare exactly one
            // abstract method.
            for (Method m : callbackClass.getMethods()) {
                if (Modifier.isAbstract(m.getModifiers())) {
                    declared = m;
                }
            }
            if (declared == null) {
                return null;
            }
            for (Class<?> c = callback.getClass(); c != null; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    // Bridge methods are skipped, and matching goes by name and parameter count
                    // only, so overloads of the same arity are ambiguous.
                    if (m.getName().equals(declared.getName()) && !m.isBridge()
                            && m.getParameterTypes().length == declared.getParameterTypes().length) {
                        return m;
                    }
                }
            }
            // The interface method itself is used when the callback implements the interface but
            // no declared match was found up the class chain.
            return callbackClass.isInstance(callback) ? declared : null;
        }

        private static Object convert(Object value, Class<?> type) {
            if (!type.isPrimitive()) {
                // null is not an instance of any type, so it stays null.
                return type.isInstance(value) ? value : null;
            }
            if (type == boolean.class) {
                return value instanceof Boolean ? value : Boolean.FALSE;
            }
            // Other values become 0. For example, a Long of 5 passed to an int gives 5, and the
            // String "5" gives 0.
            Number n = value instanceof Number ? (Number) value : Integer.valueOf(0);
            if (type == int.class) return n.intValue();
            if (type == long.class) return n.longValue();
            if (type == float.class) return n.floatValue();
            return n.doubleValue();
        }
    }
}
