package com.dalsanix.brothergamemanager.model;

/**
 * 不进行代码优化混淆的对象标识
 */
public interface DonotStrip {

}
