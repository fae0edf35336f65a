/*
 * Launch entry that behaves exactly like SplashActivity and adds nothing to its onCreate.
 */
package com.platform.cartoon;

import android.os.Bundle;

public class MainActlvity extends SplashActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
