package com.elnerex.mobile.h5core.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The H5 container screen that HybridExtServiceImpl.startPage opens with the page's parameters.
 * Its page belongs to the hybrid part; the start only tells it apart (immersive status bar).
 */
public class H5Activity extends AppCompatActivity {
}
