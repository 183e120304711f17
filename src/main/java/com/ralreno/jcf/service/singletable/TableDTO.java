/*
 * Carries one single-table request as a serializable DTO: the table name, the set entries written
 * by insert and update, the where entries that filter update, delete and select, and order-by and
 * select strings.
 */
package com.ralreno.jcf.service.singletable;

import com.ralreno.jcf.service.DTO;

import java.util.ArrayList;
import java.util.List;

public class TableDTO extends DTO {

	private static final long serialVersionUID = -8310530303067636733L;

	private String tableName;

	private String orderBy;

	private String select;

	/**
	 * Both lists start empty, so addSetColDTO and addWhereColDTO work without a setter call;
	 * passing null to setSet or setWhere makes those adds throw.
	 */
	private List<ColDTO> set = new ArrayList<ColDTO>();

	private List<ColDTO> where = new ArrayList<ColDTO>();

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public List<ColDTO> getSet() {
		return set;
	}

	public void setSet(List<ColDTO> set) {
		this.set = set;
	}

	public void addSetColDTO(ColDTO col) {
		this.set.add(col);
	}

	public List<ColDTO> getWhere() {
		return where;
	}

	public void setWhere(List<ColDTO> where) {
		this.where = where;
	}

	public void addWhereColDTO(ColDTO col) {
		this.where.add(col);
	}

	public String getSelect() {
		return select;
	}

	public void setSelect(String select) {
		this.select = select;
	}

}
