package com.ralreno.hsf.common.bytecode;

import javassist.ClassPool;
import javassist.LoaderClassPath;

/**
 * Stand-in for the HSF RPC library's class generator (the maker's outside code, not served):
 * holds a javassist ClassPool that sees the webapp class loader.
 */
public class ClassGenerator {

	private final ClassPool pool;

	private ClassGenerator(ClassPool pool) {
		this.pool = pool;
	}

	public static ClassGenerator newInstance() {
		ClassPool pool = new ClassPool(true);
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		pool.appendClassPath(new LoaderClassPath(null == cl ? ClassGenerator.class.getClassLoader() : cl));
		pool.appendClassPath(new LoaderClassPath(ClassGenerator.class.getClassLoader()));
		return new ClassGenerator(pool);
	}

	public ClassPool getClassPool() {
		return pool;
	}
}
