/*
 * Runs MBeanCheck.check against the field descriptions that ParamUtils.procDto builds from
 * CheckInDTO's @ParamDesc annotations. The message holds a described NAME set to JSON null and an
 * ITEMS list whose element has a described CODE and an undescribed X.
 */
package com.ralreno.jcfx.dt.support;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.ralreno.jcfx.anno.ConsType;
import com.ralreno.jcfx.anno.ParamDesc;
import com.ralreno.jcfx.anno.support.ParamUtils;
import com.ralreno.jcfx.dt.MBean;
import com.ralreno.jcfx.dt.in.InDTO;

import java.util.List;

import org.junit.Test;

/**
 * The HSF parameter check blanks what the DTO does not describe, inside list elements too, and
 * lets JSON nulls through.
 */
public class MBeanCheckTest {

	public static class Item {
		@ParamDesc(path = "CODE", cons = ConsType.CT001, len = "8", desc = "code", memo = "")
		private String code;
	}

	public static class CheckInDTO extends InDTO {
		private static final long serialVersionUID = 1L;
		@ParamDesc(path = "ROOT.BODY.NAME", cons = ConsType.QUES, len = "32", desc = "name", memo = "")
		private String name;
		@ParamDesc(path = "ROOT.BODY.ITEMS", cons = ConsType.STAR, len = "", desc = "items", memo = "")
		private List<Item> items;

		public void decode(MBean mbean) {
		}
	}

	@Test
	public void blanksUndescribedListFieldsAndKeepsNulls() {
		MBean mb = new MBean("{\"ROOT\":{\"HEADER\":{},\"BODY\":{\"NAME\":null,\"ITEMS\":[{\"CODE\":\"a\",\"X\":\"junk\"}]}}}");
		MBeanCheck.check(mb, ParamUtils.procDto(CheckInDTO.class));
		// NAME stays null, CODE keeps "a", and X keeps its key but becomes an empty string;
		// WriteMapNullValue is needed for the null NAME to appear in the JSON at all.
		assertEquals("{\"NAME\":null,\"ITEMS\":[{\"CODE\":\"a\",\"X\":\"\"}]}",
				JSON.toJSONString(mb.getBody(), SerializerFeature.WriteMapNullValue));
	}
}
