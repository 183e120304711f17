/*
 * Process step that only passes its input to the business component named "SampleBc" and returns
 * that result.
 */
package com.ralreno.crmpd.sample.bp;

import com.ralreno.jcfx.business.BaseBp;
import com.ralreno.jcfx.business.BcHelper;
import com.ralreno.jcfx.dt.MBean;

/**
 * bp只负责业务流程，具体逻辑的实现交给bc。
 */
public class SampleBp extends BaseBp {

	@Override
	protected MBean bp(MBean in) {
	   return BcHelper.callBc("SampleBc", in);
	   
	}

}
