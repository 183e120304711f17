package com.ralreno.example.inter;

import com.ralreno.jcfx.dt.in.InDTO;
import com.ralreno.jcfx.dt.out.OutDTO;

/**
 * DTO style example: registered by the scan of com.ralreno.**.inter, Spring bean "orderQrySvc".
 */
public interface IOrderQry {

	OutDTO query(InDTO in);

	OutDTO cancel(InDTO in);
}
