package com.ralreno.hsf.config;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the HSF RPC library's protocol config (the maker's outside code, not served).
 * The in-process RPC opens no socket: the first export starts the provider's worker pool
 * (threads of the protocol), and every call to an exported service runs on one of them, as a
 * remote call would. destroyAll unexports every service and stops the pool.
 */
public class ProtocolConfig {

	private static ExecutorService workers;

	private String name;

	private int port;

	private String host;

	private int threads = 200;

	private String accesslog;

	public void setName(String name) {
		this.name = name;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setThreads(int threads) {
		this.threads = threads;
	}

	public void setAccesslog(String accesslog) {
		this.accesslog = accesslog;
	}

	/**
	 * 启动服务端线程池（首次暴露时）
	 */
	static synchronized void open(ProtocolConfig pc) {
		if (null != workers) {
			return;
		}
		final String prefix = "HSFServerHandler-" + (null == pc ? "" : pc.port) + "-thread-";
		ThreadFactory tf = new ThreadFactory() {
			private final AtomicInteger n = new AtomicInteger();

			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, prefix + n.incrementAndGet());
				t.setDaemon(true);
				return t;
			}
		};
		workers = Executors.newFixedThreadPool(null == pc || pc.threads < 1 ? 200 : pc.threads, tf);
	}

	static synchronized <V> Future<V> submit(Callable<V> call) {
		if (null == workers) {
			throw new IllegalStateException("hsf protocol is destroyed");
		}
		return workers.submit(call);
	}

	/**
	 * 注销所有服务，停止服务端线程池
	 */
	public static synchronized void destroyAll() {
		ServiceConfig.EXPORTED.clear();
		if (null != workers) {
			workers.shutdown();
			workers = null;
		}
	}
}
