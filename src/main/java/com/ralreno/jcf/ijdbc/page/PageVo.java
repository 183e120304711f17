/*
 * Holds one page of rows together with the total row count, both set only in the constructor.
 */
package com.ralreno.jcf.ijdbc.page;

import java.util.List;

/**
 * 分页查询结果：总记录数和当前页数据
 */
public class PageVo {

	private int count;

	private List list;

	public PageVo(int count, List list) {
		this.count = count;
		this.list = list;
	}

	public int getCount() {
		return count;
	}

	public List getList() {
		return list;
	}
}
