package com.dalsanix.brothergamemanager;

import com.dalsanix.brotherhousekeep.R;

/**
 * 自定义控件读取的属性数组
 */
public final class Styleables {

    public static final class styleable {
        public static final int[] UnderLineTextView = R.styleable.UnderLineTextView;
    }
}
