package com.ralreno.jcfx.hsf.example.inter;

import com.ralreno.jcfx.dt.in.InDTO;
import com.ralreno.jcfx.dt.out.OutDTO;

/**
 * Example DTO-style service that a business app supplies; the hsf.autoreg scan finds it and
 * HSFServiceHelper exports it as IHsfDemoSvc.
 */
public interface IHsfDemo {

	/** greets NAME */
	OutDTO hello(InDTO in);

	/** calls the service named in SERVICE through ServiceUtil and hands back its reply */
	OutDTO relay(InDTO in);
}
