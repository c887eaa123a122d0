/*
 * Opens CategoryActivity for a tapped category row, passing that category's pinyin and name as
 * intent extras.
 */
package com.dalsanix.brothergamemanager.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.dalsanix.brothergamemanager.model.GameCategoryInfo;
import com.dalsanix.brothergamemanager.ui.CategoryActivity;

class CategoryItemClickListener implements View.OnClickListener {
    final CategoryFragment fragment;

    CategoryItemClickListener(CategoryFragment categoryFragment) {
        this.fragment = categoryFragment;
    }

    @Override
    public void onClick(View view) {
        // The row view's tag must hold its Integer position in the fragment's mViewModel; a
        // missing or non-Integer tag throws here.
        final int pos = ((Integer) view.getTag()).intValue();
        Intent intent = new Intent(view.getContext(), CategoryActivity.class);
        // Both extras read the same element, which must be a GameCategoryInfo or the cast fails.
        intent.putExtra("extra_cpy", ((GameCategoryInfo) fragment.mViewModel.get(pos)).pinyin);
        intent.putExtra("extra_title", ((GameCategoryInfo) fragment.mViewModel.get(pos)).name);
        fragment.startActivity(intent);
    }
}
