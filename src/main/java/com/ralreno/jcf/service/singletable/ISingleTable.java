/*
 * Declares single-table insert, update and delete, each returning a status DTO, and select,
 * returning a SelectDTO, all driven by a TableDTO.
 */
package com.ralreno.jcf.service.singletable;

import com.ralreno.jcf.service.DTO;

public interface ISingleTable {

	public abstract DTO insert(TableDTO table);

	public abstract DTO update(TableDTO table);

	public abstract DTO delete(TableDTO table);

	public abstract SelectDTO select(TableDTO table);

}
