/*
 * Mutable holder for two ints and a label; of sets first and second and leaves label null.
 */
package com.dalsanix.brothergamemanager.model;

/**
 * 有两个整数的简单持有者
 */
public class IntPairHolder {
    public int first;
    public int second;
    public String label;
    
    public static IntPairHolder of(int first, int second) {
	IntPairHolder s= new IntPairHolder();
	s.first = first;
	s.second = second;
	return s;
    }
}
