/*
 * Shared contract for one remote call: a service name and request string go in, and a reply string
 * comes out.
 */
package com.ralreno.jcfx.service.client;

public interface IBusiService {
    public String callService(String serviceName, String inStr);
}
