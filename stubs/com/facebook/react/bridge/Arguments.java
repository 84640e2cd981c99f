// A stand-in for react-android's Arguments, on the test class path only. The real createMap() builds a
// WritableNativeMap, whose JNI library is built for Android devices and can't load here; this one
// hands on to react-android's pure-Java JavaOnlyMap. It holds only the member that the code calls.
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }
}
