package com.welrerio;

public final class R {
    private R() {}

    public static final class string {
        public static int klaviyo_sdk_version_override = 2131951842;
        public static int klaviyo_sdk_name_override = 2131951841;

        private string() {}
    }
}
