/*
 * Holds the fields of a version-check answer: a status code, the next version, the download
 * address and its size, each filled in through its setter.
 */
package com.brabefen.xiyou.http.Message;

public class VersionReceiveMsg {
	private int status;
	private String nextVersion;
	private String download;
	private long size;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getNextVersion() {
		return nextVersion;
	}

	public void setNextVersion(String nextVersion) {
		this.nextVersion = nextVersion;
	}

	public String getDownload() {
		return download;
	}

	public void setDownload(String download) {
		this.download = download;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
