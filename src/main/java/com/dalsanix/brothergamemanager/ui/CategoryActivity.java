/*
 * Screen that hosts a category search fragment built from the "extra_cpy" intent extra, under a
 * header titled from EXTRA_TITLE. A counter button shows the current download count and is
 * refreshed on each resume.
 */
package com.dalsanix.brothergamemanager.ui;

import android.os.Bundle;

import com.dalsanix.brothergamemanager.download.DownloadManager;
import com.dalsanix.brothergamemanager.ui.fragments.CategorySearchFragment;
import com.dalsanix.brothergamemanager.ui.widget.CounterButton;
import com.dalsanix.brothergamemanager.ui.widget.GeneralHeaderLayout;
import com.dalsanix.brotherhousekeep.R;

public class CategoryActivity extends BaseActivity {

    public static final String EXTRA_TITLE = "extra_title";
    private CounterButton mDownloadManagerBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_activity);
        mDownloadManagerBtn = (CounterButton) findViewById(R.id.btn_download_manage);

        // After recreation the fragment manager restores the tagged fragment, so adding it only
        // when it is absent keeps a single search fragment in the container.
        if(getSupportFragmentManager().findFragmentByTag("CategorySearchFragment") == null){
            String categoryId = getIntent().getStringExtra("extra_cpy");
            getSupportFragmentManager().beginTransaction().add(R.id.search_container, CategorySearchFragment.newInstance(categoryId), "CategorySearchFragment").commit();
        }

        GeneralHeaderLayout headerLayout = (GeneralHeaderLayout) findViewById(R.id.header_root);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        headerLayout.setTitle("   " + title);
    }

    /**
     * Reads the count again from the shared DownloadManager instance, so the badge matches
     * downloads started or removed while another screen was showing.
     */
    public void updateDownloadNum(){
        mDownloadManagerBtn.setNum(DownloadManager.getInstance().getDownloadCount());
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateDownloadNum();
    }
}
