package com.ralsadex.mhs.phone;

import android.content.Context;

/**
 * Resolves display strings; the overloads add an optional resource id and up to three int
 * selectors used to choose the value.
 */
public interface StringResolver
{

	/**
	 * 解析字符串
	 * @param context  上下文
	 */
	public String getString(Context context);
	
	/**
	 * 通过资源ID解析字符串
	 * @param context  上下文
	 * @param id  资源ID
	 */
	public String getString(Context context,int id);
	
	/**
	 * 通过资源ID解析字符串
	 * @param context 上下文
	 * @param id  资源ID
	 * @param selector  选值器
	 */
	public String getString(Context context,int id,int selector);
	
    /**
     * 通过资源ID解析字符串
     * @param context  上下文
     * @param id  资源ID
     * @param selector1  选值器1
     * @param selector2  选值器2
     */
	public String getString(Context context,int id,int selector1,int selector2);
	
	/**
     * 通过资源ID解析字符串
     * @param context  上下文
     * @param id  资源ID
     * @param selector1  选值器1
     * @param selector2  选值器2
     * @param selector3  选值器3
     */
	public String getString(Context context,int id,int selector1,int selector2,int selector3);
}
