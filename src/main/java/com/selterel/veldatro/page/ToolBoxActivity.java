package com.selterel.veldatro.page;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The veldatro tool box screen, opened from its floating button. Its content belongs to the
 * veldatro part; the start only tells it apart (it may rotate).
 */
public class ToolBoxActivity extends AppCompatActivity {
}
