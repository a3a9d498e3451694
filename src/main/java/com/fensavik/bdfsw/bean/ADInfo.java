/*
 * Holds one banner entry: an image url (a resource id as text for local images), the link content
 * and a type tag. It has getters and setters only.
 */
package com.fensavik.bdfsw.bean;

/**
 * 轮播图信息：url 图片地址（本地图片为资源 id），content 链接，type 标记
 */
public class ADInfo {
	private String url;
	private String content;
	private String type;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
