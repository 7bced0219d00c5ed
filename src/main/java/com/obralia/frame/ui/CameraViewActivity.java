package com.obralia.frame.ui;

import com.obralia.frame.BaseActivity;

/**
 * Takes a photo and hands it back to be sent.
 */
public class CameraViewActivity extends BaseActivity {
}
