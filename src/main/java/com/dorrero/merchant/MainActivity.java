package com.dorrero.merchant;

import android.os.Bundle;

import com.dorrero.merchant.comom.BaseActivity;

/**
 * The main screen that the splash, the guide and a tapped notification open.
 */
public class MainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
