/*
 * Stand-in for the ranking-service client library, written for this project.
 * It keeps the scores on this machine (no network).
 */
package com.tencent.mbox.cp;

/** Receives the answers of MBoxClient requests, always on a separate thread. */
public interface InfoListener {
	void a(int command, ResponseInfo info);
}
