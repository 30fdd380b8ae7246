package com.fentadex.logistics.restful.share;

/**
 * 分享场景：服务器按场景号下发分享内容（1、2 为认证分享，8 为货源分享）。
 */
public interface ShareScene {
}
