/*
 * Hosts a single FileFragment. onCreate sets the activity layout, then replaces whatever is in the
 * ViewIds.fragment container with a new FileFragment, tagged with its simple class name, and
 * commits the transaction.
 */
package com.selterel.garvotia.module.tool.fileexplorer;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.module.tool.file.explorer.core.ResourceIds.LayoutIds;
import app.module.tool.file.explorer.core.ResourceIds.ViewIds;

public class FileActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_file_activity);

        FileFragment fragment = new FileFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(ViewIds.fragment, fragment, FileFragment.class.getSimpleName());
        transaction.commit();

    }
}
