/*
 * Object-level contract behind ComManager: each operation takes a deserialized request DTO and
 * returns a TaglibRtnDTO, with code tables taking CodeNameDTO.
 */
package com.ralreno.jcf.service;

/**
 * 访问数据库公用类
 *
 */
public interface ITaglibServiceBean {

	public TaglibRtnDTO queryForList(TaglibDTO dto);

	public TaglibRtnDTO queryForPagingList(TaglibDTO dto);

	public TaglibRtnDTO queryForObject(TaglibDTO dto);

	public TaglibRtnDTO insert(TaglibDTO dto);

	public TaglibRtnDTO delete(TaglibDTO dto);

	public TaglibRtnDTO update(TaglibDTO dto);

	public TaglibRtnDTO updates(TaglibDTO dto);

	public TaglibRtnDTO getCodeData(CodeNameDTO cnd);

	public TaglibRtnDTO queryForSeq(TaglibDTO dto);

}
