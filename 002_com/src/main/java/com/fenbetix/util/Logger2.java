/*
 * Logging contract with five severity names (fatal, error, debug, warn, info), each taking a
 * message with or without a Throwable, error also taking a Throwable alone, plus an integer level
 * read and set.
 */
package com.fenbetix.util;

interface Logger2 {

	public abstract void fatal(Object message);

	public abstract void fatal(Object message, Throwable throwable);

	public abstract void error(Object message);

	public abstract void error(Object message, Throwable throwable);

	public abstract void error(Throwable throwable);

	public abstract void debug(Object message);

	public abstract void debug(Object message, Throwable throwable);

	public abstract void warn(Object message);

	public abstract void warn(Object message, Throwable throwable);

	public abstract void info(Object message);

	public abstract void info(Object message, Throwable throwable);

	public abstract void setLevel(int i);

	public abstract int getLevel();
}
