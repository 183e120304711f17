/*
 * Service that stores 15.3 under body key "person.add", reads it back, prints the bean, then runs
 * the "SampleBp" step on it.
 */
package com.ralreno.crmpd.sample.service;

import com.ralreno.jcfx.business.BaseService;
import com.ralreno.jcfx.business.BpHelper;
import com.ralreno.jcfx.dt.MBean;

public class Test extends BaseService {

	@Override
	protected MBean service(MBean pin) {
		pin.setBody("person.add", Double.valueOf(15.3));

		pin.getBodyDouble("person.add");

		System.out.println(pin.toString());

		return BpHelper.callBp("SampleBp", pin);
	}

}
