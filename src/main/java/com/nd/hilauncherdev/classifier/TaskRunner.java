/*
 * Hands runnables to one shared thread pool, so the work runs off the caller's thread.
 */
package com.nd.hilauncherdev.classifier;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background work off the UI thread.
 */
public final class TaskRunner {

	/**
	 * A cached pool reuses idle threads and creates new ones while all are busy, with no upper
	 * bound.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	public static void execute(Runnable task) {
		executor.execute(task);
	}
}
