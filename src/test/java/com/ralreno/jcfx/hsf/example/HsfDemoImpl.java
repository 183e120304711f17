/*
 * Serves the two example methods. @ParamTypes maps each method name to its in and out DTO classes,
 * which is why each method can cast its argument to HsfDemoInDTO. hello puts the name of the
 * serving thread into its reply, and relay forwards the MBean to the named service and wraps that
 * reply's text.
 */
package com.ralreno.jcfx.hsf.example;

import com.ralreno.jcfx.anno.ParamType;
import com.ralreno.jcfx.anno.ParamTypes;
import com.ralreno.jcfx.dt.in.InDTO;
import com.ralreno.jcfx.dt.out.OutDTO;
import com.ralreno.jcfx.hsf.example.inter.IHsfDemo;
import com.ralreno.jcfx.service.client.ServiceUtil;

@ParamTypes({ @ParamType(m = "hello", c = HsfDemoInDTO.class, oc = HsfDemoOutDTO.class),
		@ParamType(m = "relay", c = HsfDemoInDTO.class, oc = HsfDemoOutDTO.class) })
public class HsfDemoImpl implements IHsfDemo {

	public OutDTO hello(InDTO in) {
		return new HsfDemoOutDTO("hello " + ((HsfDemoInDTO) in).getName() + " from " + Thread.currentThread().getName());
	}

	public OutDTO relay(InDTO in) {
		HsfDemoInDTO d = (HsfDemoInDTO) in;
		return new HsfDemoOutDTO(ServiceUtil.callService(d.getService(), d.getMbean()));
	}
}
