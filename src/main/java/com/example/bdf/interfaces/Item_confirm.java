/*
 * Callback that receives one action string from the code that invokes it.
 */
package com.example.bdf.interfaces;

/**
 * 列表项回调
 */
public interface Item_confirm {
	void doback(String action);
}
