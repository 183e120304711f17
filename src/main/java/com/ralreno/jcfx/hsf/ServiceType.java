/*
 * The class cannot be instantiated and has no members, so only its Class object and name are of
 * use.
 */
package com.ralreno.jcfx.hsf;

/**
 * 服务类型，类名用作会话中服务类型的键
 */
public final class ServiceType {

	private ServiceType() {
	}
}
