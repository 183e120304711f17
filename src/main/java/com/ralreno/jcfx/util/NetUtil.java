/*
 * Finds this machine's IPv4 address once and caches it, and probes whether a TCP port can be
 * bound.
 */
package com.ralreno.jcfx.util;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.util.Enumeration;

/**
 * 网络工具
 */
public class NetUtil {

	private static final String LOCALHOST = "127.0.0.1";

	/**
	 * The cache is filled on the first call, and volatile makes it visible across threads. Two
	 * concurrent first calls may both compute it, with the same result.
	 */
	private static volatile String localHost;

	private NetUtil() {
	}

	/**
	 * 本机地址：优先非回环的IPv4地址，找不到时返回127.0.0.1
	 */
	public static String getLocalHost() {
		if (null != localHost) {
			return localHost;
		}
		String host = LOCALHOST;
		try {
			InetAddress local = InetAddress.getLocalHost();
			// The resolved host address is used if it is IPv4 and neither loopback nor wildcard;
			// otherwise the network interfaces are scanned.
			if (isValid(local)) {
				host = local.getHostAddress();
			} else {
				Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
				// The outer loop ends as soon as host differs from 127.0.0.1. The inner break
				// takes the first valid address of the current interface.
				while (null != nis && nis.hasMoreElements() && LOCALHOST.equals(host)) {
					Enumeration<InetAddress> addrs = nis.nextElement().getInetAddresses();
					while (addrs.hasMoreElements()) {
						InetAddress a = addrs.nextElement();
						if (isValid(a)) {
							host = a.getHostAddress();
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			// 取不到地址时用127.0.0.1
		}
		localHost = host;
		return host;
	}

	private static boolean isValid(InetAddress a) {
		return null != a && !a.isLoopbackAddress() && !a.isAnyLocalAddress() && a.getAddress().length == 4;
	}

	/**
	 * 端口是否可用
	 */
	public static boolean isPortAvailable(int port) {
		ServerSocket ss = null;
		try {
			// The bind uses every local address, and the socket is closed at once. Port 0 always
			// succeeds because the system picks a free port.
			ss = new ServerSocket(port);
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (null != ss) {
				try {
					ss.close();
				} catch (Exception e) {
					// ignore
				}
			}
		}
	}
}
