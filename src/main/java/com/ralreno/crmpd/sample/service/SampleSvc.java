/*
 * Service entry that hands its input to the "SampleBp" step, which in turn calls SampleBc, and
 * returns that result.
 */
package com.ralreno.crmpd.sample.service;

import com.ralreno.jcfx.anno.Route;
import com.ralreno.jcfx.business.BaseService;
import com.ralreno.jcfx.business.BpHelper;
import com.ralreno.jcfx.dt.MBean;

@Route(key = "phoneNo",value = "root.user.phoneNo")
public class SampleSvc extends BaseService {

	@Override
	protected MBean service(MBean pin) {
		return BpHelper.callBp("SampleBp", pin);
	}

}
