/*
 * Carries a message meant for every connection in one region channel: the region, an optional
 * head, and the content. All three are final in practice, having no setters.
 */
package com.velberia.control.net.tcp;

import java.io.Serializable;

/**
 * 发往某一地域通道中所有连接的广播信息
 */
public class BroadcastMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	private String region;
	private String head;
	private String content;

	public BroadcastMessage(String region, String content) {
		// With this constructor the head stays null, so code that reads getHead must allow for a
		// missing head.
		this(region, null, content);
	}

	public BroadcastMessage(String region, String head, String content) {
		this.region = region;
		this.head = head;
		this.content = content;
	}

	public String getRegion() {
		return region;
	}

	public String getHead() {
		return head;
	}

	public String getContent() {
		return content;
	}
}
