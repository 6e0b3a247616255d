/*
 * Minimal activity that only shows the fortestsonly layout after BaseActivity's setup.
 */
package com.cyvotia.app543198.activity;

import android.os.Bundle;

import com.cyvotia.app543198.R;

public class EmptyActivity extends BaseActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fortestsonly);
    };
}
