/*
 * Holds one f_2 object for the whole process, created with the application and a callback whose
 * b() returns the string decoded from the embedded Base64 text. Activities reach it through
 * from(activity) and getBilling, as ShopActivity does when it builds its billing manager.
 */
package com.bellarex.shockpad.application;

import android.app.Activity;
import android.app.Application;

import codec.Base64Decoder;

import y5.f_2;

public class ShockPadApplication extends Application {
    private final f_2 billing = new f_2(this, new f_2.j_2() {
        @Override
        public String b() {
            return new String(Base64Decoder.decode("TUlJQklqQU5CZ2txaGtpRzl3MEJBUUVGQUFPQ0FROEFNSUlCQ2dLQ0FRRUFoVTRKY0hDYXpGNjFv\naTJXdjZTZXhOV1QycVBDaC9EdTlQdDBpbTZSVVhsMDArZndoYnZuRkZwVEh6OG1DdmpCWlM5cCs4\nRytIWkFnRE9Ka3ZGYmE2RzFydTVGTEo1a2JKM2N5T2Jvd3RxcnVnbXVxVmlaQ1dPWVprZHJyc2Iw\nTlhOZXdJUzNSZlEzUHBLYlMrem5RL2I0M1BWU0d6dDNQdXFpSTFnN0tZVFh2eTdnUzNUSFRBVW5h\nNTZHaGhiMkIyM1ZJSGdka1lvb2lWL3NDL2Ztb2JlZjQvNWZBcG12WTBnZ2NpbDFUb0tidWV4ZUNM\nTWd4Y2V4Rm5rVU9yRjlvVm5sQUY4SHl1SnI1M1d6UkE2c3hDVVhJb0x4bG9KSWduVFNWb05tN2lw\nOFdBbEhVTVVHcGhLTFB1ektGVWhaL01JelcvaGFBY0pvWDFEZ3hrWGVZcFFJREFRQUI=\n"
                    .getBytes()));
        }
    });

    public static ShockPadApplication from(Activity activity) {
        // The cast throws ClassCastException unless this class is the app's registered
        // Application.
        return (ShockPadApplication) activity.getApplication();
    }

    public f_2 getBilling() {
        return billing;
    }
}
