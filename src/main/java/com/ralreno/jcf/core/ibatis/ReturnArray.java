package com.ralreno.jcf.core.ibatis;

/**
 * <p>
 * Title: ReturnArray 
 * </p>
 * <p>
 * Description: 数组类的返回类，用于返回ibatis数组或JavaArray
 * </p>
 */
public class ReturnArray {

	/**
	 * <p>
	 * Title: ReturnArray 
	 * </p>
	 * <p>
	 * Description: 数组类的返回类，用于返回ibatis数组或JavaArray
	 * </p>
	 */
	public void ReturnArray() {
	}
}
