package com.ixvovo.confmodule.module.metting.ui.mettingcontroll;

/**
 * 类描述：会议内容的控制
 */
public interface IMeetingContentController extends IMeetingController{
}
