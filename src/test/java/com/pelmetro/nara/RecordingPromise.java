/*
 * Each reject overload forwards to the four-argument reject, so code is the only rejection detail
 * kept, and message, throwable and userInfo are dropped.
 */
package com.pelmetro.nara;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

// Keeps what a @ReactMethod hands back to JavaScript: the value it resolves, or the code it rejects with.
class RecordingPromise implements Promise {
    /**
     * Set by both resolve and reject, so a resolve(null) can be told apart from a promise never
     * settled.
     */
    boolean settled;
    Object value;
    /**
     * Stays null after a resolve, which toString relies on to choose its wording.
     */
    String code;

    @Override
    public void resolve(Object value) {
        this.settled = true;
        this.value = value;
    }

    @Override
    public void reject(String code, String message, Throwable throwable, WritableMap userInfo) {
        this.settled = true;
        this.code = code;
    }

    @Override
    public void reject(String code, String message) {
        this.reject(code, message, null, null);
    }

    @Override
    public void reject(String code, Throwable throwable) {
        this.reject(code, null, throwable, null);
    }

    @Override
    public void reject(String code, String message, Throwable throwable) {
        this.reject(code, message, throwable, null);
    }

    @Override
    public void reject(Throwable throwable) {
        this.reject(null, null, throwable, null);
    }

    @Override
    public void reject(Throwable throwable, WritableMap userInfo) {
        this.reject(null, null, throwable, userInfo);
    }

    @Override
    public void reject(String code, WritableMap userInfo) {
        this.reject(code, null, null, userInfo);
    }

    @Override
    public void reject(String code, Throwable throwable, WritableMap userInfo) {
        this.reject(code, null, throwable, userInfo);
    }

    @Override
    public void reject(String code, String message, WritableMap userInfo) {
        this.reject(code, message, null, userInfo);
    }

    @Override
    public void reject(String message) {
        this.reject(null, message, null, null);
    }

    @Override
    public String toString() {
        // A set code wins, giving for example rejected notFound; otherwise the value is shown, as
        // in resolved Camera.
        return this.code != null ? "rejected " + this.code : "resolved " + this.value;
    }
}
